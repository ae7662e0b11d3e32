/*
 * Holds a sticky bar's settings, read by Gson from the JSON keys named in each SerializedName and
 * made Parcelable so it can travel in a Bundle or Intent. Every property is nullable, so a key
 * missing from the JSON leaves null and readers must handle that.
 */
package ch.nzz.vamp.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Extends ConversionElement so it can be held wherever that type is expected; both call-to-action
 * slots reuse StickyBarAction.
 */
@Parcelize
data class StickyBar(
        @SerializedName("text")
        val text: String?,
        @SerializedName("colorClass")
        val colorClass: String?,
        @SerializedName("premium")
        val premium: Boolean?,
        @SerializedName("closeColorClass")
        val closeColorClass: String?,
        @SerializedName("textExtended")
        val textExtended: String?,
        @SerializedName("cta1")
        val cta1: StickyBarAction?,
        @SerializedName("cta2")
        val cta2: StickyBarAction?,
        @SerializedName("messagePosition")
        val messagePosition: String?,
        @SerializedName("showLogos")
        val showLogos: Boolean?,
        @SerializedName("closer")
        val closer: Boolean?,
        @SerializedName("logos")
        val logos: String?,
        @SerializedName("line")
        val line: Boolean?,
        @SerializedName("showAuthor")
        val showAuthor: Boolean?,
        @SerializedName("author")
        val author: String?)
    : ConversionElement(), Parcelable
