/*
 * Holds a JSON object that Gson maps into one nullable Regions value per fixed dotted key, and a
 * key missing from the JSON leaves its property null.
 */
package ch.nzz.vamp.data.model

import com.google.gson.annotations.SerializedName

/**
 * Each property name is its key with dots turned into underscores, but only the SerializedName
 * string decides which JSON key fills it, so a new key needs a new property with that exact
 * string.
 */
data class RegionConfigResponse(
    @SerializedName("com.mobiletechnics.NZZ") val com_mobiletechnics_NZZ: Regions?,
    @SerializedName("ch.luzernerzeitung.ereader") val ch_luzernerzeitung_ereader: Regions?,
    @SerializedName("ch.tagblatt.ereader") val ch_tagblatt_ereader: Regions?,
    @SerializedName("com.azmobile.aziphone.agz") val com_azmobile_aziphone_agz: Regions?,
    @SerializedName("com.azmobile.aziphone.soz") val com_azmobile_aziphone_soz: Regions?,
    @SerializedName("com.azmobile.aziphone.blz") val com_azmobile_aziphone_blz: Regions?,
    @SerializedName("com.azmobile.aziphone.grt") val com_azmobile_aziphone_grt: Regions?,
    @SerializedName("ch.azmedien.azbaden") val ch_azmedien_azbaden: Regions?,
    @SerializedName("com.azmobile.aziphone.ltz") val com_azmobile_aziphone_ltz: Regions?,
    @SerializedName("com.azmobile.aziphone.ozg") val com_azmobile_aziphone_ozg: Regions?
)
