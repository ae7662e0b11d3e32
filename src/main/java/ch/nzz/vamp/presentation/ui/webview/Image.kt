/*
 * Parcelable image reference parsed from JSON, holding only a nullable URL.
 */
package ch.nzz.vamp.presentation.ui.webview

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Image(
    @SerializedName("url") val url: String?
) : Parcelable
