/*
 * Describes one feedback element read from JSON with Gson and made Parcelable with Parcelize, so
 * it can be put into an Android Bundle or Intent.
 */
package ch.nzz.vamp.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Every field is nullable because Gson leaves a key missing from the JSON as null, so code that
 * reads these fields, options included, must handle null.
 */
@Parcelize
data class FeedbackElement(
    @SerializedName("text")
    val text: String?,
    @SerializedName("text2")
    val text2: String?,
    @SerializedName("text3")
    val text3: String?,
    @SerializedName("textLegend")
    val textLegend: String?,
    @SerializedName("snippetTypeLabel")
    val snippetTypeLabel: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("closeButtonData")
    val closeButtonData: String?,
    @SerializedName("options")
    val options: List<FeedbackOption>?
) : ConversionElement() {

    /**
     * Each option is Parcelable so the options list can be written into the parent's parcel; only
     * its value string is read from the JSON.
     */
    @Parcelize
    data class FeedbackOption(
        @SerializedName("value")
        val value: String?
    ) : Parcelable
}
