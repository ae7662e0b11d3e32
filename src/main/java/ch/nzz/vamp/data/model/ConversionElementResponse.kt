package ch.nzz.vamp.data.model

import android.os.Parcelable

import ch.nzz.vamp.objects.Status

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * Serializable description of a single conversion element with its typed settings.
 */
@Parcelize
data class ConversionElementResponse<T : Parcelable>(
    @SerializedName("id") val id: String?,
    @SerializedName("type") val type: String,
    @SerializedName("status") var status: Status,
    @SerializedName("name") val name: String,
    @SerializedName("settings") val settings: T?
) : Parcelable
