/*
 * Holds one notification's text, follow-up action details and message type, read from JSON by Gson
 * and passable between Android components as a Parcelable.
 */
package ch.nzz.vamp.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Every field is nullable, so absent JSON keys leave null.
 */
@Parcelize
data class NotificationElement (@SerializedName("text") val text: String?,
                                @SerializedName("hasFollowUpAction") val hasFollowUpAction: Boolean?,
                                @SerializedName("followUpAction") val followUpAction: String?,
                                @SerializedName("followUpActionText") val followUpActionText: String?,
                                @SerializedName("messageType") val messageType: String?): ConversionElement(), Parcelable
