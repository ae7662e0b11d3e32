/*
 * Gson-mapped message pairing a navigation type with its payload under "type" and "payload".
 */
package ch.nzz.vamp.presentation.ui.webview

import com.google.gson.annotations.SerializedName

data class WebViewAction(
        @SerializedName("type")
        val type: NavigationMessageType,
        @SerializedName("payload")
        val payload: NavigationPayload
)
