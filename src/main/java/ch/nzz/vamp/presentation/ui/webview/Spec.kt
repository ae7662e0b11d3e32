/*
 * Holds a spec decoded by Gson and made Parcelable by @Parcelize; the JSON key ui fills elements,
 * and an event name not listed decodes to null.
 */
package ch.nzz.vamp.presentation.ui.webview

import android.os.Parcelable
import ch.nzz.vamp.data.model.ContextMenuItem
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Spec(
    @SerializedName("type")
    val type: String?,
    @SerializedName("event")
    val event: SpecEventType?,
    @SerializedName("ui")
    val elements: List<ContextMenuItem>?
) : Parcelable
