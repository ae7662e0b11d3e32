/*
 * Maps a JSON configuration object through Gson; properties such as key and secret read the
 * Android-suffixed JSON names in their annotations, while the iOS service id is kept too.
 */
package ch.nzz.vamp.data.model

import com.google.gson.annotations.SerializedName

data class C1(

    @SerializedName("api")
    val api: String,

    @SerializedName("cip")
    val cip: String,

    @SerializedName("googleClientIdAndroid")
    val googleClientId: String,

    @SerializedName("keyAndroid")
    val key: String,

    @SerializedName("secretAndroid")
    val secret: String,

    @SerializedName("serviceIdAndroid")
    val serviceIdAndroid: String,

    @SerializedName("serviceIdIos")
    val serviceIdIos: String,

    @SerializedName("siteName")
    val siteName: String,

    @SerializedName("subscriptionStatusSite")
    val subscriptionStatusSite: String,

    @SerializedName("entitlements")
    val entitlementsKeys : EntitlementKeys?,

    @SerializedName("storeId")
    val storeId : String,


) {
    /**
     * Entitlements and both key lists are nullable, so absent JSON fields become null and callers
     * must check them.
     */
    data class EntitlementKeys (
        @SerializedName("adFree")
        val adFreeKeys : List<String>?,

        @SerializedName("proGlobal")
        val proGlobalKeys : List<String>?
    )
}
