/*
 * Holds a general configuration response decoded by Gson, where each top-level JSON key selects
 * one General block.
 */
package ch.nzz.vamp.data.model

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName key contains dots, which a Kotlin property name cannot contain, so each
 * field name uses underscores in their place. A key missing from the response leaves its field
 * null, and Gson skips any key not listed here.
 */
data class GeneralConfigResponse(
    @SerializedName("com.mobiletechnics.NZZ")
    val com_mobiletechnics_NZZ: General?,
    @SerializedName("ch.luzernerzeitung.ereader")
    val ch_luzernerzeitung_ereader: General?,
    @SerializedName("ch.tagblatt.ereader")
    val ch_tagblatt_ereader: General?,
    @SerializedName("com.azmobile.aziphone.agz")
    val com_azmobile_aziphone_agz: General?,
    @SerializedName("com.azmobile.aziphone.soz")
    val com_azmobile_aziphone_soz: General?,
    @SerializedName("com.azmobile.aziphone.blz")
    val com_azmobile_aziphone_blz: General?,
    @SerializedName("com.azmobile.aziphone.grt")
    val com_azmobile_aziphone_grt: General?,
    @SerializedName("ch.azmedien.azbaden")
    val ch_azmedien_azbaden: General?,
    @SerializedName("com.azmobile.aziphone.ltz")
    val com_azmobile_aziphone_ltz: General?,
    @SerializedName("com.azmobile.aziphone.ozg")
    val com_azmobile_aziphone_ozg: General?
)
