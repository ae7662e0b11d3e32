/*
 * Holds the location choice of a user without an account (a country plus an optional municipality
 * and region), readable by Gson and passable as a Parcelable.
 */
package ch.nzz.vamp.data.model

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * The type defaults to 2 and is handed up to the User constructor.
 */
@Parcelize
data class AnonymousUser(
    @SerializedName("type") override val type: Byte = 2,
    @SerializedName("country") var country: CountryModel,
    @SerializedName("gemeinde") var gemeinde: Municipalities.GemeindeItem?,
    @SerializedName("region") var region: Region?
) : User(type) {
    // Derived from the currently selected country on every access
    override val language: String?
        get() = country.type
}
