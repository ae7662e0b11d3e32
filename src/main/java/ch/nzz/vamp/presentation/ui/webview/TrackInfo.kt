/*
 * Holds track details decoded from JSON by Gson as nullable strings, made Parcelable through
 * @Parcelize for passing in a Bundle.
 */
package ch.nzz.vamp.presentation.ui.webview

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TrackInfo(
    @SerializedName("url")
    val url: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("catchline")
    val catchline: String?,
    @SerializedName("image")
    val image: String?
) : Parcelable
