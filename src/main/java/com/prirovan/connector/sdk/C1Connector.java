package com.prirovan.connector.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.pm.PackageInfoCompat;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.prirovan.connector.sdk.controller.InitInAppPurchasesListener;
import com.prirovan.connector.sdk.controller.PurchaseController;
import com.prirovan.connector.sdk.controller.PurchaseResultHandler;
import com.prirovan.connector.sdk.datamodel.ApiOffer;
import com.prirovan.connector.sdk.datamodel.parameter.EntitlementParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.ModifyUserOptinParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.MultipleUserPropertiesParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.UserPropertyParameterInfo;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorFlushEventsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetContractorsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetEntitlementsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetLoginTicketResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetOptInResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetRecommendationResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetServiceTicketResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetUserInfoResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetUserMasterDataResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetUserStateResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorMatchingUserGroupsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorPurchaseResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorRefreshStoreProductResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorRegisterUserResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorSSOSessionResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorSessionResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorTrackingIdResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorUpdateUserAccountStateResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorUserLoginNameResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1GetBookmarksResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1GetUserReadDocumentsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1IsBookmarkedResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1UserPropertyResponse;
import com.prirovan.connector.sdk.exception.PreferencesException;
import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.logging.C1ConnectorSettingsReference;
import com.prirovan.connector.sdk.logging.ConsoleLoggingTree;
import com.prirovan.connector.sdk.logging.FileLoggingTree;
import com.prirovan.connector.sdk.model.C1ConnectorAppleProviderFactory;
import com.prirovan.connector.sdk.model.C1ConnectorAppleProviderFactoryImpl;
import com.prirovan.connector.sdk.model.C1ConnectorGoogleProviderFactory;
import com.prirovan.connector.sdk.model.C1ConnectorGoogleProviderFactoryImpl;
import com.prirovan.connector.sdk.model.C1ConnectorHttpHeader;
import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.model.C1ConnectorUserAgent;
import com.prirovan.connector.sdk.model.ModelContext;
import com.prirovan.connector.sdk.model.PurchaseItem;
import com.prirovan.connector.sdk.model.PurchasedItem;
import com.prirovan.connector.sdk.model.UserModel;
import com.prirovan.connector.sdk.model.entity.EntitlementEntity;
import com.prirovan.connector.sdk.model.entity.ManagerEntity;
import com.prirovan.connector.sdk.model.entity.OptInEntity;
import com.prirovan.connector.sdk.model.entity.TrackEntity;
import com.prirovan.connector.sdk.model.entity.UserMasterEntity;
import com.prirovan.connector.sdk.model.product.C1ConnectorInAppOffer;
import com.prirovan.connector.sdk.model.product.C1ConnectorInAppOfferProvider;
import com.prirovan.connector.sdk.model.product.C1ConnectorProductSyncTrigger;
import com.prirovan.connector.sdk.model.product.C1ConnectorRefreshedInAppOffers;
import com.prirovan.connector.sdk.model.signin.C1ConnectorAppleProvider;
import com.prirovan.connector.sdk.model.signin.C1ConnectorGoogleProvider;
import com.prirovan.connector.sdk.ntp.C1ConnectorTimeProvider;
import com.prirovan.connector.sdk.ntp.C1ConnectorTimeProviderImpl;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.C1ConnectorSessionMode;
import com.prirovan.connector.sdk.remoting.ErrorHandlingCommonAsyncTaskFactory;
import com.prirovan.connector.sdk.remoting.WebService;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;
import com.prirovan.connector.sdk.tracking.TrackingController;
import com.prirovan.connector.sdk.util.Debug;
import com.prirovan.connector.sdk.util.DeviceDataUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * This class provides methods to access and utilize C1 Connector features
 */
public final class C1Connector {

    // region Fields
    public static final String OAUTH_FLAVOR = "oauth";

    public static final String TAG = "Connector";

    /**
     * The context is held for the connector's lifetime and used for preferences, resources and
     * starting activities.
     */
    public Context context;
    public WebService webService;
    /**
     * Assigned near the end of the constructor; until then it is null.
     */
    public C1ConnectorGoogleProvider googleProvider;
    public C1ConnectorAppleProvider appleProvider;
    public C1ConnectorTimeProvider timeProvider;

    /**
     * Null when billing client features are disabled.
     */
    public C1ConnectorInAppOfferProvider inAppOfferProvider;


    public C1ConnectorSettings settings;
    public ModelContext modelContext;
    public TrackingController trackingController;
    /**
     * Null until initializeInAppPurchases runs. clearUser and the lifecycle methods check for
     * null; the purchase and query methods do not.
     */
    public PurchaseController purchaseController;

    // endregion
    // region CONSTRUCTOR

    public C1Connector(final Context context, final C1ConnectorSettings connectorSettings) {
        ErrorHandlingCommonAsyncTaskFactory commonAsyncTaskFactory = new ErrorHandlingCommonAsyncTaskFactory();
        C1ConnectorGoogleProviderFactory googleProviderFactory = new C1ConnectorGoogleProviderFactoryImpl();
        C1ConnectorAppleProviderFactory appleProviderFactory = new C1ConnectorAppleProviderFactoryImpl();

        this.context = context;
        this.settings = connectorSettings;
        // The settings are registered with the static holders and given the context before
        // ModelContext and WebService are built. Both therefore receive settings that already
        // carry the context.
        C1ConnectorSettingsReference.setC1ConnectorSettings(settings);
        Debug.setConnectorSettings(settings);
        settings.setContext(context);
        this.modelContext = new ModelContext(this.context, settings);
        timeProvider = new C1ConnectorTimeProviderImpl(context);
        timeProvider.setShouldSyncTime(connectorSettings.isNtpTimeSyncEnabled());
        // WebService takes modelContext and timeProvider, so it must be initialised after both of
        // them.
        this.webService = WebService.init(context, settings, modelContext, timeProvider, commonAsyncTaskFactory);
        // TrackingController receives this while construction is still running. googleProvider,
        // appleProvider and inAppOfferProvider are still null at this point.
        this.trackingController = new TrackingController(this, connectorSettings, modelContext);

        // Logging
        ConsoleLoggingTree consoleLoggingTree = new ConsoleLoggingTree(connectorSettings.getC1LogSettings());
        FileLoggingTree fileLoggingTree = new FileLoggingTree(context, connectorSettings.getC1LogSettings());
        // Any planted tree equal to a new one is removed before planting, so building another
        // connector does not plant the same logging tree twice. Whether a match is found depends
        // on how the tree classes define equals.
        if (Timber.forest().contains(consoleLoggingTree)) {
            Timber.uproot(consoleLoggingTree);
        }
        if (Timber.forest().contains(fileLoggingTree)) {
            Timber.uproot(fileLoggingTree);
        }

        Timber.plant(consoleLoggingTree);
        Timber.plant(fileLoggingTree);

        // The log session starts only when logging is enabled; the trees above are planted either
        // way.
        if (connectorSettings.getC1LogSettings().isEnabled()) {
            connectorSettings.getC1LogSettings().startSession(context);
        }
        // User Agent
        C1ConnectorHttpHeader httpHeaders = connectorSettings.getHttpHeader();
        // All three conditions must hold. If there is no header object, the user agent is
        // disabled, or there is no user agent, nothing below runs and no package lookup happens.
        if (httpHeaders != null && httpHeaders.isUserAgentEnabled() && (httpHeaders.getUserAgent() != null)) {

            String packageName = context.getPackageName();
            String versionName = null;
            String buildNumber = null;

            try {

                PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);

                versionName = info.versionName;

                // getLongVersionCode packs versionCodeMajor into the upper 32 bits, and the int
                // cast keeps only the lower 32. For example, major 1 with versionCode 5 gives
                // 4294967301L, which becomes "5".
                buildNumber = String.valueOf((int) PackageInfoCompat.getLongVersionCode(info));

            } catch (final Exception e) {
                // If the package lookup fails, versionName and buildNumber stay null. Any version
                // or build field still holding the placeholder is then set to null. packageName is
                // set before the lookup, so it is always available.
                C1Logger.error("[initAnalyticsHeader] Error: " + e.getMessage());
                e.printStackTrace();
            }
            // The placeholder is matched with ==, that is by identity. Only a field that still
            // holds that very constant object is filled in; any other value is sent as the app set
            // it.
            if (httpHeaders.getUserAgent().getAppName() == C1ConnectorUserAgent.USE_SDK_PROVIDED_VALUE)
                httpHeaders.getUserAgent().setAppName(packageName);
            if (httpHeaders.getUserAgent().getAppVersion() == C1ConnectorUserAgent.USE_SDK_PROVIDED_VALUE)
                httpHeaders.getUserAgent().setAppVersion(versionName);
            if (httpHeaders.getUserAgent().getAppBuild() == C1ConnectorUserAgent.USE_SDK_PROVIDED_VALUE)
                httpHeaders.getUserAgent().setAppBuild(buildNumber);
            if (httpHeaders.getUserAgent().getPlatform() == C1ConnectorUserAgent.USE_SDK_PROVIDED_VALUE)
                httpHeaders.getUserAgent().setPlatform("Android " + Build.VERSION.RELEASE);
            if (httpHeaders.getUserAgent().getSdkVersion() == C1ConnectorUserAgent.USE_SDK_PROVIDED_VALUE)
                httpHeaders.getUserAgent().setSdkVersion("5.5.5");
            if (httpHeaders.getUserAgent().getLocale() == C1ConnectorUserAgent.USE_SDK_PROVIDED_VALUE) {
                // Configuration.locale is the primary locale. Its toString gives the underscore
                // form, for example "de_DE", not a language tag like "de-DE".
                httpHeaders.getUserAgent().setLocale(context.getResources().getConfiguration().locale.toString());
            }
        }

