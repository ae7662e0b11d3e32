/*
 * Wraps the callback-based C1 connector SDK in suspend functions for device registration, login
 * and sessions, user properties, country detection, bookmarks and page-view tracking. It also
 * copies the results into the saved user and the preference stores. Every remote call goes through
 * awaitWebserviceCallback, which turns an SDK callback into a suspension, so each method runs its
 * remote steps one after another. initialize must finish first: it creates c1Connector and
 * googleProvider and sets serviceId, which most other methods read. Login state comes from the
 * connector's userId, and the property methods choose between user-level and tracking-id-level
 * calls on it.
 */
package ch.nzz.vamp.data.repository

import android.app.Activity
import android.content.Context
import android.content.Intent

import ch.nzz.vamp.data.domain.UserManager
import ch.nzz.vamp.data.model.AnonymousUser
import ch.nzz.vamp.data.model.AuthenticatedUser
import ch.nzz.vamp.data.model.CountryModel
import ch.nzz.vamp.data.model.Municipalities
import ch.nzz.vamp.data.model.Region
import ch.nzz.vamp.data.model.Tenant
import ch.nzz.vamp.extensions.formatBookmarkId
import ch.nzz.vamp.extensions.isOldArticle
import ch.nzz.vamp.objects.DocType
import ch.nzz.vamp.objects.ThunderElement
import ch.nzz.vamp.objects.TrackStatus
import ch.nzz.vamp.objects.UserProperty
import ch.nzz.vamp.objects.UserStatus
import ch.nzz.vamp.presentation.ui.webview.Metadata
import ch.nzz.vamp.utils.Performance

import com.prirovan.connector.sdk.C1Connector
import com.prirovan.connector.sdk.controller.PurchaseHandler3
import com.prirovan.connector.sdk.datamodel.Session
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorFlushEventsResponse
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetLoginTicketResponse
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetServiceTicketResponse
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetUserMasterDataResponse
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorMatchingUserGroupsResponse
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorPurchaseDetailResponse
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorSessionResponse
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorTrackingIdResponse
import com.prirovan.connector.sdk.datamodel.responses.C1UserPropertyResponse
import com.prirovan.connector.sdk.model.C1ConnectorSettings
import com.prirovan.connector.sdk.model.entity.TrackEntity
import com.prirovan.connector.sdk.model.signin.C1ConnectorGoogleProvider
import com.prirovan.connector.sdk.remoting.ApiResponseStatus
import com.prirovan.connector.sdk.remoting.WebService
import com.prirovan.connector.sdk.remoting.WebServiceCallback

import com.google.gson.Gson

import java.util.Collections

import kotlinx.coroutines.suspendCancellableCoroutine

import timber.log.Timber

import java.util.concurrent.CancellationException

/**
 * Serves as the SDK's PurchaseHandler3 as well as the app's gateway to the connector; the purchase
 * callbacks below only log.
 */
