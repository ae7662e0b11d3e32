/*
 * Holds a JSON object that Gson maps by the keys named in each SerializedName annotation. The
 * outer class carries plain strings plus two nested objects that share one key layout.
 */
package ch.nzz.vamp.data.model

import com.google.gson.annotations.SerializedName

/**
 * SerializedName lets hyphenated JSON keys such as "kavz-android" map onto camel-case Kotlin
 * properties, which could not carry those names.
 */
data class OkApi(
    @SerializedName("clientID") val clientID: String,
    @SerializedName("host") val host: String,
    @SerializedName("id") val id: String,
    @SerializedName("kavz-android") val kavzAndroid: KavzAndroid,
    @SerializedName("kavz-ios") val kavzIos: KavzIos,
    @SerializedName("manualActivationUrl") val manualActivationUrl: String,
    @SerializedName("traitType") val traitType: String,
    @SerializedName("updateConfirmUrl") val updateConfirmUrl: String,
    @SerializedName("value") val value: String
) {

    /**
     * Reads the object under the "kavz-android" key, taking six string entries that include
     * "default" and "iap-confirmation".
     */
    data class KavzAndroid(
        @SerializedName("audio") val audio: String,
        @SerializedName("bookmark") val bookmark: String,
        @SerializedName("default") val default: String,
        @SerializedName("iap-confirmation") val iapConfirmation: String,
        @SerializedName("meinenzz") val meinenzz: String,
        @SerializedName("regwall") val regwall: String
    )

    /**
     * Repeats KavzAndroid's six keys exactly but is filled from the "kavz-ios" key, so the two
     * types can be changed independently.
     */
    data class KavzIos(
        @SerializedName("audio") val audio: String,
        @SerializedName("bookmark") val bookmark: String,
        @SerializedName("default") val default: String,
        @SerializedName("iap-confirmation") val iapConfirmation: String,
        @SerializedName("meinenzz") val meinenzz: String,
        @SerializedName("regwall") val regwall: String
    )
}
