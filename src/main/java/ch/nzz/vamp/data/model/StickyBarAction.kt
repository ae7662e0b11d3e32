/*
 * One sticky-bar call-to-action read from JSON: label, url and active flag, each null when
 * missing.
 */
package ch.nzz.vamp.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class StickyBarAction(
    @SerializedName("label")
    val label: String?,
    @SerializedName("url")
    val url: String?,
    @SerializedName("isActive")
    val isActive: Boolean?
) : Parcelable