class ProfileManager(
    private val configRepository: ConfigRepository,
    private val userManager: UserManager,
    private val userPreferencesRepository: UserPreferencesRepository,
    private val appPreferencesRepository: AppPreferencesRepository,
) : PurchaseHandler3 {

    /**
     * Assigned from the connector in initialize; onSocialLoginActivityResult reads it, and reading
     * it earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var googleProvider: C1ConnectorGoogleProvider

    /**
     * Set from the config at the start of initialize and passed to device registration, session
     * validation, service tickets and event tracking; it stays null until initialize has read a
     * config.
     */
    internal var serviceId: String? = null
    /**
     * Passed unchanged to device registration; nothing in this class assigns it, so it is null
     * there unless another caller sets it first.
     */
    internal var campaignId: String? = null

    /**
     * Created only by initialize; any method that touches it before then throws
     * UninitializedPropertyAccessException, which is why isUserLogged checks isInitialized first.
     */
    lateinit var c1Connector: C1Connector

    fun isInitialized(): Boolean =
        ::c1Connector.isInitialized

    /**
     * False before initialize, so callers can branch on it at any time; after that, a non-null
     * userId on the connector counts as logged in.
     */
    fun isUserLogged(): Boolean =
        isInitialized() && c1Connector.userId != null

    // Suspends until the C1 web service callback delivers its result.
    suspend fun <T> awaitWebserviceCallback(function: (WebServiceCallback<T>) -> Unit): Pair<T, ApiResponseStatus> =
        suspendCancellableCoroutine { continuation ->
            function.invoke(ContinuationWebServiceCallback(continuation))
        }

    /**
     * Returns Failed when no config is loaded, Cancelled when device registration is cancelled,
     * and Failed for other registration or purchase-setup errors; only an unsupported tenant
     * escapes, as IllegalArgumentException.
     */
    @Throws(IllegalArgumentException::class)
    suspend fun initialize(context: Context): ResponseStatus {
        val config = configRepository.config ?: return ResponseStatus.Failed(Exception("Config not initialized"))

        // Must be set before registerDeviceForService below, which is passed this value.
        serviceId = config.c1.serviceIdAndroid

        val connectorSettings = C1ConnectorSettings()
        connectorSettings.apiBaseUrl = config.c1.api
        connectorSettings.cipBaseUrl = config.c1.cip
        connectorSettings.clientKey = config.c1.key
        connectorSettings.clientSecret = config.c1.secret
        // These fixed settings are not read from config and are the same for every tenant.
        connectorSettings.trackingFlushLimit = 5
        connectorSettings.origin = "app"
        connectorSettings.setEnableNetworkSecurityHeader(true)
        connectorSettings.randomizeDeviceIdOnFirstLaunch = false

        // Every listed tenant shares one setup; any other tenant aborts with an exception instead
        // of a ResponseStatus.
        when (BaseConfigRepository.tenant) {
            Tenant.NZZ, Tenant.LZM, Tenant.TBM, Tenant.AZ, Tenant.SZ, Tenant.BZ, Tenant.GT, Tenant.BT, Tenant.LIZ, Tenant.OT -> {
                connectorSettings.appId = "YOUR_C1_APP_ID"
                connectorSettings.storeId = config.c1.storeId

                // Built on the application context, so the connector is tied to the application
                // rather than to the component that called initialize.
                c1Connector = C1Connector(context.applicationContext, connectorSettings)

                googleProvider = c1Connector.c1ConnectorGoogleProvider

                // On an early return from the catch blocks below, this measurement is never
                // stopped.
                val c1RegisterPerformance = Performance(Performance.Event.C1_INIT).start()
                try {
                    awaitWebserviceCallback<C1ConnectorTrackingIdResponse> { c1Connector.registerDeviceForService(serviceId, campaignId, it) }
                } catch (e: CancellationException) {
                    // Only cancellation during registration maps to Cancelled; a cancellation in
                    // the purchase step falls into that step's generic catch and becomes Failed.
                    return ResponseStatus.Cancelled
                } catch (e: Exception) {
                    return ResponseStatus.Failed(e)
                }
                c1RegisterPerformance.stop()
            }
            else -> {
                throw IllegalArgumentException("Invalid tenant: ${BaseConfigRepository.tenant}")
            }
        }

        // Purchase setup runs only after registration has succeeded, because it needs the
        // connector created above.
        val initPurchasesAction = InitPurchasesAction(this, context)

        val c1PurchasePerformance = Performance(Performance.Event.C1_INIT_PURCHASE).start()
        val responseStatus = try {
            // Bridges InitPurchasesAction's listener into a suspension, as awaitWebserviceCallback
            // does for web service callbacks; the Unit result only marks completion.
            suspendCancellableCoroutine<Unit> { continuation ->
                initPurchasesAction.invoke(ContinuationInitInAppPurchasesListener(continuation))
            }
            ResponseStatus.Success
        } catch (e: Exception) {
            ResponseStatus.Failed(e)
        }
        c1PurchasePerformance.stop()

        return responseStatus
    }

    /**
     * Hands the sign-in Activity's result to the Google provider; call it from the hosting
     * Activity's result handler, and only after initialize.
     */
    fun onSocialLoginActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        googleProvider.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Runs Google sign-in through GoogleSignInAction and then creates a service session; throws
     * when the config has no Google client id. The sign-in result itself is discarded, and the
     * returned session comes from createServiceSession.
     */
    suspend fun loginSocial(activity: Activity): Session? {
        val googleClientId = configRepository.config?.c1?.googleClientId ?: throw Exception("Google Client Id missing")
        Timber.d("googleClientId: $googleClientId")
        val googleAction = GoogleSignInAction(googleClientId, this, activity)
        awaitWebserviceCallback(googleAction)
        return createServiceSession()
    }

    /**
     * Without a supplied ticket, a new login ticket is requested first; with one, it is handed to
     * the connector instead. Either way the global session is created next, followed by a service
     * session.
     */
    suspend fun login(loginTicket: String? = null, userName: String, password: String, remember: Boolean): Session? {
        if (loginTicket == null) {
            awaitWebserviceCallback<C1ConnectorGetLoginTicketResponse> { c1Connector.createLoginTicket(it) }
        } else {
            c1Connector.setLoginTicket(loginTicket)
        }
        return createGlobalSession(userName, password, remember)
    }

    /**
     * Checks the existing service session for serviceId and returns the SDK response, which may be
     * null; the status half of the pair is only logged.
     */
    suspend fun validateSession(): C1ConnectorSessionResponse? {
        val c1SessionPerformance = Performance(Performance.Event.C1_VALIDATE_SESSION).start()
        val result: Pair<C1ConnectorSessionResponse?, ApiResponseStatus> =
            awaitWebserviceCallback<C1ConnectorSessionResponse?> { c1Connector.validateServiceSession(serviceId, it) }
        c1SessionPerformance.stop()
        Timber.tag(C1_TAG).d("$result")
        return result.first
    }

    /**
     * Two steps in fixed order: a service ticket for serviceId, then the session through
     * CreateServiceSessionAction. Returns the session from the second response, or null.
     */
    suspend fun createServiceSession() : Session? {
        val c1SessionPerformance = Performance(Performance.Event.C1_CREATE_SERVICE_TICKET).start()
        awaitWebserviceCallback<C1ConnectorGetServiceTicketResponse> { c1Connector.createServiceTicket(serviceId, it) }
        Timber.tag("VAMP").d("Service ticket creation successful")
        c1SessionPerformance.stop()
        val result: Pair<C1ConnectorSessionResponse?, ApiResponseStatus> = awaitWebserviceCallback(CreateServiceSessionAction(this))
        Timber.tag("VAMP").d("Service session creation successful")
        return result.first?.session
    }

    /**
     * Creates the global session from the credentials and then always creates a service session
     * too. It returns the global session and drops the service session. A failing service-session
     * step propagates, so a successful credential login can still end in an exception.
     */
    suspend fun createGlobalSession(userName: String, password: String, rememberLogin: Boolean): Session? {
        val c1GlobalSessionPerformance = Performance(Performance.Event.C1_CREATE_GLOBAL_SESSION).start()
        val result: Pair<C1ConnectorSessionResponse?, ApiResponseStatus> =
            awaitWebserviceCallback<C1ConnectorSessionResponse?> { c1Connector.createGlobalSession(userName, password, rememberLogin, it) }
        createServiceSession()
        c1GlobalSessionPerformance.stop()
        return result.first?.session
    }

    /**
     * A logged-in user's property goes to the C1 profile and updates the saved AuthenticatedUser.
     * Otherwise it goes to the tracking id and, for COUNTRY and GEMEINDE only, to app preferences.
     * A failed remote call propagates before any local change.
     */
    suspend fun setUserProperty(userProperty: UserProperty, value: String) {
        if (isUserLogged()) {
            val c1Property = awaitWebserviceCallback<C1UserPropertyResponse?> {
                c1Connector.addUserProperty(userProperty.key, value, it)
            }.first
            // The local copy follows the value the server echoes back, except for GEMEINDE, which
            // is parsed from the value the caller sent.
            val convertedValue = c1Property?.value
            try {
                val user = userManager.user
                if (user is AuthenticatedUser) {
                    if (userProperty == UserProperty.COUNTRY) {
                        user.country = CountryModel.fromValue(convertedValue)
                    } else if (userProperty == UserProperty.GEMEINDE) {
                        // GEMEINDE values are JSON of Municipalities.GemeindeItem; text that does
                        // not parse sets the local gemeinde to null.
                        user.gemeinde = try {
                            Gson().fromJson(value, Municipalities.GemeindeItem::class.java)
                        } catch (e: Exception) {
                            null
                        }
                    } else if (userProperty == UserProperty.REGION) {
                        // Region keys are matched case-insensitively against the configured
                        // regions; a missing config or no match leaves region null.
                        user.region = configRepository.config?.regions?.regions?.firstOrNull { it.key.equals(convertedValue, true) }
                    } else {
                        // Other properties go into a copied map that replaces the user's map
                        // rather than changing it; a null server value removes the key.
                        user.properties = user.properties.toMutableMap().also {
                            if (convertedValue == null) {
                                it.remove(userProperty)
                            } else {
                                it[userProperty] = convertedValue
                            }
                        }
                    }
                    // Any error while updating or saving the local user is swallowed, so the
                    // remote change stands even if the local copy is stale.
                    userManager.saveUser(user)
                }
            } catch (e: Exception) {
            }
        } else {
            awaitWebserviceCallback<Void?> {
                c1Connector.addUserPropertyToTrackingId(userProperty.key, value, it)
            }
            // An anonymous REGION is stored only remotely here; getAnonymousUserInfo later reads
            // it back from the tracking id.
            if (userProperty == UserProperty.COUNTRY) {
                appPreferencesRepository.putStringValue("country", value)
            } else if (userProperty == UserProperty.GEMEINDE) {
                // Gemeinde preferences are kept per tenant by adding the tenant name to the key,
                // the same key getAnonymousUserInfo reads.
                appPreferencesRepository.putStringValue("gemeinde_${BaseConfigRepository.tenant.name}", value)
            }
        }
    }

    suspend fun getUserProperty(property: UserProperty, context: Context): String? {
        if (!isUserLogged()) {
            return awaitWebserviceCallback<C1UserPropertyResponse?> { c1Connector.getUserPropertyForTrackingId(property.key, it) }.first?.value
        }
        // Unlike setUserProperty, only COUNTRY gets its own field here; GEMEINDE and REGION values
        // go into the generic properties map. Errors in the local update are logged, and the
        // fetched value is still returned.
        val value = awaitWebserviceCallback<C1UserPropertyResponse?> { c1Connector.getUserProperty(property.key, it) }.first?.value
        try {
            val user = userManager.user
            if (user is AuthenticatedUser) {
                if (property == UserProperty.COUNTRY) {
                    user.country = CountryModel.fromValue(value)
                } else {
                    user.properties = user.properties.toMutableMap().also {
                        if (value == null) {
                            it.remove(property)
                        } else {
                            it[property] = value
                        }
                    }
                }
                userManager.saveUser(user)
            }
        } catch (e: Exception) {
            Timber.tag("VAMP").e(e)
        }
        return value
    }

    /**
     * The SDK purchase callbacks only log; no state in this class changes on a purchase result.
     */
    override fun onPurchaseSuccess(response: C1ConnectorPurchaseDetailResponse?) {
        Timber.tag("VAMP").d("Purchase successful")
    }

    override fun onPurchaseFailure(errorCode: Int, errorMessage: String?, showInfoDialog: Boolean) {
        Timber.tag("VAMP").d("Purchase failed with code %d and message %s", errorCode, errorMessage)
    }

    /**
     * Asks the SDK for the tracking id's realtime user-group actions and reads a country code from
     * an action string shaped prefix:code:rest. A passive country action wins over a plain one,
     * and CH is returned when neither has three or more parts.
     */
    suspend fun getCountryFromGroup(): CountryModel {
        val userGroupPerformance = Performance(Performance.Event.C1_ANONYMOUS_COUNTRY_FROM_GROUP).start()
        val userGroupResult = awaitWebserviceCallback<C1ConnectorMatchingUserGroupsResponse?> {
            c1Connector.getMatchingUserGroupActionsForTrackingId(WebService.ActionType.REALTIME, null, it)
        }
        userGroupPerformance.stop()

        // For example, "country_header_passive:XX:1" splits into three parts, passes the size
        // check and yields fromValue("XX"); "country_header_passive:XX" has only two parts and is
        // skipped.
        val passiveActionGroup =
            userGroupResult.first?.action_groups
                ?.firstOrNull { it.action.startsWith("country_header_passive") }
                ?.action
                ?.split(":") ?: emptyList()
        if (passiveActionGroup.size > 2) {
            return CountryModel.fromValue(passiveActionGroup[1])
        }
        // This prefix also matches passive actions, so if a too-short passive action comes first
        // in the list it is found again here and the CH fallback is reached.
        val actionGroup =
            userGroupResult.first?.action_groups
                ?.firstOrNull { it.action.startsWith("country_header") }
                ?.action
                ?.split(":") ?: emptyList()
        if (actionGroup.size > 2) {
            return CountryModel.fromValue(actionGroup[1])
        }
        return CountryModel.CH
    }

    /**
     * Prefers the COUNTRY property stored on the tracking id. An exception or an UNKNOWN result
     * falls back to the group-action lookup, which itself can still throw.
     */
    suspend fun getAnonymousUserCountry(): CountryModel {
        val c1CountryPerformance = Performance(Performance.Event.C1_GET_ANONYMOUS_USER_COUNTRY).start()
        val result =
            try {
                awaitWebserviceCallback<C1UserPropertyResponse?> { c1Connector.getUserPropertyForTrackingId(UserProperty.COUNTRY.key, it) }
            } catch (e: Exception) {
                // This path returns before the measurement below is stopped.
                return getCountryFromGroup()
            }
        c1CountryPerformance.stop()

        val countryModel = CountryModel.fromValue(result.first?.value)
        return if (countryModel != CountryModel.UNKNOWN) countryModel else getCountryFromGroup()
    }

    /**
     * Starts from values cached in app preferences, then overrides country, gemeinde and region
     * from the server, each in its own try block. A failed lookup keeps that field's cached value
     * without affecting the others. Non-null results are written back, and country defaults to CH.
     */
    suspend fun getAnonymousUserInfo(context: Context): AnonymousUser {
        // Cached country strings are matched case-insensitively against CountryModel.type; an
        // unmatched string gives null.
        var countryModel = try {
            val preferencesCountry = appPreferencesRepository.getStringValue("country", null)
            if (preferencesCountry != null) {
                CountryModel.values().find { it.type.equals(preferencesCountry, true) }
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
        // A missing preference gives a null string, which Gson turns into null instead of
        // throwing.
        var gemeinde = try {
            Gson().fromJson(appPreferencesRepository.getStringValue("gemeinde_${BaseConfigRepository.tenant.name}", null), Municipalities.GemeindeItem::class.java)
        } catch (e: Exception) {
            null
        }
        var region = try {
            Gson().fromJson(appPreferencesRepository.getStringValue("region_${BaseConfigRepository.tenant.name}", null), Region::class.java)
        } catch (e: Exception) {
            null
        }

        val anonymousUserPerformance = Performance(Performance.Event.C1_GET_ANONYMOUS_USER_INFO).start()
        try {
            countryModel = getAnonymousUserCountry()
        } catch (e: Exception) {
        }

        try {
            // getUserProperty branches on login state itself, so for a logged-in user this reads
            // the user's property and refreshes the saved user. A null property parses to null and
            // replaces the cached gemeinde in the result. The preference keeps the old value,
            // because only non-null values are written below.
            val property = getUserProperty(UserProperty.GEMEINDE, context)
            gemeinde = Gson().fromJson(property, Municipalities.GemeindeItem::class.java)
        } catch (e: Exception) {
        }

        // The region property is fetched again for every configured region until one matches.
        try {
            // When the config has regions but none matches the fetched key, find returns null and
            // the cached region is dropped from the result in the same way.
            region = configRepository.config?.regions?.regions?.find { it.key.equals(getUserProperty(UserProperty.REGION, context), true) }
        } catch (e: Exception) {
        }

        anonymousUserPerformance.stop()

        // Writing after the lookups means the next call starts from the latest successful values
        // even if all its remote calls fail.
        with(appPreferencesRepository) {
            countryModel?.let { putStringValue("country", it.type) }
            gemeinde?.let { putStringValue("gemeinde_${BaseConfigRepository.tenant.name}", Gson().toJson(it)) }
            region?.let { putStringValue("region_${BaseConfigRepository.tenant.name}", Gson().toJson(it)) }
        }

        return AnonymousUser(country = countryModel ?: CountryModel.CH, gemeinde = gemeinde, region = region)
    }

    /**
     * Loads the logged-in profile through a fixed sequence of remote calls: master data,
     * entitlements, user-group actions, all properties, and bookmarks if a site name is
     * configured. It merges them with the cached gemeinde and region into a new AuthenticatedUser.
     * Any failing call propagates, nothing is saved here, and c1Session only supplies the login
     * name.
     */
    suspend fun getUserInfo(c1Session: Session? = null): AuthenticatedUser {
        val c1UserDataPerformance = Performance(Performance.Event.C1_GET_USER_INFO).start()
        val userData = awaitWebserviceCallback<C1ConnectorGetUserMasterDataResponse> { c1Connector.getUserMasterdata(it) }
        Timber.tag(C1_TAG).d(userData.first.toString())

        val entitlements = awaitWebserviceCallback(GetEntitlementsAction(this))
        entitlements.first.entitlements?.forEach {
            Timber.tag(C1_TAG).d(it.toString())
        }

        val userGroups = awaitWebserviceCallback(GetUserGroupActionsAction(this))
        Timber.tag(C1_TAG).d(userGroups.first.toString())

        val userProperties = awaitWebserviceCallback(GetAllUserPropertiesAction(this))
        userProperties.first.forEach {
            Timber.tag(C1_TAG).d(it.toString())
        }

        // Without a site name no bookmark request is made, and the user gets an empty bookmark
        // set.
        val bookmarks = configRepository.config?.c1?.siteName?.let {
            awaitWebserviceCallback(FetchBookmarksAction(it, this)).first
        }

        c1UserDataPerformance.stop()

        // An entitlement with no element list gets an empty list, and a missing entitlement list
        // gives an empty result.
        val entitlementList = entitlements.first.entitlements?.map {
            AuthenticatedUser.Entitlement(
                it.store_id,
                it.entitlement_id,
                it.elements?.map { element -> AuthenticatedUser.Entitlement.Element(element.element_id) }.orEmpty())
        }.orEmpty()

        // defaultCountry comes from the COUNTRY property, matched case-insensitively by type; the
        // country field comes from group actions instead.
        val metaCountry = userProperties
            .first
            ?.firstOrNull { it.name == UserProperty.COUNTRY.key }
            ?.value
            ?.let { value -> CountryModel.values().find { country -> country.type.equals(value, true) } }

        // Same prefix:code:rest parsing as getCountryFromGroup, with a case-insensitive match on
        // type; a short action or an unknown code both give CH.
        val country = userGroups.first?.action_groups
            ?.firstOrNull { it.action.startsWith("country_header") }
            ?.action
            ?.split(":")
            ?.let { actionGroupStatus -> if (actionGroupStatus.size > 2) CountryModel.values().firstOrNull { it.type.equals(actionGroupStatus[1], true) } ?: CountryModel.CH else CountryModel.CH }
            ?: CountryModel.CH

        // The logged-in cache lives in userPreferencesRepository, apart from the app preferences
        // that hold anonymous values, under the same tenant-suffixed keys.
        val gemeinde: Municipalities.GemeindeItem? = try {
            Gson().fromJson(userPreferencesRepository.getStringValue("gemeinde_${BaseConfigRepository.tenant.name}", null), Municipalities.GemeindeItem::class.java)
        } catch (e: Exception) {
            null
        }

        // Null unless a passive action has at least three parts and a known code; when set, it
        // overrides country in the result.
        val localizedCountry = userGroups.first?.action_groups
            ?.firstOrNull { it.action.startsWith("country_header_passive") }
            ?.action
            ?.split(":")
            ?.let { actionGroupStatus -> if (actionGroupStatus.size > 2) CountryModel.values().firstOrNull { it.type.equals(actionGroupStatus[1], true) } else null }

        val region = try {
            Gson().fromJson(userPreferencesRepository.getStringValue("region_${BaseConfigRepository.tenant.name}", null), Region::class.java)
        } catch (e: Exception) {
            null
        }
        // These are filled only when the server returns the matching property; otherwise the
        // cached values above go into the result.
        var userGemeinde: Municipalities.GemeindeItem? = null
        var userRegion: Region? = null
        val properties = HashMap<UserProperty, String>()
        // Property names that match no UserProperty key are dropped. Recognised ones, including
        // COUNTRY, GEMEINDE and REGION, are copied into properties with their raw value.
        userProperties.first?.forEach { userProperty ->
            val key = UserProperty.values().firstOrNull { userProperty.name == it.key }
            val value = userProperty.value
            when (key) {
                UserProperty.COUNTRY -> {
                    // Already set above
                }
                UserProperty.GEMEINDE -> {
                    userGemeinde = try {
                        Gson().fromJson(value, Municipalities.GemeindeItem::class.java)
                    } catch (e: Exception) {
                        null
                    }
                    // The cache is rewritten only when the server value differs; a value that
                    // fails to parse becomes null, which Gson writes as the JSON text null.
                    if (userGemeinde != gemeinde) {
                        userPreferencesRepository.putStringValue("gemeinde_${BaseConfigRepository.tenant.name}", Gson().toJson(userGemeinde))
                    }
                }
                UserProperty.REGION -> {
                    // A region key missing from the config resolves to null, which also differs
                    // from a non-null cached region and overwrites it.
                    userRegion = configRepository.config?.regions?.regions?.firstOrNull { it.key.equals(value, true) }
                    if (userRegion != region) {
                        userPreferencesRepository.putStringValue("region_${BaseConfigRepository.tenant.name}", Gson().toJson(userRegion))
                    }
                }
                else -> {}
            }
            key?.let { properties[it] = value }
        }

        // gemeinde and region prefer the server value over the cache, and removedBookmarks starts
        // empty.
        return AuthenticatedUser(
            userId = c1Connector.userId,
            userLogin = c1Session?.user?.login.orEmpty(),
            firstName = userData.first?.masterdata?.first_name.orEmpty(),
            lastName = userData.first?.masterdata?.last_name.orEmpty(),
            email = userData.first?.masterdata?.email.orEmpty(),
            gender = userData.first?.masterdata?.gender.orEmpty(),
            serviceSessionId = c1Connector.userModel.sessionServiceId.orEmpty(),
            trackingId = c1Connector.userModel.trackingId,
            entitlements = entitlementList,
            userActions = userGroups.first?.action_groups?.map { it.action } ?: emptyList(),
            country = localizedCountry ?: country,
            defaultCountry = metaCountry ?: CountryModel.CH,
            bookmarks = bookmarks?.map { it.cms_id.formatBookmarkId() }?.toSet() ?: emptySet(),
            removedBookmarks = emptySet(),
            properties = properties,
            gemeinde = userGemeinde ?: gemeinde,
            region = userRegion ?: region,
        )
    }

    /**
     * Requires a logged-in user and a configured site name, and throws otherwise. The bookmark is
     * created remotely first, and the saved user changes only after that succeeds, so a remote
     * failure leaves the local copy untouched.
     */
    suspend fun addBookmark(articleId: String) {
        if (!isUserLogged()) throw IllegalStateException("User has to be logged in")
        val siteName = configRepository.config?.c1?.siteName ?: throw IllegalArgumentException("Missing site name")
        // Ids for which isOldArticle is true are also sent in their original form; newDosId is
        // always the formatted id kept in the local sets.
        val oldDosId = if (articleId.isOldArticle()) articleId else null
        val newDosId = articleId.formatBookmarkId()
        awaitWebserviceCallback(CreateBookmarkAction(siteName, oldDosId, newDosId, this, articleId))

        try {
            (userManager.user as? AuthenticatedUser)?.apply {
                bookmarks = bookmarks.toMutableList().apply { add(newDosId) }.toSet()
                // removeAll with a singleton removes every occurrence, and the result becomes a
                // Set, so adding an id that is already present changes nothing.
                removedBookmarks = removedBookmarks.toMutableList().apply { removeAll(Collections.singleton(newDosId)) }.toSet()
                userManager.saveUser(this)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Mirrors addBookmark: deletes remotely, then moves the formatted id from bookmarks to
     * removedBookmarks in the saved user; local errors are swallowed.
     */
    suspend fun removeBookmark(articleId: String) {
        if (!isUserLogged()) throw IllegalStateException("User has to be logged in")
        val siteName = configRepository.config?.c1?.siteName ?: throw IllegalArgumentException("Missing site name")
        val oldDosId = if (articleId.isOldArticle()) articleId else null
        val newDosId = articleId.formatBookmarkId()
        awaitWebserviceCallback(DeleteBookmarkAction(siteName, oldDosId, newDosId, this, articleId))

        try {
            (userManager.user as? AuthenticatedUser)?.apply {
                bookmarks = bookmarks.toMutableList().apply { removeAll(Collections.singleton(newDosId)) }.toSet()
                removedBookmarks = removedBookmarks.toMutableList().apply { add(newDosId) }.toSet()
                userManager.saveUser(this)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Asks the server on every call rather than reading the saved user. An entry counts if its
     * cms_id equals articleId as given or after formatBookmarkId, while articleId itself is not
     * formatted. A null response gives false.
     */
    suspend fun isBookmarked(articleId: String): Boolean {
        if (!isUserLogged()) throw IllegalStateException("User has to be logged in")
        val siteName = configRepository.config?.c1?.siteName ?: throw IllegalArgumentException("Missing site name")
        val bookmarks = awaitWebserviceCallback(FetchUserBookmarksAction(siteName, this, articleId)).first
        return bookmarks?.any { it?.cms_id == articleId || it?.cms_id?.formatBookmarkId() == articleId } ?: false
    }

    /**
     * Signs out the global session through the SDK only; the saved user and the preferences are
     * left as they are.
     */
    suspend fun logout() {
        awaitWebserviceCallback<Void?> { c1Connector.signOut(c1Connector.globalSessionToken, it) }
    }

    /**
     * Sends one page-view event built from metadata and returns the snippet parameters from the
     * response. Missing or blank fields get defaults: empty strings, "none" for the kicker and
     * "Startseite" for the channel.
     */
    suspend fun trackEvent(metadata: Metadata, docType: DocType): List<String> {
        // The same path is sent as both content id and URL; with neither nzzPath nor url it is
        // empty.
        val nzzPath = metadata.nzzPath ?: metadata.url ?: ""
        val status = awaitWebserviceCallback<C1ConnectorFlushEventsResponse?> {
            c1Connector.trackEvent(
                serviceId,
                arrayOf(
                    TrackEntity.Event.ORIGIN.initValue("app"),
                    TrackEntity.Event.DOC_TYPE.initValue(docType.value),
                    TrackEntity.Event.SITE.initValue(configRepository.config?.c1?.siteName ?: ""),
                    TrackEntity.Event.CMS_ID.initValue(metadata.nzzId ?: ""),
                    TrackEntity.Event.HEADING.initValue(metadata.title ?: ""),
                    TrackEntity.Event.KICKER.initValue(metadata.catchline?.takeIf(String::isNotBlank) ?: "none"),
                    TrackEntity.Event.CONTENT_ID.initValue(nzzPath),
                    TrackEntity.Event.URL.initValue(nzzPath),
                    TrackEntity.Event.CHANNEL.initValue(metadata.channel.takeIf(String::isNotBlank) ?: "Startseite"),
                    TrackEntity.Event.SUBCHANNEL.initValue(metadata.subChannel),
                    TrackEntity.Event.SUBSUBCHANNEL.initValue(metadata.subSubChannel),
                    TrackEntity.Event.ACTION.initValue(TrackEntity.Action.PAGE_VIEW),
                    TrackEntity.Event.SESSION_ID.initValue(c1Connector.userModel.sessionServiceId),
                    TrackEntity.Event.TAG.initValue(metadata.tag ?: "")
                ),
                it)
        }.first

        val result = mutableListOf<String>()
        // An anonymous user hitting the paywall gets exactly one element, REGISTRATION_REQUIRED,
        // and any snippet parameters are ignored in that case.
        if (UserStatus.ANONYMOUS.value == status?.user_status && TrackStatus.PAY_WALL.value == status?.status) {
            result.add(ThunderElement.REGISTRATION_REQUIRED.value)
        } else {
            // Otherwise the action-group snippet parameters come first, then the single user-group
            // snippet parameter; a null status gives an empty list.
            status?.action_groups?.cms_snippet?.let { snippet ->
                snippet.parameters?.let { result.addAll(it) }
            }
            status?.user_group_actions?.cms_snippet?.parameter?.let {
                result.add(it)
            }
        }

        // The full response is logged only for sections and articles.
        if (docType == DocType.SECTION || docType == DocType.ARTICLE) {
            Timber.tag(C1_TAG).d(status?.toString())
        }

        return result
    }

    interface PurchaseListener {
        fun onPurchaseSucceeded()

        fun onPurchaseFailed()
    }

    /**
     * Outcome of initialize; Cancelled comes only from a cancelled device registration, and Failed
     * carries the exception that ended the setup.
     */
    sealed class ResponseStatus {
        object Success : ResponseStatus()
        object Cancelled : ResponseStatus()
        class Failed(val e: Exception) : ResponseStatus()
    }

    /**
     * C1_TAG marks the logs of SDK responses; other messages here use a separate tag.
     */
    companion object {
        const val C1_TAG = "C1"
    }
}
