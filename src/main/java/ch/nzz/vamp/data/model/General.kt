/*
 * Gson model of the config's general section. Every field is nullable, so a key missing from the
 * JSON leaves that field null instead of failing the parse, and readers go through safe calls,
 * e.g. baum?.url in BaumService or pages?.leserReporter in BottomBarMenu.
 */
package ch.nzz.vamp.data.model

import com.google.gson.annotations.SerializedName

data class General(
    @SerializedName("webview") val webview: Webview?,
    @SerializedName("baum") val baum: Baum?,
    @SerializedName("thunder") val thunder: Thunder?,
    @SerializedName("pages") val pages: Pages?,
    @SerializedName("onBoarding") val onBoarding: Boolean?,
    @SerializedName("isTabbed") val isTabbed: Boolean?,
    @SerializedName("consentManager") val consentManager: ConsentManager?,
    @SerializedName("inAppPurchase") val inAppPurchase: InAppPurchaseConfig?,
    @SerializedName("entitlements") val entitlements: Entitlements?
) {
    /**
     * A URL with an optional login and password, the same shape as Baum minus features.
     */
    data class Webview(
        @SerializedName("url") val url: String?,
        @SerializedName("login") val login: String?,
        @SerializedName("password") val password: String?
    )

    /**
     * Source of the navigation tree; BaumService throws without url and passes login and password
     * along with the download.
     */
    data class Baum(
        @SerializedName("url") val url: String?,
        @SerializedName("login") val login: String?,
        @SerializedName("password") val password: String?,
        @SerializedName("features") val features: Features?
    ) {
        /**
         * Render-style values that mark menu entries: SliderMenu.ContainerItem compares its
         * renderStyle against proGlobal and aboPlus.
         */
        data class Features(
            @SerializedName("proGlobal") val proGlobal: String?,
            @SerializedName("aboPlus") val aboPlus: String?
        )
    }

    /**
     * BaumService reads only municipalitiesUrl from here and skips loading municipalities when it
     * is null.
     */
    data class Thunder(
        @SerializedName("url") val url: String?,
        @SerializedName("notificationUrl") val notificationUrl: String?,
        @SerializedName("municipalitiesUrl") val municipalitiesUrl: String?,
        @SerializedName("product") val product: String?
    )

    /**
     * Page addresses by key, with the JSON keys used as they stand. BottomBarMenu adds the
     * reporter tab whenever leserReporter is non-null, whatever its content.
     */
    data class Pages(
        @SerializedName("abonnemente") val abonnemente: String?,
        @SerializedName("contact") val contact: String?,
        @SerializedName("feedback") val feedback: String?,
        @SerializedName("imprint") val imprint: String?,
        @SerializedName("kuerzlichGelesen") val kuerzlichGelesen: String?,
        @SerializedName("leseempfehlung") val leseempfehlung: String?,
        @SerializedName("leserBildUpload") val leserBildUpload: String?,
        @SerializedName("leserReporter") val leserReporter: String?,
        @SerializedName("merkliste") val merkliste: String?,
        @SerializedName("registration") val registration: String?,
        @SerializedName("search") val search: String?,
        @SerializedName("settings") val settings: String?,
        @SerializedName("termsAndCondition") val termsAndCondition: String?,
        @SerializedName("themen") val themen: String?,
        @SerializedName("userAccount") val userAccount: String?
    )

    /**
     * enabled is a nullable Boolean, so readers must decide how an absent flag counts.
     */
    data class ConsentManager(
        @SerializedName("enabled") val enabled: Boolean?,
        @SerializedName("appId") val appId: String?,
        @SerializedName("domain") val domain: String?
    )

    /**
     * Purchasable items plus a list mapping ids to store SKUs; either list may be null.
     */
    data class InAppPurchaseConfig(
        @SerializedName("items") val items: List<Item>?,
        @SerializedName("thunderMap") val thunderMap: List<ThunderMapItem>?
    ) {
        data class Item(
            @SerializedName("id") val id: String?,
            @SerializedName("title") val title: String?,
            @SerializedName("fineprint") val fineprint: String?,
            @SerializedName("pro") val pro: Boolean?
        )

        // One id-to-sku pair of thunderMap.
        data class ThunderMapItem(
            @SerializedName("id") val id: String?,
            @SerializedName("sku") val sku: String?
        )
    }

    data class Entitlements(
        @SerializedName("entitlementsMap") val entitlementsMap: List<EntitlementsMapItem>?
    ) {
        /**
         * Each entry maps several keys to one value.
         */
        data class EntitlementsMapItem(
            @SerializedName("keys") val keys: List<String>?,
            @SerializedName("value") val value: String?
        )
    }
}
