/*
 * Models a signed-in user as a Gson-mapped, Parcelable data class and derives subscription facts
 * from its entitlements and action strings. Several checks read key lists from the
 * ConfigRepository's config and compare them with each Entitlement's entitlementId. A missing link
 * in that config chain yields false, null or a fixed default. The nested Entitlement and Element
 * classes mirror the JSON nesting.
 */
package ch.nzz.vamp.data.model

import android.os.Parcelable
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.objects.UserProperty
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AuthenticatedUser(
    @SerializedName("type") override val type: Byte = 1,
    @SerializedName("userId") val userId: String,
    @SerializedName("userLogin") val userLogin: String,
    @SerializedName("first_name") val firstName: String,
    @SerializedName("last_name") val lastName: String,
    @SerializedName("email") val email: String,
    @SerializedName("gender") val gender: String,
    @SerializedName("serviceSessionId") val serviceSessionId: String,
    @SerializedName("trackingId") val trackingId: String,
    @SerializedName("entitlements") val entitlements: List<Entitlement>,
    @SerializedName("userActions") val userActions: List<String>,
    @SerializedName("default_country") var defaultCountry: CountryModel = CountryModel.CH,
    @SerializedName("country") var country: CountryModel? = null,
    @SerializedName("bookmarks") var bookmarks: Set<String>,
    @SerializedName("removedBookmarks") var removedBookmarks: Set<String>,
    @SerializedName("properties") var properties: Map<UserProperty, String>,
    @SerializedName("gemeinde") var gemeinde: Municipalities.GemeindeItem?,
    @SerializedName("region") var region: Region?
) : User(type), Parcelable {

    val subscriptionStatusStore: String = "true"

    /**
     * @param entitlementKeys The keys of the entitlements to check.
     * @return [Boolean] true if the user has any entitlement from entitlementKeys.
     */
    fun hasAnyEntitlement(entitlementKeys: List<String>?): Boolean {
        // An empty list also returns false, because any() on an empty list is false.
        if (entitlementKeys == null) return false
        // Example: keys ["a","b"] and user entitlement ids ["b"] give true.
        return entitlementKeys.any { entitlementId ->
            entitlements.any { it.entitlementId == entitlementId }
        }
    }

    /**
     * This is null whenever country is unset.
     */
    override val language get() = country?.type

    /**
     * Returns the value of the one config entry whose keys exactly match the user's entitlement
     * ids that appear anywhere in the config.
     */
    fun getAboText(configRepository: ConfigRepository): String? {
        val entitlements: List<Entitlement> = entitlements
        val entitlementsMap = configRepository.config?.general?.entitlements?.entitlementsMap
        val entitlementKeys = entitlementsMap?.flatMap { it.keys ?: listOf() }
        val userKeys: ArrayList<String> = ArrayList()

        entitlements
            .filter { entitlementKeys?.contains(element = it.entitlementId) == true }
            .forEach { userKeys.add(it.entitlementId) }

        // Sorting makes order irrelevant, so user ["x","y"] matches entry keys ["y","x"]. It
        // returns null if no entry matches or more than one does.
        return entitlementsMap?.singleOrNull { it.keys?.sorted() == userKeys.sorted() }?.value
    }

    fun isSubscriber(): Boolean {
        // Any entitlement counts here, without consulting config keys.
        return entitlements.isNotEmpty()
    }

    /**
     * Only the first matching action is read. "legal_header_per:true" gives true; an action with
     * no colon falls back to "false".
     */
    val c1LegalPer: Boolean
        get() = userActions.filter { it.contains("legal_header_per") }
            .firstOrNull()
            ?.substringAfterLast(":", "false") == "true"

    fun getUserHash(): String = "E7OfNGLlSG".plus(userLogin)
    /**
     * This is a substring match, so any action text containing "trial" counts.
     */
    val hasTrial: Boolean
        get() = userActions.any { it.contains("trial") }

    fun getSubscriptionStatusSite(configRepository: ConfigRepository): String {
        return configRepository.config?.c1?.subscriptionStatusSite ?: "nzz"
    }

    /**
     * Null config keys make hasAnyEntitlement return false.
     */
    fun hasAdFree(configRepository: ConfigRepository): Boolean {
        val adFreeKeys = configRepository.config?.c1?.entitlementsKeys?.adFreeKeys
        return hasAnyEntitlement(adFreeKeys)
    }

    fun hasProSubscription(configRepository: ConfigRepository): Boolean {
        val proGlobalKeys = configRepository.config?.c1?.entitlementsKeys?.proGlobalKeys
        return hasAnyEntitlement(proGlobalKeys)
    }

    @Parcelize
    data class Entitlement(
        @SerializedName("store_id") val storeId: String,
        @SerializedName("entitlement_id") val entitlementId: String,
        @SerializedName("elements") val elements: List<Element>
    ) : Parcelable {

        @Parcelize
        data class Element(
            @SerializedName("element_id") val elementId: String
        ) : Parcelable

    }
}
