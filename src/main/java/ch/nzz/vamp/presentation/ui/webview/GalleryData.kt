/*
 * Parcelable gallery payload parsed from JSON: the images, an optional selected index, the article
 * title and its sharing URL.
 */
package ch.nzz.vamp.presentation.ui.webview

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GalleryData(
    @SerializedName("images") val images: List<GalleryImage>,
    @SerializedName("selectedImage") val selectedImage: Int?,
    @SerializedName("articleTitle") val articleTitle: String,
    @SerializedName("sharingUrl") val sharingUrl: String
) : Parcelable
