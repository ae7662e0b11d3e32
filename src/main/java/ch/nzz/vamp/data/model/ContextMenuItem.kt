/*
 * Holds one context menu entry, read by Gson from JSON keys and passed between Android components
 * as a Parcelable, with an optional nested current-item record.
 */
package ch.nzz.vamp.data.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ContextMenuItem (
        @SerializedName("text") val text : String?,
        @SerializedName("name") val name : String?,
        @SerializedName("url") val url : String?,
        @SerializedName("value") val value : String?,
        @SerializedName("divider") val divider : Boolean?,
        @SerializedName("currentItem") val current : CurrentItem?
) : Parcelable {

        @Parcelize
        data class CurrentItem (
                @SerializedName("name") val name : String?,
                @SerializedName("path") val path : String?,
                val current: Boolean?
        ) : Parcelable
}
