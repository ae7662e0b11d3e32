/*
 * Parcelable breadcrumb entry parsed from JSON; name is nullable.
 */
package ch.nzz.vamp.presentation.ui.webview

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Breadcrumb(
    @SerializedName("name") val name: String?
) : Parcelable
