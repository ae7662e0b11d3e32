/*
 * Holds one region read from JSON by Gson, which Android components can pass to one another as a
 * Parcelable.
 */
package ch.nzz.vamp.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcel code from the four constructor properties.
 */
@Parcelize
data class Region(
    @SerializedName("key")
    val key: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("link")
    val link: String?,
    @SerializedName("startseite")
    val startseite: String?
): Parcelable
