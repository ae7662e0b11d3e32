/*
 * Gson reads a JSON object whose keys are reverse-domain app identifiers into one nullable Airship
 * entry per identifier.
 */
package ch.nzz.vamp.data.model

import com.google.gson.annotations.SerializedName

data class AirshipConfigResponse(
    @SerializedName("com.mobiletechnics.NZZ") val com_mobiletechnics_NZZ: Airship?,
    @SerializedName("ch.luzernerzeitung.ereader") val ch_luzernerzeitung_ereader: Airship?,
    @SerializedName("ch.tagblatt.ereader") val ch_tagblatt_ereader: Airship?,
    @SerializedName("com.azmobile.aziphone.agz") val com_azmobile_aziphone_agz: Airship?,
    @SerializedName("com.azmobile.aziphone.soz") val com_azmobile_aziphone_soz: Airship?,
    @SerializedName("com.azmobile.aziphone.blz") val com_azmobile_aziphone_blz: Airship?,
    @SerializedName("com.azmobile.aziphone.grt") val com_azmobile_aziphone_grt: Airship?,
    @SerializedName("ch.azmedien.azbaden") val ch_azmedien_azbaden: Airship?,
    @SerializedName("com.azmobile.aziphone.ltz") val com_azmobile_aziphone_ltz: Airship?,
    @SerializedName("com.azmobile.aziphone.ozg") val com_azmobile_aziphone_ozg: Airship?
)