        // With billing client features disabled, this provider stays null. Every method that uses
        // it calls checkBillingClientEnabled first, which throws IllegalStateException instead.
        if(!connectorSettings.isDisableBillingClientFeatures()) {
            inAppOfferProvider = new C1ConnectorInAppOfferProvider(
                    context,
                    webService,
                    connectorSettings
            );
        }

        // Advanced settings
        if (connectorSettings.isNetworkSecurityHeaderEnabled() && !hasValidCredentials()) {
            throw new RuntimeException(PreferencesException.Occasion.SECURITY_API.getValue());
        }

        this.googleProvider = googleProviderFactory.create(context, this, webService, modelContext);
        this.appleProvider = appleProviderFactory.create(context, this, webService, modelContext);

        // Generate Device Id
        if (TextUtils.isEmpty(this.modelContext.getUserModel().getDeviceId())){
            resetDeviceId(connectorSettings.isRandomizeDeviceIdOnFirstLaunch());
        }
    }

    /**
     * This guards every method that touches inAppOfferProvider or purchaseController, and
     * clearUser as well.
     */
    public final void checkBillingClientEnabled() {
        if(settings.isDisableBillingClientFeatures()) {
            throw new IllegalStateException("Method is unavailable when disableBillingClientFeatures Setting is enabled");
        }
    }

    // region Pulic Methods

    /**
     * Add multiple User Properties
     *
     * @param c1ConnectorMultipleUserPropertiesParameterInfo the property data to add for this user.
     * @param c1ConnectorGetUserPropertyResponseSetHandler the handler for retrieving the async result.
     */
    public void addMultipleUserProperties(final MultipleUserPropertiesParameterInfo c1ConnectorMultipleUserPropertiesParameterInfo, final WebServiceCallback<C1UserPropertyResponse[]> c1ConnectorGetUserPropertyResponseSetHandler) throws PreferencesException {
        C1Logger.verbose("[addMultipleUserProperties] start");

        this.webService.addMultipleUserProperties(
                getUserModel().getUserId(),
                settings.getStoreId(),
                c1ConnectorMultipleUserPropertiesParameterInfo,
                c1ConnectorGetUserPropertyResponseSetHandler);
    }

    /**
     * Add a User Property
     *
     * @param propertyName       the property name to set for this user.
     * @param propertyValue      the property value to set for this user.
     * @param setPropertyHandler the handler for retrieving the async result.
     */
    public void addUserProperty(final String propertyName, final String propertyValue, final WebServiceCallback<C1UserPropertyResponse> setPropertyHandler) throws PreferencesException {
        C1Logger.verbose("[addUserProperty] start");

        this.webService.addUserProperty(getUserModel().getUserId(), settings.getStoreId(), new UserPropertyParameterInfo(propertyName, propertyValue), setPropertyHandler);
    }

    /**
     * Add a User Property to a Tracking ID
     *
     * @param propertyName       the property name to set for this tracking id.
     * @param propertyValue      the property value to set for this tracking id.
     * @param propHandler        the handler for retrieving the async result.
     */
    public void addUserPropertyToTrackingId(final String propertyName, final String propertyValue, final WebServiceCallback<Void> propHandler) throws PreferencesException {
        C1Logger.verbose("[addUserPropertyToTrackingId] start");

        // This sends the stored tracking id, which is null if none is set.
        this.webService.addUserPropertyToTrackingId(getTrackingId(), settings.getStoreId(), new UserPropertyParameterInfo(propertyName, propertyValue), propHandler);
    }

    /**
     * Assign Purchases To User
     *
     * @param developerPayload the developer payload to set for this purchase.
     * @param originalJson     the original JSON data for this purchase.
     * @param purchDetailHandler  the handler for retrieving the async result.
     */
    public void assignPurchasesToUser(String developerPayload, CharSequence originalJson, final WebServiceCallback<C1ConnectorPurchaseResponse> purchDetailHandler) throws PreferencesException {
        C1Logger.verbose("[assignPurchasesToUser] start");

        this.webService.assignPurchasesToUser(getUserModel().getUserId(), settings.getStoreId(), settings.getAppId(), developerPayload, originalJson, purchDetailHandler);
    }

    /**
     * Both null and "" count as no text.
     */
    public final boolean hasText(String value) {
        return !TextUtils.isEmpty(value);
    }

    /**
     * A random UUID string has 36 characters, 32 hex digits in groups of 8-4-4-4-12 separated by
     * hyphens. The other branch's format is determined by DeviceDataUtil.
     */
    public final void resetDeviceId(boolean generateRandom) {
        final String deviceId = generateRandom
                ? UUID.randomUUID().toString()
                : DeviceDataUtil.generateDeviceId(context);

        modelContext.getUserModel().setDeviceId(deviceId);
    }

    /**
     * Clears the stored JSON Web Token and resets the session mode.
     */
    public void clearJSONWebToken() {
        // An empty string is stored here. hasText treats it as absent, so getSessionMode stops
        // reporting JWT.
        getUserModel().setJwt("");
        settings.setSessionMode(C1ConnectorSessionMode.UNDEFINED);
    }

    /**
     * Clear User
     * This method should be used when "logging out" the current user.
     */
    public void clearUser() throws IllegalStateException {
        checkBillingClientEnabled();
        C1Logger.verbose("[clearUser] start");

        // before in-app purchases are initialised there is no purchase controller
        if (purchaseController != null) {
            purchaseController.clearUser();
        }
    }

    /**
     * Creates a login ticket and then a global session with the given credentials.
     *
     * @param loginName        the user's login name
     * @param password         the user's password
     * @param serviceID        Service ID (service).
     * @param saveSessionToken set to true to save the session token in the connector preferences.
     * @param globalSessionHandler  the handler for retrieving the async result.
     */
    public void createCompleteSession(final String loginName, final String password, final String serviceID, final boolean saveSessionToken, final WebServiceCallback<Void> globalSessionHandler) throws PreferencesException {
        C1Logger.verbose("[createCompleteSession] start");
        // The mode is set before the ticket request. createLoginTicket and createGlobalSession
        // each set it again.
        settings.setSessionMode(C1ConnectorSessionMode.INTERNAL);
        // The ticket response is not read. createGlobalSession takes the ticket from
        // getLoginTicket(), that is, from the user model at the moment onSuccess runs.
        createLoginTicket(new WebServiceCallback<C1ConnectorGetLoginTicketResponse>() {

            @Override
            public void onSuccess(final ApiResponseStatus status, final C1ConnectorGetLoginTicketResponse response) {
                try {
                    // SessionCallback wraps the Void handler so it can receive the session
                    // response.
                    createGlobalSession(loginName, password, saveSessionToken, new SessionCallback(globalSessionHandler));
                } catch (PreferencesException e) {
                    // A failure to start the session request goes to the same handler, so the
                    // caller hears of it through onFailure and not as a thrown exception.
                    e.printStackTrace();
                    globalSessionHandler.onFailure(e);
                }
            }

            @Override
            public void onFailure(final Exception e) {
                globalSessionHandler.onFailure(e);
            }

            @Override
            public void onCancel() {
                globalSessionHandler.onCancel();
            }
        });

    }

    /**
     * Create a global SSO session.
     *
     * @param ssoSessionToken    Global SSO session token (ssoGlobalToken).
     * @param clientId           Client ID (storeId).
     * @param ssoServiceCallback the handler for retrieving the async result.
     */
    public void createGlobalSSOSession(final String ssoSessionToken, final String clientId, final WebServiceCallback<C1ConnectorSSOSessionResponse> ssoServiceCallback) throws PreferencesException {
        C1Logger.verbose("[createGlobalSSOSession] start");

        this.webService.createGlobalSSOSession(ssoSessionToken, clientId, getTrackingId(), settings.getOrigin(), settings.getIp(), ssoServiceCallback);
        // The mode is set as soon as the request is issued, before any response arrives, so a
        // failed request also leaves it changed. The same holds for every session method below
        // that sets the mode.
        settings.setSessionMode(C1ConnectorSessionMode.EXTERNAL);
    }

    /**
     * Create a global session without saving the session token.
     *
     * @param loginName            the user's login name
     * @param password             the user's password
     * @param globalSessionHandler the handler for retrieving the async result.
     * @throws PreferencesException
     */
    public void createGlobalSession(String loginName, String password, final WebServiceCallback<C1ConnectorSessionResponse> globalSessionHandler) throws PreferencesException{
        createGlobalSession(loginName,password,false,globalSessionHandler);
    }

    /**
     * Create a login ticket.
     * This ticket is needed for the "create a global session" request.
     *
     * @param ticketResponseHandler the handler for retrieving the async result.
     */
    public void createLoginTicket(final WebServiceCallback<C1ConnectorGetLoginTicketResponse> ticketResponseHandler) throws PreferencesException {
        C1Logger.verbose("[createLoginTicket] start");

        this.webService.createLoginTicket(ticketResponseHandler);
        settings.setSessionMode(C1ConnectorSessionMode.INTERNAL);
    }

    /**
     * Creates a service SSO session.
     *
     * @param ssoSessionToken       Global SSO session token (ssoGlobalToken).
     * @param serviceId             Service ID (service).
     * @param serviceTicket         Service ticket.
     * @param ssoServiceCallback    the handler for retrieving the async result.
     */
    public void createServiceSSOSession(final String ssoSessionToken, final String serviceId, final String serviceTicket, final WebServiceCallback<C1ConnectorSSOSessionResponse> ssoServiceCallback) throws PreferencesException{
        createServiceSSOSession(ssoSessionToken, serviceId, null, serviceTicket, ssoServiceCallback);
    }

    /**
     * Create a service session
     *
     * @param serviceId             Service ID (service).
     * @param serviceSessionHandler the handler for retrieving the async result.
     */
    public void createServiceSession(final String serviceId, final WebServiceCallback<C1ConnectorSessionResponse> serviceSessionHandler) throws PreferencesException {
        C1Logger.verbose("[createServiceSession] start");

        // This uses the service ticket stored in the user model, for example one set with
        // setServiceTicket.
        this.webService.createServiceSession(serviceId, getUserModel().getServiceTicket(), getTrackingId(), settings.getOrigin(), settings.getIp(), serviceSessionHandler);
        settings.setSessionMode(C1ConnectorSessionMode.INTERNAL);
    }

    /**
     * Create a service ticket.
     *
     * @param serviceId SES Service ID
     * @param serviceTicketCallback
     * @throws PreferencesException
     */
    public void createServiceTicket(final String serviceId, final WebServiceCallback<C1ConnectorGetServiceTicketResponse> serviceTicketCallback) throws PreferencesException {
        C1Logger.verbose("[createServiceTicket] start");

        // This needs the global session id stored in the user model, so a global session must
        // exist first.
        this.webService.createServiceTicket(getUserModel().getSessionId(), serviceId, getTrackingId(), settings.getOrigin(), settings.getIp(),serviceTicketCallback);
        settings.setSessionMode(C1ConnectorSessionMode.INTERNAL);
    }

    /**
     * Add a User Bookmark
     *
     * @param site                the site the bookmark belongs to.
     * @param documentId          the id of the bookmarked document.
     * @param setBookmarkCallback the handler for retrieving the async result.
     */
    public void createUserBookmark(String site, String documentId, WebServiceCallback<Void> setBookmarkCallback) throws PreferencesException
    {
        C1Logger.verbose("[createUserBookmark] start");

        this.webService.createUserBookmark(
                getUserModel().getUserId(),
                settings.getStoreId(),
                documentId,
                site,
                setBookmarkCallback);
    }

    public final boolean hasValidCredentials() {
        // The key and the secret are checked separately, and both must pass.
        return PreferencesException.isValid("API Key", settings.getClientKey()) &&
                PreferencesException.isValid("Secret", settings.getClientSecret());
    }

    /**
     * Clear all storage regarding the Connector SDK.
     */
    public void deleteConnectorStorage() {
        modelContext.deleteAll();
    }

    /**
     * Delete given contractor from the user contractors list
     *
     * @param contractorId the contractor to delete
     */
    public void deleteContractor(String contractorId, final WebServiceCallback<Void> deleteContractorCallback) {
        this.webService.deleteContractor(getUserModel().getUserId(), contractorId, deleteContractorCallback);
    }

    /**
     * Delete existing contractor list for current user
     */
    public void deleteContractors(final WebServiceCallback<Void> deleteContractorsCallback) {
        this.webService.deleteContractors(getUserModel().getUserId(), deleteContractorsCallback);
    }

    /**
     * Delete existing user account
     */
    public void deleteUser(final WebServiceCallback<Void> deleteUserCallback) throws PreferencesException {
        C1Logger.verbose("[deleteUser] start");

        this.webService.deleteUser(getUserModel().getUserId(), deleteUserCallback);
    }

    /**
     * Delete a User Bookmark
     *
     * @param site              the site the bookmark belongs to.
     * @param documentId        the id of the bookmarked document.
     */
    public void deleteUserBookmark(String site, String documentId, WebServiceCallback<Void> deleteBookmarkCallback) throws PreferencesException
    {
        C1Logger.verbose("[deleteUserBookmark] start");

        this.webService.deleteUserBookmark(
                getUserModel().getUserId(),
                settings.getStoreId(),
                documentId,
                site,
                deleteBookmarkCallback);
    }

    /**
     * Deletes a specific value of an existing user.
     *
     * @param userMasterData {@link UserMasterEntity.Data} data that is to be deleted.
     */
    public void deleteUserMasterdataValue(UserMasterEntity.Data userMasterData, WebServiceCallback<Void> deleteUserMasterdataCallback) throws PreferencesException {
        C1Logger.verbose("[deleteUserMasterdataValue] start");

        this.webService.deleteUserMasterdataValue(
                getUserModel().getUserId(),
                userMasterData,
                deleteUserMasterdataCallback);
    }

    /**
     * Delete User Property
     *
     * @param propertyName          the property name to delete for this user.
     * @param deletePropertyHandler the handler for retrieving the async result.
     */
    public void deleteUserProperty(final String propertyName, final WebServiceCallback<Void> deletePropertyHandler) throws PreferencesException {
        C1Logger.verbose("[deleteUserProperty] start");

        this.webService.deleteUserProperty(getUserModel().getUserId(), settings.getStoreId(), propertyName, deletePropertyHandler);
    }

    /**
     * Enables or disables the network security header. Enabling requires a valid API key and secret in the settings.
     *
     * @param enable Enable networkSecurity Header
     */
    public void enableNetworkSecurityHeader(final boolean enable) throws PreferencesException {
        // Only enabling is validated; disabling always succeeds.
        if (enable && !hasValidCredentials()) {
            throw new PreferencesException(PreferencesException.Occasion.SECURITY_API);
        }
        settings.setEnableNetworkSecurityHeader(enable);
    }

    public void enqueueTrackingEvent(final String serviceId, final TrackEntity.Event[] userEvents, final WebServiceCallback<C1ConnectorFlushEventsResponse> batchTrackerCallback) throws PreferencesException {
        trackingController.enqueueTrackingEvent(serviceId, userEvents, batchTrackerCallback);
    }

    /**
     * Flush tracking events that are currently stored in the tracking queue.
     *
     * @param serviceId          the service the events are tracked for.
     * @param batchTrackerCallback the handler for retrieving the result of this method.
     */
    public void flushTrackingEvents(final String serviceId, final WebServiceCallback<C1ConnectorFlushEventsResponse> batchTrackerCallback) throws PreferencesException {
        C1Logger.verbose("[flushTrackingEvents] start");

        trackingController.flushTrackingEvents(serviceId, batchTrackerCallback);
    }

    /**
     * Generates a new connector internal deviceId
     */
    public void generateDeviceId() {
        // This always uses a random UUID, regardless of the randomize-on-first-launch setting.
        resetDeviceId(true);
    }

    /**
     * Generate Tracking Id
     *
     * @param trackingIdCallback the handler for retrieving the async result.
     */
    public void generateTrackingId(final WebServiceCallback<C1ConnectorTrackingIdResponse> trackingIdCallback) throws PreferencesException {
        C1Logger.verbose("[generateTrackingId] start");

        this.webService.generateTrackingId(trackingIdCallback);
    }

    /**
     * Get All User Properties
     *
     * @param getPropertiesHandler the handler for retrieving the async result.
     */
    public void getAllUserProperties(final WebServiceCallback<C1UserPropertyResponse[]> getPropertiesHandler) throws PreferencesException {
        C1Logger.verbose("[getAllUserProperties] start");

        this.webService.getAllUserProperties(getUserModel().getUserId(), settings.getStoreId(), getPropertiesHandler);
    }

    /** Returns the provider for apple signin.
     *
     * @return C1ConnectorAppleProvider
     */
    public C1ConnectorAppleProvider getC1ConnectorAppleProvider(){
        return appleProvider;
    }

    /** Returns the provider for google signin.
     *
     * @return C1ConnectorGoogleProvider
     */
    public C1ConnectorGoogleProvider getC1ConnectorGoogleProvider(){
        return googleProvider;
    }

    /**
     * Get User Bookmarks
     *
     * @param site the site the bookmarks belong to.
     * @param getBookmarksHandler the handler for retrieving the async result.
     */
    public void getUserBookmarks(String site, final WebServiceCallback<C1GetBookmarksResponse[]> getBookmarksHandler) throws PreferencesException {
        C1Logger.verbose("[getUserBookmarks] start");

        this.webService.getUserBookmarks(getUserModel().getUserId(), settings.getStoreId(), site, getBookmarksHandler);
    }

    /**
     * Get recommendation based on a context of content
     *
     * @param storeId the storeId to get recommendations for.
     * @param clientId the clientId to get recommendations for.
     * @param clientIdType                         the type of the given clientId.
     * @param getRecommendationResponseHandler    the handler for retrieving the async result.
     */
    public void getContentRecommendations(final String storeId, final String clientId, WebService.IdType clientIdType, final WebServiceCallback<C1ConnectorGetRecommendationResponse> getRecommendationResponseHandler) {
        C1Logger.verbose("[getContentRecommendations] start");

        this.webService.getContentRecommendations(storeId, clientId, clientIdType, getRecommendationResponseHandler);
    }

    /**
     * Get all contractors for user
     */
    public void getContractors(final WebServiceCallback<C1ConnectorGetContractorsResponse> getContractorsCallback) {
        this.webService.getContractors(getUserModel().getUserId(), getContractorsCallback);
    }

    /**
     * Get User Entitlements for Tracking Id
     *
     * @param getEntitlementsResponseHandler the handler for retrieving the async result.
     */
    public void getEntitlementsForTrackingId(final WebServiceCallback<C1ConnectorGetEntitlementsResponse> getEntitlementsResponseHandler) {
        C1Logger.verbose("[getUserEntitlementsForTrackingId] start");

        this.webService.getEntitlementsByTrackingId(getTrackingId(), getEntitlementsResponseHandler);
    }

    /**
     * Get User Entitlements for User
     *
     * @param getEntitlementsResponseHandler the handler for retrieving the async result.
     */
    public void getEntitlementsForUser(final WebServiceCallback<C1ConnectorGetEntitlementsResponse> getEntitlementsResponseHandler) {
        C1Logger.verbose("[getUserEntitlementsForUser] start");

        // All three filters are null, so no date range and no book list are applied.
        getEntitlementsForUser(null, null, null, getEntitlementsResponseHandler);
    }

    /**
     * Get global session token
     *
     * @return global session token of current session
     */
    public String getGlobalSessionToken() {
        return modelContext.getUserModel().getSessionId();
    }

    /**
     * Get an in-app offer.
     *
     * @param offerKey the offer key to get offer for
     * @return the offer
     */
    public C1ConnectorInAppOffer getInAppOffer(String offerKey) {
        checkBillingClientEnabled();
        return this.inAppOfferProvider.getInAppOffer(offerKey);
    }

    /**
     * Returns the token used for creating service session via JWT.
     *
     * @return JWT jsonWebToken
     */
    public String getJSONWebToken() {
        return getUserModel().getJwt();
    }

    /**
     * @return the stored login ticket.
     */
    public String getLoginTicket() {
        return modelContext.getUserModel().getLoginTicket();
    }

    /**
     * This method retrieves all active user groups for given tracking ID.
     *
     * @param actionType       the kind of actions to compute
     * @param visitedContentId optional content id sent as request_parameter
     * @param handler     MatchingGroupsHandler
     */
    public void getMatchingUserGroupActionsForTrackingId(WebService.ActionType actionType, String visitedContentId, final WebServiceCallback<C1ConnectorMatchingUserGroupsResponse> handler) {
        this.webService.getMatchingUserGroupActionsForTrackingId(actionType, visitedContentId, handler);
    }

    /**
     * This method retrieves all active user groups for given user ID.
     *
     * @param actionType       the kind of actions to compute
     * @param visitedContentId optional content id sent as request_parameter
     * @param handler    MatchingGroupsHandler
     */
    public void getMatchingUserGroupActionsForUser(WebService.ActionType actionType, String visitedContentId, final WebServiceCallback<C1ConnectorMatchingUserGroupsResponse> handler) {
        this.webService.getMatchingUserGroupActionsForUser(actionType, visitedContentId, handler);
    }

    /**
     * Requests the offers for the given offer key.
     *
     * @param onOffersReceivedCallback the handler for retrieving the query result.
     */
    public void getOffers(final String offerKey, final WebServiceCallback<ApiOffer[]> onOffersReceivedCallback) {
        C1Logger.verbose("[getOffers] start");

        this.webService.getOffers(offerKey, onOffersReceivedCallback);
    }

    /**
     * Returns a {@link PurchaseController} used for handling purchases.
     *
     * @return {@link PurchaseController}
     */
    public PurchaseController getPurchaseController() {
        return purchaseController;
    }

    /**
     * Returns the token used for creating service session.
     *
     * @return service CS Ticket
     */
    public String getServiceSessionTicket() {
        return modelContext.getUserModel().getServiceTicket();
    }

    /**
     * Get Service Session token
     *
     * @return user's Service Session token
     */
    public String getServiceSessionToken() {
        return modelContext.getUserModel().getSessionServiceId();
    }

    /**
     * Returns the session mode of the C1 SDK.
     */
    public C1ConnectorSessionMode getSessionMode() {
        // Order matters. A Google identifier token wins over a JWT, and a JWT wins over stored
        // session tokens. The mode held in settings is returned only while a global or service
        // session token is stored; otherwise the result is UNDEFINED, whatever settings say.
        // googleProvider is called without a null check, so this relies on the provider assigned
        // in the constructor.
        if (hasText(googleProvider.getIdentifierToken())) {
            return C1ConnectorSessionMode.GOOGLE_SIGN_IN;
        } else if (hasText(getJSONWebToken())) {
            return C1ConnectorSessionMode.JWT;
        } else if (hasText(getGlobalSessionToken()) || hasText(getServiceSessionToken())) {
            return settings.getSessionMode();
        } else {
            return C1ConnectorSessionMode.UNDEFINED;
        }
    }

    /**
     * Get the {@link com.android.billingclient.api.SkuDetails} for the given product.
     *
     * @param productId to get the {@link com.android.billingclient.api.SkuDetails} for
     * @return the {@link com.android.billingclient.api.SkuDetails}
     */
    public SkuDetails getStoreProduct(String productId) {
        checkBillingClientEnabled();
        return this.inAppOfferProvider.getStoreProduct(productId);
    }

    /**
     * Returns the currently used TimeProvider.
     *
     * @return {@link C1ConnectorTimeProvider} used to sync time.
     */
    public C1ConnectorTimeProvider getTimeProvider() {
        return timeProvider;
    }

    public int getTrackEventBatch() {
        final JSONArray trackList = modelContext.getTrackEntities();
        // A null list counts as zero events.
        return trackList == null ? 0 : trackList.length();
    }

    /**
     * Get tracking id
     *
     * @return user's tracking id or <code>null</code> if tracking id is not set.
     */
    public String getTrackingId() {
        return modelContext.getUserModel().getTrackingId();
    }

    /**
     * Get User Account State
     *
     * @param getUserStateHandler the handler for retrieving the async result.
     */
    public void getUserAccountState(final WebServiceCallback<C1ConnectorGetUserStateResponse> getUserStateHandler) throws PreferencesException {
        getUserAccountState(null, getUserStateHandler);
    }

    /**
     * Get User Entitlements
     *
     * @param retrieveEntitlement            See: {@link EntitlementEntity.Retrieve} .
     * @param getEntitlementsResponseHandler the handler for retrieving the async result.
     */
    public void getUserEntitlements(final EntitlementEntity.Retrieve retrieveEntitlement, final WebServiceCallback<C1ConnectorGetEntitlementsResponse> getEntitlementsResponseHandler) throws PreferencesException {
        C1Logger.verbose("[getUserEntitlements] start");

        this.webService.getEntitlements(getUserModel().getUserId(), getEntitlementsResponseHandler);
    }

    /**
     * Returns the stored user id of this Connector SDK instance.
     *
     * @return user id
     */
    public String getUserId() {
        return modelContext.getUserModel().getUserId();
    }

    /**
     * Get User Info
     *
     * @param userInfoHandler the handler for retrieving the async result.
     */
    public void getUserInfo(String serviceId, final WebServiceCallback<C1ConnectorGetUserInfoResponse> userInfoHandler) throws PreferencesException {
        C1Logger.verbose("[getUserInfo] start");

        this.webService.getUserInfo(getUserModel().getUserId(), serviceId, userInfoHandler);
    }

    /**
     * Get User Is Bookmarked
     *
     * @param site                the site the bookmark belongs to.
     * @param documentId          the id of the bookmarked document.
     * @param getBookmarkCallback the handler for retrieving the async result.
     */
    public void getUserIsBookmarked(String site, String documentId, WebServiceCallback<C1IsBookmarkedResponse> getBookmarkCallback) throws PreferencesException
    {
        C1Logger.verbose("[getUserIsBookmarked] start");

        this.webService.getUserIsBookmarked(
                getUserModel().getUserId(),
                settings.getStoreId(),
                documentId,
                site,
                getBookmarkCallback);
    }

    /**
     * Get User Login Info
     *
     * @param userLoginInfoHandler the handler for retrieving the async result.
     */
    public void getUserLoginInfo(final WebServiceCallback<C1ConnectorUserLoginNameResponse> userLoginInfoHandler) throws PreferencesException {
        C1Logger.verbose("[getUserLoginInfo] start");

        this.webService.getUserLoginInfo(getUserModel().getUserId(), userLoginInfoHandler);
    }

    /**
     * Retrieves all user master data values of the current user.
     *
     * @param userMasterDataHandler the handler for retrieving the async result.
     */
    public void getUserMasterdata(final WebServiceCallback<C1ConnectorGetUserMasterDataResponse> userMasterDataHandler) throws PreferencesException {
        C1Logger.verbose("[getUserMasterdata] start");

        this.webService.getUserMasterdata(getUserModel().getUserId(), userMasterDataHandler);
    }

    /**
     * Retrieves a user master data value of the current user.
     *
     * @param userMasterDataKey     the identifier of the value to retrieve of the user.
     * @param userMasterDataHandler the handler for retrieving the async result.
     */
    public void getUserMasterdataValue(UserMasterEntity.Data userMasterDataKey, final WebServiceCallback<C1ConnectorGetUserMasterDataResponse> userMasterDataHandler) throws PreferencesException {
        C1Logger.verbose("[getUserMasterdataValue] start");

        this.webService.getUserMasterdataValue(getUserModel().getUserId(), userMasterDataKey, userMasterDataHandler);
    }

    /**
     * Return stored user model
     *
     * @return user model
     */
    public UserModel getUserModel() {
        return modelContext.getUserModel();
    }

    /**
     * Get OptIns
     *
     * @param retrieveOptIns     See: {@link com.prirovan.connector.sdk.model.entity.OptInEntity.Retrieve} .
     * @param optInResultHandler the handler for retrieving the async result.
     */
    public void getUserOptIns(final OptInEntity.Retrieve[] retrieveOptIns, final WebServiceCallback<C1ConnectorGetOptInResponse[]> optInResultHandler) throws PreferencesException {
        C1Logger.verbose("[getUserOptIns] start");

        this.webService.getUserOptIns(getUserModel().getUserId(), retrieveOptIns, optInResultHandler);
    }

    /**
     * Get User Property
     *
     * @param propertyName       the property name to retrieve for this user.
     * @param getPropertyHandler the handler for retrieving the async result.
     */
    public void getUserProperty(final String propertyName, final WebServiceCallback<C1UserPropertyResponse> getPropertyHandler) throws PreferencesException {
        C1Logger.verbose("[getUserProperty] start");

        this.webService.getUserProperty(getUserModel().getUserId(), settings.getStoreId(), propertyName, getPropertyHandler);
    }

    /**
     * Get User Property From Tracking Id
     *
     * @param propertyName       the property name to retrieve for the users currently linked tracking id.
     * @param getPropertyHandler the handler for retrieving the async result.
     */
    public void getUserPropertyForTrackingId(final String propertyName, final WebServiceCallback<C1UserPropertyResponse> getPropertyHandler) throws PreferencesException {
        C1Logger.verbose("[getUserPropertyForTrackingId] start");

        this.webService.getUserPropertyForTrackingId(getUserModel().getTrackingId(), settings.getStoreId(), propertyName, getPropertyHandler);
    }

    /**
     * Get User Read Documents
     *
     * @param getReadDocumentsHandler the handler for retrieving the async result.
     */
    public void getUserReadDocuments(final WebServiceCallback<C1GetUserReadDocumentsResponse[]> getReadDocumentsHandler) throws PreferencesException {
        C1Logger.verbose("[getUserReadDocuments] start");

        this.webService.getUserReadDocuments(getUserModel().getUserId(), settings.getStoreId(), getReadDocumentsHandler);
    }

    /**
     * Initializes the in-app billing and sets the provided {@link InitInAppPurchasesListener} and {@link PurchaseResultHandler}.
     * If no tracking id is stored yet, the device is registered for the service first.
     *
     * @param serviceId        the service ID used to register the device.
     * @param initListener     The listener for initializing C1 billing
     * @param purchaseHandler  The purchase handler
     */
    public void initializeInAppPurchases(final String serviceId, @Nullable final InitInAppPurchasesListener initListener, @Nullable final PurchaseResultHandler purchaseHandler) {
        checkBillingClientEnabled();
        C1Logger.verbose("[initializeInAppPurchases] start");

        // Each call replaces any earlier controller. It is assigned before registration, so
        // clearUser and the lifecycle methods reach it even while registration is still pending.
        purchaseController = new PurchaseController(
                this,
                context,
                initListener,
                purchaseHandler);

        // Only a null tracking id triggers registration; an empty string counts as present. In
        // that case init() waits until registration succeeds.
        if (getTrackingId() == null) {
            C1Logger.verbose("No tracking id, registering device.");
            try {
                registerDeviceForService(serviceId, new WebServiceCallback<C1ConnectorTrackingIdResponse>() {
                    @Override
                    public void onSuccess(final ApiResponseStatus status, final C1ConnectorTrackingIdResponse response) {
                        purchaseController.init();
                        C1Logger.verbose(response.toString());
                    }

                    @Override
                    public void onCancel() {
                        // A cancel is reported to the listener as an IOException. With no
                        // listener, neither a cancel nor a failure is reported anywhere.
                        if (initListener != null) {
                            initListener.onFailure(new IOException("registerDeviceForService call canceled"));
                        }
                    }

                    @Override
                    public void onFailure(final Exception e) {
                        if (initListener != null) {
                            initListener.onFailure(e);
                        }
                    }
                });
            } catch (PreferencesException e) {
                e.printStackTrace();
                if (initListener != null) {
                    initListener.onFailure(e);
                }
            }
        } else {
            purchaseController.init();
        }
    }

    /**
     * Start the purchase flow for a specific product.
     *
     * @param activity  the activity from which to launch the purchase flow
     * @param productId the product to purchase
     */
    public void makePurchase(final Activity activity, final String productId) throws IllegalStateException {
        checkBillingClientEnabled();
        C1Logger.verbose("[makePurchase] start");

        // purchaseController is assigned only by initializeInAppPurchases, which must have run
        // first. The tracking id check does not cover that.
        if (getTrackingId() == null) {
            throw new IllegalStateException("No tracking Id available");
        }

        purchaseController.makePurchase(activity, productId);
    }

    /**
     * Migrate legacy JSON data to the C1 backend.
     *
     * @param storeId           storeId that will be used as a namespace
     * @param legacyJsonString  JSON string to persist in the context of the provided storeId
     * @param migrationCallback callback to handle API response
     */
    public void migrateJsonData(String storeId, String legacyJsonString, final WebServiceCallback<Void> migrationCallback) {
        webService.postMigrationJsonData(storeId, legacyJsonString, migrationCallback);
    }

    /**
     * Forwards the standard params of {@link android.app.Activity#onActivityResult(int, int, Intent)} to the google sign-in provider.
     *
     * @param requestCode for this activityResult
     * @param resultCode  for this activityResult
     * @param data        for this activityResult
     * @return true if activityResult should be consumed (i.e. returned from standard onActivityResult method)
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false when there is no provider, so the caller handles the result as usual.
        return googleProvider != null && googleProvider.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * App Lifecycle
     */
    public void onDestroy() {
        // Lifecycle calls do nothing until initializeInAppPurchases has created the controller.
        if (purchaseController != null) {
            purchaseController.onDestroy();
        }
    }

    /**
     * App Lifecycle
     */
    public void onPause() {
        if (purchaseController != null) {
            purchaseController.onPause();
        }
    }

    /**
     * App Lifecycle
     */
    public void onResume() {
        if (purchaseController != null) {
            purchaseController.onResume();
        }
    }

    /**
     * Open the subscription detail of the subscription with the passed ID
     *
     * @param subscriptionId the subscriptions ID
     */
    public void openSubscriptionDetails(final String subscriptionId) {
        String packageName = settings.getAppId();
        // The URL comes from a string resource, formatted with the app id from settings (not the
        // context package name) and then the subscription id.
        String url = context.getString(R.string.subscription_detail_url, packageName, subscriptionId);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            // If no app can handle the intent, this is logged at info level and nothing is
            // reported to the caller.
            Timber.i(anfe.getMessage());
        }
    }

    /**
     * Open the subscription overview
     * Note that in most cases this intent will have the side effect of leaving the users current app
     */
    public void openSubscriptionOverview() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.subscription_overview_url)));
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Timber.i(anfe.getMessage());
        }
    }

    /**
     * Returns a list of {@link PurchaseItem} for each of the provided product IDs.
     *
     * @param productIds the product IDs to query
     * @return List<PurchaseItem>
     * @deprecated please use {@link #getStoreProduct(String)} to retrieve product information
     */
    @Deprecated
    public List<PurchaseItem> queryAvailablePurchaseItems(final ArrayList<String> productIds) {
        checkBillingClientEnabled();
        // initializeInAppPurchases must run first; purchaseController is null before that.
        return purchaseController.queryAvailablePurchaseItems(productIds);
    }

    /**
     * Returns a map of {@link PurchasedItem}.
     *
     * @return Map<String, PurchasedItem>
     * @deprecated please use {@link #querySubscriptions()} instead
     */
    @Deprecated
    public Map<String, PurchasedItem> queryPurchasedItems() {
        checkBillingClientEnabled();
        return purchaseController.queryPurchasedItems();
    }

    /**
     * Returns a list of subscription {@link Purchase}s.
     *
     * @return List<Purchase>
     */
    public List<Purchase> querySubscriptions() {
        checkBillingClientEnabled();
        return purchaseController.querySubscriptions();
    }

    /**
     * Manually triggers the refresh of in-app offers.
     *
     * @see #setOnRefreshInAppOffersListener(WebServiceCallback)
     */
    public void refreshInAppOffers() {
        checkBillingClientEnabled();
        this.inAppOfferProvider.refreshInAppOffers(C1ConnectorProductSyncTrigger.MANUAL);
    }

    /**
     * Refresh a single store product once.
     *
     * @param skuId register web service callback to retrieve the result of this method call.
     */
    public void refreshStoreProduct(String skuId, WebServiceCallback<C1ConnectorRefreshStoreProductResponse> callback) {
        checkBillingClientEnabled();
        this.inAppOfferProvider.refreshStoreProduct(skuId, callback);
    }

    /**
     * Register device for a service
     *
     * @param serviceId      Service Id
     * @param registerDeviceHandler the handler for retrieving the async result.
     */
    public void registerDeviceForService(final String serviceId, final WebServiceCallback<C1ConnectorTrackingIdResponse> registerDeviceHandler) throws PreferencesException {
        registerDeviceForService(serviceId, null, registerDeviceHandler);
    }

    /**
     * Register purchase
     *
     * @param developerPayload the developer payload of this purchase.
     * @param originalJson     the original JSON of this purchase.
     * @param signature        the signature of this purchase.
     * @param purchDetailHandler  the handler for retrieving the async result.
     */
    public void registerPurchase(String developerPayload, String originalJson, String signature, String purchaseToken, final WebServiceCallback<C1ConnectorPurchaseResponse> purchDetailHandler) throws PreferencesException {
        registerPurchase(developerPayload, originalJson, signature, purchaseToken, null, purchDetailHandler);
    }

    /**
     * Register a new C1 user with an email address and password as login credentials.
     *
     * @param emailAddress the loginName to (the emailaddress is used as the loginName)
     * @param password the password to set for the user
     * @param resultHandler the handler for retrieving the async result.
     */
    public void registerUser(String emailAddress, String password, final WebServiceCallback<C1ConnectorRegisterUserResponse> resultHandler){
        C1Logger.verbose("[registerUser] start");

        // This calls the web service directly with a zero timestamp and activateGlobally set to
        // true. Unlike the nine-argument overload, no ACTIVATE state update follows.
        this.webService.registerUser(
                null,
                emailAddress,
                null,
                password,
                getTrackingId(),
                settings.getIp(),
                null,
                0L,
                null,
                true,
                resultHandler);
    }

    /**
     * Set a JSON Web Token to be used with JWT services.
     *
     * @param jwt the JSON web token to use
     */
    public void setJSONWebToken(final String jwt) {
        getUserModel().setJwt(jwt);
        // getSessionMode reports JWT from the stored token anyway; the mode set here only matters
        // once the token is cleared.
        settings.setSessionMode(C1ConnectorSessionMode.JWT);
    }

    /**
     * Sets the login ticket.
     *
     * @param loginTicket the login ticket
     */
    public void setLoginTicket(String loginTicket) {
        this.modelContext.setLoginTicket(loginTicket);
    }

    /**
     * Set a listener for refreshInAppOffers calls.
     *
     * @see #refreshInAppOffers()
     */
    public void setOnRefreshInAppOffersListener(WebServiceCallback<C1ConnectorRefreshedInAppOffers> listener) {
        checkBillingClientEnabled();
        this.inAppOfferProvider.setOnRefreshInAppOffersListener(listener);
    }
    /**
     * Set service ticket
     *
     * @param serviceTicket the service ticket
     */
    public void setServiceTicket(final String serviceTicket) {
        this.modelContext.setServiceTicket(serviceTicket);
    }

    /**
     * Set service Session token
     */
    public void setSessionServiceId(final String sessionServiceId) {
        this.modelContext.setSessionServiceId(sessionServiceId);
    }

    /**
     * Set tracking id
     *
     * @param trackingId the tracking id
     */
    public void setTrackingId(final String trackingId) {
        this.modelContext.getUserModel().setTrackingId(trackingId);
    }

    /**
     * Set OptIns
     *
     * @param setOptInsHandler the handler for retrieving the async result.
     * @param optIns           the set of optIns that the user has stated consent on.
     */
    public void setUserOptIns(final WebServiceCallback<Void> setOptInsHandler, final OptInEntity.Modify[]... optIns) throws PreferencesException {
        C1Logger.verbose("[setUserOptIns] start");

        // Each vararg is itself an array and becomes one parameter object. For example,
        // setUserOptIns(h, a, b) sends two of them. With no optIns, an empty array is sent.
        ModifyUserOptinParameterInfo[] params = new ModifyUserOptinParameterInfo[optIns.length];
        for (int i = 0; i < optIns.length; i++) {
            params[i] = new ModifyUserOptinParameterInfo(optIns[i]);
        }
        this.webService.setUserOptIns(getUserModel().getUserId(), setOptInsHandler, params);
    }

    /**
     * Sign out of the current session, depending on how the user is signed in,
     * and clear the stored user data except the tracking id.
     *
     * @param ssoGlobalToken the global SSO token used to terminate an external session.
     * @param handler the handler for retrieving the async result.
     */
    public void signOut(String ssoGlobalToken, WebServiceCallback<Void> handler) {

        // The local cleanup runs only after the remote sign-out reports success. On failure or
        // cancel, the stored session data is kept.
        WebServiceCallback<Void> logoutCallback = new WebServiceCallback<Void>() {

            @Override
            public void onSuccess(final ApiResponseStatus status, final Void response) {
                // clean user model except tracking id
               getUserModel().deleteExceptTrackingId();
               // delete JWT
               clearJSONWebToken();

                // A failure here is only printed; the remaining local cleanup still runs.
                try {
                    modelContext.addTrackEntity(null);
                } catch (PreferencesException e) {
                    e.printStackTrace();
                }

               // delete service id
               getUserModel().delete("service_id");
               // delete google signin clientId
               getUserModel().delete("google_client_id");
               // set session mode to undefined
               settings.setSessionMode(C1ConnectorSessionMode.UNDEFINED);

               // Reports OK with a null body after everything in the user model except the
               // tracking id has been cleared.
               handler.onSuccess(ApiResponseStatus.OK, null);
            }

            @Override
            public void onFailure(final Exception e) {
                handler.onFailure(e);
            }

            @Override
            public void onCancel() {
                handler.onCancel();
            }
        };


        // The branches follow the same priority as getSessionMode. A JWT sign-out is local only
        // and sends no request.
        if (hasText(googleProvider.getIdentifierToken())) {

            googleProvider.signOut(logoutCallback);
        } else if (hasText(getJSONWebToken())) {

            logoutCallback.onSuccess(ApiResponseStatus.OK, null);
        } else if (hasText(getGlobalSessionToken())) {

            try {
                // Google and JWT are already ruled out above, so this reads the mode held in
                // settings. Any mode other than INTERNAL is treated as an SSO session and ended
                // with the given ssoGlobalToken.
                if (getSessionMode() == C1ConnectorSessionMode.INTERNAL) {
                    terminateGlobalSession(logoutCallback);
                } else {
                    terminateServiceSSOSession(ssoGlobalToken, getUserModel().getSessionId(), logoutCallback);
                }
            } catch (PreferencesException e) {
                e.printStackTrace();
                // The cleanup callback is skipped, so the local session data stays in place.
                handler.onFailure(e);
            }
        } else {
            // A stored service session token with no global session token does not count as signed
            // in here.
            handler.onFailure(new IllegalStateException("User is not signed in!"));
        }
    }

    /**
     * Terminate a global SSO session.
     *
     * @param ssoGlobalToken Global SSO session token (ssoGlobalToken).
     * @param handler the handler for retrieving the async result.
     */
    public void terminateGlobalSSOSession(final String ssoGlobalToken, final WebServiceCallback<Void> handler) throws PreferencesException {
        C1Logger.verbose("[terminateGlobalSSOSession] start");

        this.webService.terminateGlobalSSOSession(ssoGlobalToken, handler);
        settings.setSessionMode(C1ConnectorSessionMode.EXTERNAL);
    }

    /**
     * Terminate the current global session.
     *
     * @param terminateGlobalSessionHandler the handler for retrieving the async result.
     */
    public void terminateGlobalSession(final WebServiceCallback<Void> terminateGlobalSessionHandler) throws PreferencesException {
        C1Logger.verbose("[terminateGlobalSession] start");

        this.webService.terminateGlobalSession(getUserModel().getSessionId(), terminateGlobalSessionHandler);
        // This sets INTERNAL even though the session is being ended. On success, signOut's cleanup
        // then sets UNDEFINED.
        settings.setSessionMode(C1ConnectorSessionMode.INTERNAL);
    }

    /**
     * Terminate a C1 service SSO session.
     *
     * @param ssoGlobalToken    to terminate the session.
     * @param ssoServiceHandler the handler for retrieving the async result.
     */
    public void terminateServiceSSOSession(final String ssoGlobalToken, final String ssoSessionToken, final WebServiceCallback<Void> ssoServiceHandler) throws PreferencesException {
        C1Logger.verbose("[terminateServiceSSOSession] start");

        this.webService.terminateServiceSSOSession(ssoGlobalToken, ssoSessionToken, ssoServiceHandler);
        settings.setSessionMode(C1ConnectorSessionMode.EXTERNAL);
    }

    /**
     * Terminate service session
     *
     * @param serviceId             Service Id
     * @param serviceSessionHandler the handler for retrieving the async result.
     */
    public void terminateServiceSession(final String serviceId, final WebServiceCallback<Void> serviceSessionHandler) throws PreferencesException {
        C1Logger.verbose("[terminateServiceSession] start");

        this.webService.terminateServiceSession(serviceId, getUserModel().getSessionServiceId(), serviceSessionHandler);
        settings.setSessionMode(C1ConnectorSessionMode.INTERNAL);
    }

    /**
     * Returns a string containing a concise, human-readable description of this object.
     *
     * @return a printable representation of this object.
     */
    @Override
    public String toString() {
        return "Connector{" +
                "connectorSettings=" + settings +
                ", mModelContext=" + modelContext +
                '}';
    }

    /**
     * Track Event with metadata
     *
     * @param serviceId          the service the event is tracked for.
     * @param userEvents         an array of events.
     * @param trackResultHandler the handler for retrieving the async result.
     */
    public void trackEvent(String serviceId, TrackEntity.Event[] userEvents, final WebServiceCallback<C1ConnectorFlushEventsResponse> trackResultHandler) throws PreferencesException {
        C1Logger.verbose("[trackEvent] start");

        trackingController.trackEvent(serviceId, userEvents, trackResultHandler);
    }

    /**
     * Update given contractor for the user list
     *
     * @param contractor the contractor to update
     * @param callback callback for new contractor
     */
    public void updateContractor(String contractor, final WebServiceCallback<Void> callback) {
        this.webService.updateContractor(getUserModel().getUserId(), contractor, callback);
    }

    /**
     * Update device on a service
     *
     * @param serviceId            C1 service Id
     * @param campaignId           campaign id
     * @param updateDeviceHandler  the handler for retrieving the async result.
     */
    public void updateDeviceOnService(final String serviceId, final String campaignId, final WebServiceCallback<C1ConnectorTrackingIdResponse> updateDeviceHandler) throws PreferencesException {
        C1Logger.verbose("[updateDeviceOnService] start");

        // This builds the same device parameters as registerDeviceForService.
        this.webService.updateDeviceForService(DeviceDataUtil.getDeviceParameterInfo(context, settings, getUserModel(), serviceId, campaignId), updateDeviceHandler);
    }

    /**
     * Update User Account State
     *
     * @param userState See: {@link  ManagerEntity.UserState} .
     * @param updateUserStateHandler           the handler for retrieving the async result.
     */
    public void updateUserAccountState(final ManagerEntity.UserState userState, final WebServiceCallback<C1ConnectorUpdateUserAccountStateResponse> updateUserStateHandler) throws PreferencesException {
        updateUserAccountState(userState, null, updateUserStateHandler);
    }

    /**
     * Update user's login alias
     *
     * @param userLoginAlias        the login name alias of the user
     * @param updateLoginNameHandler the handler for retrieving the async result.
     */
    public void updateUserLoginAlias(final String userLoginAlias, final WebServiceCallback<Void> updateLoginNameHandler) throws PreferencesException {
        C1Logger.verbose("[updateUserLoginAlias] start");

        this.webService.updateUserLoginAlias(getUserModel().getUserId(), userLoginAlias, updateLoginNameHandler);
    }

    /**
     * Update user's login name
     *
     * @param userLoginName         the login name of the user
     * @param updateLoginNameHandler the handler for retrieving the async result.
     */
    public void updateUserLoginName(final String userLoginName, final WebServiceCallback<Void> updateLoginNameHandler) throws PreferencesException {
        C1Logger.verbose("[updateUserLoginName] start");

        this.webService.updateUserLoginName(getUserModel().getUserId(), userLoginName, updateLoginNameHandler);
    }

    /**
     * Update user login password
     *
     * @param newLoginPassword        the new password of the user
     * @param updateLoginPasswordHandler the handler for retrieving the async result.
     */
    public void updateUserLoginPassword(final String newLoginPassword, final WebServiceCallback<Void> updateLoginPasswordHandler) throws PreferencesException {
        updateUserLoginPassword(null, newLoginPassword, updateLoginPasswordHandler);
    }

    /**
     * Update user master data values of the current user.
     *
     * @param userMasterDataValues  {@link UserMasterEntity.Data}
     * @param userMasterDataHandler the handler for retrieving the async result.
     */
    public void updateUserMasterdata(UserMasterEntity.Data[] userMasterDataValues, WebServiceCallback<Void> userMasterDataHandler) throws PreferencesException {
        C1Logger.verbose("[updateUserMasterdata] start");

        this.webService.updateUserMasterData(getUserModel().getUserId(), userMasterDataValues, userMasterDataHandler);
    }

    /**
     * Update or add a single user master data value.
     *
     * @param userMasterDataValue the new value to set to the user
     * @param userMasterDataHandler        the handler for retrieving the async result.
     */
    public void updateUserMasterdataValue(UserMasterEntity.Data userMasterDataValue, WebServiceCallback<Void> userMasterDataHandler) throws PreferencesException {
        C1Logger.verbose("[updateUserMasterdataValue] start");

        // The single value is sent as a one-element array through updateUserMasterdata.
        updateUserMasterdata(new UserMasterEntity.Data[]{userMasterDataValue}, userMasterDataHandler);
    }

    /**
     * Verify a global session.
     *
     * @param resultHandler the handler for retrieving the async result.
     */
    public void validateGlobalSession(final WebServiceCallback<C1ConnectorSessionResponse> resultHandler) throws PreferencesException {
        C1Logger.verbose("[validateGlobalSession] start");

        this.webService.validateGlobalSession(getUserModel().getSessionId(), resultHandler);
        settings.setSessionMode(C1ConnectorSessionMode.INTERNAL);
    }

    /**
     * Validates a service sso session
     *
     * @param ssoGlobalToken    the global sso session token
     * @param ssoServiceId      service id
     * @param autoCreate         specifies whether a service session should be created automatically
     * @param ssoServiceHandler result handler
     */
    public void validateServiceSSOSession(final String ssoGlobalToken, final String ssoServiceId, final boolean autoCreate, final WebServiceCallback<Void> ssoServiceHandler) throws PreferencesException {
        C1Logger.verbose("[validateServiceSSOSession] start");

        this.webService.validateServiceSSOSession(ssoGlobalToken, ssoServiceId, autoCreate, ssoServiceHandler);
        settings.setSessionMode(C1ConnectorSessionMode.EXTERNAL);
    }

    /**
     * Verify a service session
     *
     * @param serviceId         Service ID (service).
     * @param serviceSessionHandler the handler for retrieving the async result.
     */
    public void validateServiceSession(final String serviceId, final WebServiceCallback<C1ConnectorSessionResponse> serviceSessionHandler) throws PreferencesException {
        C1Logger.verbose("[validateServiceSession] start");

        this.webService.validateServiceSession(serviceId, getUserModel().getSessionServiceId(), serviceSessionHandler);
        settings.setSessionMode(C1ConnectorSessionMode.INTERNAL);
    }


