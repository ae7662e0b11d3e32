/*
 * Models a JSON municipality list: a meta block with a size, plus a data list of items, each
 * carrying tags, zips, name, id and slug.
 */
package ch.nzz.vamp.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Municipalities(
    @SerializedName("meta")
    val meta: MetaData?,
    @SerializedName("data")
    val data: List<GemeindeItem>?
) : Parcelable {

    /**
     * size is kept as read and is never checked against the length of data.
     */
    @Parcelize
    data class MetaData(
        @SerializedName("size")
        val size: Int?
    ) : Parcelable

    /**
     * Each item holds a list of zips, so one item can match several zip strings.
     */
    @Parcelize
    data class GemeindeItem(
        @SerializedName("tags")
        val tags: List<String>?,
        @SerializedName("zips")
        val zips: List<String>?,
        @SerializedName("name")
        val name: String?,
        @SerializedName("id")
        val id: String?,
        @SerializedName("slug")
        val slug: String?
    ) : Parcelable

}
