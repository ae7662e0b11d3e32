/*
 * One parcelable gallery image: URL, caption as HTML and authors, each nullable.
 */
package ch.nzz.vamp.presentation.ui.webview

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GalleryImage(
    @SerializedName("url") val url: String?,
    @SerializedName("captionHtml") val captionHtml: String?,
    @SerializedName("authors") val authors: String?
) : Parcelable
