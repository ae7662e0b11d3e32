/*
 * Label and link pair, made Parcelable by Parcelize, with link read from JSON key href.
 */
package ch.nzz.vamp.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SemiDisruptiveAction(
    @SerializedName("label") val label: String,
    @SerializedName("href") val link: String
) : Parcelable
