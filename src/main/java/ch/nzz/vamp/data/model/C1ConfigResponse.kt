/*
 * Maps a JSON object keyed by dotted identifiers onto one nullable C1 property per key, so Gson
 * can read every entry in a single pass.
 */
package ch.nzz.vamp.data.model

import com.google.gson.annotations.SerializedName

data class C1ConfigResponse(

    @SerializedName("com.mobiletechnics.NZZ")
    val com_mobiletechnics_NZZ: C1?,

    @SerializedName("ch.luzernerzeitung.ereader")
    val ch_luzernerzeitung_ereader: C1?,

    @SerializedName("ch.tagblatt.ereader")
    val ch_tagblatt_ereader: C1?,

    @SerializedName("com.azmobile.aziphone.agz")
    val com_azmobile_aziphone_agz: C1?,

    @SerializedName("com.azmobile.aziphone.soz")
    val com_azmobile_aziphone_soz: C1?,

    @SerializedName("com.azmobile.aziphone.blz")
    val com_azmobile_aziphone_blz: C1?,

    @SerializedName("com.azmobile.aziphone.grt")
    val com_azmobile_aziphone_grt: C1?,

    @SerializedName("ch.azmedien.azbaden")
    val ch_azmedien_azbaden: C1?,

    @SerializedName("com.azmobile.aziphone.ltz")
    val com_azmobile_aziphone_ltz: C1?,

    @SerializedName("com.azmobile.aziphone.ozg")
    val com_azmobile_aziphone_ozg: C1?

)
