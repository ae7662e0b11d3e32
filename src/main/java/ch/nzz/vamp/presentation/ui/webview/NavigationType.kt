/*
 * Lists the navigation targets, and Gson maps each lowercase JSON string to its constant; a string
 * not listed decodes as null.
 */
package ch.nzz.vamp.presentation.ui.webview

import com.google.gson.annotations.SerializedName

enum class NavigationType {
    @SerializedName("article")
    ARTICLE,
    @SerializedName("page")
    PAGE,
    @SerializedName("gallery")
    GALLERY,
    @SerializedName("external")
    EXTERNAL
}
