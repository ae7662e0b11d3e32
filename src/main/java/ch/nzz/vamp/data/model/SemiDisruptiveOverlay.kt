/*
 * Holds an overlay's content as read by Gson: optional text, logos, delay and footer, plus a list
 * of call-to-action entries, parcelable through Parcelize.
 */
package ch.nzz.vamp.data.model

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SemiDisruptiveOverlay(
    @SerializedName("text") val text: String?,
    @SerializedName("logos") val logos: List<String>?,
    @SerializedName("ctas") val ctas: List<SemiDisruptiveAction>,
    @SerializedName("timeDelay") val timeDelay: Int?,
    @SerializedName("footerText") val footerText: String?
) : ConversionElement()
