/*
 * Holds one purchase offer read from JSON by Gson; every field is nullable, so absent keys simply
 * stay null.
 */
package ch.nzz.vamp.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code, so an offer can travel inside a Bundle or Intent.
 */
@Parcelize
data class InAppPurchase(
    @SerializedName("name")
    val name: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("text")
    val text: String?,
    @SerializedName("footer")
    val footer: Boolean?,
    @SerializedName("iapId")
    val iapId: String?,
    @SerializedName("footerText")
    val footerText: String?
) : Parcelable
