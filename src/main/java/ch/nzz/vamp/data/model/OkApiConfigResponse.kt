/*
 * Gson model of a config response whose JSON keys are app package identifiers. Each key maps to an
 * optional OkApi entry.
 */
package ch.nzz.vamp.data.model

import com.google.gson.annotations.SerializedName

/**
 * Gson matches each field by its SerializedName key, because dotted JSON keys cannot be Kotlin
 * names. A key absent from the JSON leaves its field null.
 */
data class OkApiConfigResponse(
    @SerializedName("com.mobiletechnics.NZZ") val com_mobiletechnics_NZZ: OkApi?,
    @SerializedName("ch.luzernerzeitung.ereader") val ch_luzernerzeitung_ereader: OkApi?,
    @SerializedName("ch.tagblatt.ereader") val ch_tagblatt_ereader: OkApi?,
    @SerializedName("com.azmobile.aziphone.agz") val com_azmobile_aziphone_agz: OkApi?,
    @SerializedName("com.azmobile.aziphone.soz") val com_azmobile_aziphone_soz: OkApi?,
    @SerializedName("com.azmobile.aziphone.blz") val com_azmobile_aziphone_blz: OkApi?,
    @SerializedName("com.azmobile.aziphone.grt") val com_azmobile_aziphone_grt: OkApi?,
    @SerializedName("ch.azmedien.azbaden") val ch_azmedien_azbaden: OkApi?,
    @SerializedName("com.azmobile.aziphone.ltz") val com_azmobile_aziphone_ltz: OkApi?,
    @SerializedName("com.azmobile.aziphone.ozg") val com_azmobile_aziphone_ozg: OkApi?
)
