/*
 * Holds the metadata a web page reports about itself. Gson fills it from the JSON keys named in
 * each @SerializedName, and @Parcelize makes it Parcelable so it can be passed between Android
 * components in a Bundle or Intent.
 */
package ch.nzz.vamp.presentation.ui.webview

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Metadata(
    @SerializedName("fullUrl") val fullUrl: String,
    @SerializedName("channel") val channel: String,
    @SerializedName("subChannel") val subChannel: String,
    @SerializedName("subSubChannel") val subSubChannel: String,
    @SerializedName("breadcrumbs") val breadcrumbs: List<Breadcrumb>?,
    @SerializedName("department") val department: Department?,
    @SerializedName("nzzId") val nzzId: String?,
    @SerializedName("nzzPath") val nzzPath: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("publicationLastUpdated") val publicationLastUpdated: String?,
    @SerializedName("publicationDate") val publicationDate: String?,
    @SerializedName("documentsUrls") val documentsUrls: List<String>?,
    @SerializedName("mp3") val mp3: HashMap<String, TrackInfo>?,
    @SerializedName("catchline") val catchline: String?,
    @SerializedName("documentId") val documentId: Int?,
    @SerializedName("url") val url: String?,
    @SerializedName("image") val image: Image?,
    @SerializedName("audioUrl") val audioUrl: String?,
    @SerializedName("tag")val tag: String?,

    @SerializedName("link")val link: String?
) : Parcelable
