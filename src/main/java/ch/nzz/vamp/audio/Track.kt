/*
 * Parcelable record of one playable item, compared by value; every field except the podcast flag
 * is nullable and must be passed.
 */
package ch.nzz.vamp.audio

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Track(
    val description: String?,
    val imageUrl: String?,
    val soundUrl: String?,
    val podcast: Boolean = false,
    val componentId: String?,
    val componentName: String?,
    val componentUrl: String?
) : Parcelable
