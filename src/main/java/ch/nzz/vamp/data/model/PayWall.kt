/*
 * Paywall settings parsed from JSON by Gson and passed between Android components as a Parcelable.
 */
package ch.nzz.vamp.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parcel code from the constructor properties. Every field is nullable, so
 * an absent JSON key yields null.
 */
@Parcelize
data class PayWall(
    @SerializedName("title") val title: String?,
    @SerializedName("hasText") val hasText: Boolean?,
    @SerializedName("text") val text: String?,
    @SerializedName("premium") val premium: Boolean?,
    @SerializedName("footerTextCheck") val footerTextCheck: Boolean?,
    @SerializedName("footerText") val footerText: String?,
    @SerializedName("iap") val iap: InAppPurchase?
) : ConversionElement(), Parcelable