// endregion

    /**
     * Create a global session using the stored login ticket.
     *
     * @param loginName    the user's login name
     * @param password     the user's password
     * @param saveToken    set to true to save the session token in the connector preferences.
     * @param globalSessionHandler the handler for retrieving the async result.
     */
    public void createGlobalSession(String loginName, String password, Boolean saveToken, final WebServiceCallback<C1ConnectorSessionResponse> globalSessionHandler) throws PreferencesException {
        // This uses the login ticket stored in the user model, for example one set with
        // setLoginTicket.
        createGlobalSession(loginName, password, saveToken, getLoginTicket(), globalSessionHandler);
    }

    /**
     * Creates a service SSO session.
     *
     * @param ssoSessionToken       Global SSO session token (ssoGlobalToken).
     * @param serviceId             Service ID (service).
     * @param serviceTicket         Service ticket.
     * @param ssoServiceCallback    the handler for retrieving the async result.
     */
    public void createServiceSSOSession(final String ssoSessionToken, final String serviceId, String redirectUri, final String serviceTicket, final WebServiceCallback<C1ConnectorSSOSessionResponse> ssoServiceCallback) throws PreferencesException {
        C1Logger.verbose("[createServiceSSOSession] start");

        // redirectUri may be null, as the four-argument overload passes it.
        this.webService.createServiceSSOSession(ssoSessionToken, serviceId, redirectUri, serviceTicket, getTrackingId(), settings.getOrigin(), settings.getIp(), ssoServiceCallback);
        settings.setSessionMode(C1ConnectorSessionMode.EXTERNAL);
    }

    /**
     * Get User Account State
     *
     * @param userId              the userId to.
     * @param getUserStateHandler the handler for retrieving the async result.
     */
    public void getUserAccountState(String userId, final WebServiceCallback<C1ConnectorGetUserStateResponse> getUserStateHandler) throws PreferencesException {
        // A null or empty userId asks for the current user's own state. Otherwise both the current
        // user id and the given one are sent.
        if (!TextUtils.isEmpty(userId)) {
            this.webService.getUserAccountState(getUserModel().getUserId(), userId, getUserStateHandler);
        } else {
            this.webService.getUserAccountState(getUserModel().getUserId(), getUserStateHandler);
        }
    }

    /**
     * Migrate legacy JSON data to the C1 backend.
     *
     * @param storeId           storeId that will be used as a namespace
     * @param legacyJson        JSON to persist in the context of the provided storeId
     * @param migrationCallback callback to handle API response
     */
    public void migrateJsonData(String storeId, JSONObject legacyJson, final WebServiceCallback<Void> migrationCallback) {
        // legacyJson must not be null; it is sent in its compact toString form.
        webService.postMigrationJsonData(storeId, legacyJson.toString(), migrationCallback);
    }

    /**
     * Register device for a service
     *
     * @param serviceId      Service Id
     * @param campaignId campaign id
     * @param registerDeviceHandler the handler for retrieving the async result.
     */
    public void registerDeviceForService(final String serviceId, String campaignId, final WebServiceCallback<C1ConnectorTrackingIdResponse> registerDeviceHandler) throws PreferencesException {
        C1Logger.verbose("[registerDeviceForService] start");

        this.webService.registerDeviceForService(DeviceDataUtil.getDeviceParameterInfo(context, settings, getUserModel(), serviceId, campaignId), registerDeviceHandler);
    }

    /**
     * Register purchase. Falls back to the stored purchase user id if no user id is set.
     *
     * @param developerPayload the developer payload of this purchase.
     * @param originalJson     the original JSON of this purchase.
     * @param signature        the signature of this purchase.
     * @param userInfo         optional information about the user.
     * @param purchDetailHandler  the handler for retrieving the async result.
     */
    public void registerPurchase(String developerPayload, String originalJson, String signature, String purchaseToken, String userInfo, final WebServiceCallback<C1ConnectorPurchaseResponse> purchDetailHandler) throws PreferencesException {
        C1Logger.verbose("[registerPurchase] start");

        // If the user model holds no id, the id from the purchases preferences file is used. If
        // neither has one, the empty string is sent.
        String userId = getUserModel().getUserId();
        if (TextUtils.isEmpty(userId)) {
            userId = context.getSharedPreferences("com.prirovan.connector.sdk.purchases", Context.MODE_PRIVATE).getString("purchase_user_id", "");
        }
        this.webService.registerPurchase(userId, getTrackingId(), settings.getStoreId(), settings.getAppId(), developerPayload, originalJson, signature, purchaseToken, userInfo, purchDetailHandler);
    }

    /**
     * Update User Account State
     *
     * @param userState See: {@link ManagerEntity.UserState} .
     * @param updateUserState        the handler for retrieving the async result.
     */
    public void updateUserAccountState(final ManagerEntity.UserState userState, final String serviceId, final WebServiceCallback<C1ConnectorUpdateUserAccountStateResponse> updateUserState) throws PreferencesException {
        C1Logger.verbose("[updateUserAccountState] start");

        this.webService.updateUserAccountState(getUserModel().getUserId(), userState, serviceId, updateUserState);
    }

    /**
     * Change the user's password.
     *
     * @param oldPassword            the current password
     * @param newPassword            the new password
     * @param updateLoginPasswordHandler the handler for retrieving the async result.
     */
    public void updateUserLoginPassword(String oldPassword, String newPassword, WebServiceCallback<Void> updateLoginPasswordHandler) throws PreferencesException
    {
        C1Logger.verbose("[updateUserLoginPassword] start");

        this.webService.updateUserLoginPassword(getUserModel().getUserId(), oldPassword, newPassword, updateLoginPasswordHandler);
    }

    /**
     * Create a global C1 session with the given login ticket.
     *
     * @param loginName        the user's login name
     * @param password         the user's password
     * @param saveSessionToken set to true to save the session token in the connector preferences.
     * @param loginTicket      the login ticket
     * @param globalSessionHandler  the handler for retrieving the async result.
     */
    public void createGlobalSession(String loginName, String password, Boolean saveSessionToken, String loginTicket, final WebServiceCallback<C1ConnectorSessionResponse> globalSessionHandler) throws PreferencesException {
        C1Logger.verbose("[createGlobalSession] start");

        this.webService.createGlobalSession(loginTicket, loginName, password, getTrackingId(), settings.getOrigin(), settings.getIp(), saveSessionToken,globalSessionHandler);
        settings.setSessionMode(C1ConnectorSessionMode.INTERNAL);
    }

    public void getEntitlementsForTrackingId(final Long fromDate, final Long toDate, final String[] specificBooks, final WebServiceCallback<C1ConnectorGetEntitlementsResponse> getEntitlementsHandler) {
        C1Logger.verbose("[getUserEntitlementsForTrackingId] start");

        this.webService.getEntitlementsByTrackingId(getUserModel().getTrackingId(), new EntitlementParameterInfo(settings.getStoreId(), fromDate, toDate, specificBooks), getEntitlementsHandler);
    }

    /**
     * Get User Entitlements
     *
     * @param fromDate              Optional: Return all entitlements that are valid from a specific data onwards.
     * @param toDate                Optional: Return all entitlements that to be valid until a specific date.
     * @param specificBooks         Optional: An array of ids for which to return the entitlements.
     * @param getEntitlementHandler the handler for retrieving the async result.
     */
    public void getEntitlementsForUser(final Long fromDate, final Long toDate, final String[] specificBooks, final WebServiceCallback<C1ConnectorGetEntitlementsResponse> getEntitlementHandler) {
        C1Logger.verbose("[getUserEntitlementsForUser] start");

        this.webService.getEntitlements(getUserModel().getUserId(), new EntitlementParameterInfo(settings.getStoreId(), fromDate, toDate, specificBooks), getEntitlementHandler);
    }

    /**
     * Register a new C1 user after synchronizing the time, using the synchronized time as registration timestamp.
     *
     * @param emailAddress the loginName to (the emailaddress is used as the loginName)
     * @param password the password to set for the user
     * @param activateGlobally if the user is activated after registration
     * @param resultHandler the handler for retrieving the async result.
     */
    public void registerUser(String emailAddress, String password, Boolean activateGlobally, final WebServiceCallback<C1ConnectorRegisterUserResponse> resultHandler) throws PreferencesException {
        // Attempt to sync clock
        ((C1ConnectorTimeProviderImpl) timeProvider).synchronizeTimeIfNeededAsync(
                new C1ConnectorTimeProvider.TimeSyncCallback() {
                    @Override
                    public  void onFinish(final boolean success, final Date now) {
                        // This runs whether or not the sync succeeded: success and now are
                        // ignored, and the provider's current time is read in milliseconds since
                        // the epoch. The cast above holds for the provider built in the
                        // constructor. Assigning a different C1ConnectorTimeProvider to the public
                        // field makes that cast throw ClassCastException.
                        long registrationTimestamp = timeProvider.getTime().getTime();
                        try {
                            registerUser(null, emailAddress, null, password, null, registrationTimestamp, null, activateGlobally, resultHandler);
                        } catch (PreferencesException e) {
                            e.printStackTrace();
                            resultHandler.onFailure(e);
                        }
                    }
                }
        );

    }

    /**
     * Register a new C1 user and activate it afterwards if requested.
     *
     * @param emailAddress          the email address used as login name
     * @param password              the password to set for the user
     * @param registrationTimestamp the registration timestamp
     * @param activateGlobally      if the user is activated after registration
     * @param resultHandler         the handler for retrieving the async result.
     */
    public void registerUser(String loginName, String emailAddress, String loginAlias, String password, String serviceId, Long registrationTimestamp, String userInfo, Boolean activateGlobally, final WebServiceCallback<C1ConnectorRegisterUserResponse> resultHandler) throws PreferencesException {
        C1Logger.verbose("[registerUser] start");

        this.webService.registerUser(loginName, emailAddress, loginAlias, password, getTrackingId(), settings.getIp(), serviceId, registrationTimestamp, userInfo, activateGlobally, new WebServiceCallback<C1ConnectorRegisterUserResponse>() {
            @Override
            public void onSuccess(final ApiResponseStatus status, final C1ConnectorRegisterUserResponse response) {
                // activateGlobally is unboxed here, so it must not be null. The activation request
                // is sent with no handler and is not awaited. resultHandler gets success right
                // after the request is issued, and a PreferencesException from it is only printed.
                if (activateGlobally) {
                    C1Logger.verbose("[activateUserGlobally] start");
                    try {
                        // This targets whatever user id the user model holds at this moment.
                        updateUserAccountState(ManagerEntity.UserState.ACTIVATE, null, null);
                    } catch (PreferencesException e) {
                        e.printStackTrace();
                    }
                }
                resultHandler.onSuccess(status, response);
            }

            @Override
            public void onCancel() {
                resultHandler.onCancel();
            }

            @Override
            public void onFailure(final Exception e) {
                resultHandler.onFailure(e);
            }
        });
    }

    /**
     * Terminate a global session. The current session is terminated locally, any other one remotely.
     *
     * @param sessionToken                  the global session token to terminate
     * @param terminateGlobalSessionHandler the handler for retrieving the async result.
     */
    public void terminateGlobalSession(String sessionToken, final WebServiceCallback<Void> terminateGlobalSessionHandler) throws PreferencesException {
        C1Logger.verbose("[terminateGlobalSession] start");

        String sessionId = getUserModel().getSessionId();
        // Only the stored session goes through the local path, which also sets the mode. Any other
        // token, or no stored session at all, is ended remotely without touching the mode.
        if (sessionId != null && sessionId.equals(sessionToken)) {
            terminateGlobalSession(terminateGlobalSessionHandler);
        } else {
            this.webService.terminateRemoteGlobalSession(sessionToken, terminateGlobalSessionHandler);
        }
    }

    /**
     * Verify the given global session.
     *
     * @param sessionToken  the global session token to verify
     * @param resultHandler the handler for retrieving the async result.
     */
    public void validateGlobalSession(String sessionToken, final WebServiceCallback<C1ConnectorSessionResponse> resultHandler) throws PreferencesException {
        C1Logger.verbose("[validateGlobalSession] start");

        this.webService.validateGlobalSession(sessionToken, resultHandler);
        String sessionId = getUserModel().getSessionId();
        // The request is sent either way, but the mode changes only when the validated token is
        // the stored session.
        if (sessionId != null && sessionId.equals(sessionToken)) {
            settings.setSessionMode(C1ConnectorSessionMode.INTERNAL);
        }
    }

    /**
     * Assigns open purchases to the current user.
     *
     * @deprecated
     */
    @Deprecated
    public void registerUser(String loginName) {
        checkBillingClientEnabled();
        C1Logger.verbose("[registerUser] start");

        // initializeInAppPurchases must run first. The purchases are assigned to the user id from
        // the user model.
        purchaseController.assignPurchasesToUser(getUserModel().getUserId());
    }
}
