/*
 * Gson-mapped record of a bookmark's id, store and timestamp.
 */
package ch.nzz.vamp.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Bookmark(
    @SerializedName("id")
    val id: String,
    @SerializedName("store")
    val store: String,
    @SerializedName("timestamp")
    val timestamp: Long
) : Parcelable
