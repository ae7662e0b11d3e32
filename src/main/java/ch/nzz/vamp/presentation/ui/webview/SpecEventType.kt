/*
 * Maps the user-action event names from the JSON to constants through @SerializedName, so the
 * constant names differ from the strings on the wire; Gson decodes an unknown name as null.
 */
package ch.nzz.vamp.presentation.ui.webview

import com.google.gson.annotations.SerializedName

enum class SpecEventType {
    @SerializedName("selectMunicipalityUserAction")
    GEMEINDE_SELECT,
    @SerializedName("changeMunicipalityUserAction")
    GEMEINDE_CHANGE,
    @SerializedName("regioUserAction")
    REGION_SELECT,
    @SerializedName("companionUserAction")
    MERKLISTE_SELECT,
    @SerializedName("searchUserAction")
    SEARCH_SELECT,
    @SerializedName("weatherUserAction")
    WEATHER_SELECT
}
