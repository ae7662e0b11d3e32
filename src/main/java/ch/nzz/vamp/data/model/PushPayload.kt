/*
 * Describes a push message that Gson builds from JSON, filling each property from the key in its
 * SerializedName. The same "^d" and "^u" keys map to deeplink and url at three levels: the top
 * level, under "actions" and under "actions.on_click".
 */
package ch.nzz.vamp.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the JSON shows up as null, and expiry stays an
 * unparsed String.
 */
data class PushPayload(
    @SerializedName("actions")
    val actions: Actions?,
    @SerializedName("display")
    val display: Display?,
    @SerializedName("expiry")
    val expiry: String?,
    @SerializedName("^d")
    val deeplink: String?,
    @SerializedName("^u")
    val url: String?
) {
    data class Actions(
        @SerializedName("on_click")
        val onClick: OnClick?,
        @SerializedName("^d")
        val deeplink: String?,
        @SerializedName("^u")
        val url: String?
    ) {
        data class OnClick(
            @SerializedName("^d")
            val deeplink: String?,
            @SerializedName("^u")
            val url: String?
        )
    }

    data class Display(
        @SerializedName("alert")
        val alert: String?,
        @SerializedName("position")
        val position: String?,
        @SerializedName("type")
        val type: String?
    )
}
