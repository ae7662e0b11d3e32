/*
 * Turns each SDK operation into a Retrofit call against one of two base URLs, the API URL or the
 * CIP URL, and runs it as a task made by CommonAsyncTaskFactory that reports back through a
 * WebServiceCallback. init builds one process-wide instance and getInstance returns it; every call
 * shares one OkHttp client with three interceptors, a disk cache and fixed timeouts. Most
 * user-scoped methods choose between a user-id endpoint and a JWT endpoint from
 * settings.getSessionMode(). Many session, ticket, user and tracking-id methods wrap the caller's
 * callback so the shared ModelContext is updated before the caller is told.
 */
package com.prirovan.connector.sdk.remoting;

import android.content.Context;
import android.text.TextUtils;

import com.prirovan.connector.sdk.datamodel.ApiOffer;
import com.prirovan.connector.sdk.datamodel.parameter.AssignPurchaseParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.BookmarkParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.ChangeLoginAliasParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.ChangeLoginParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.ChangePasswordParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.CreateGlobalSSOSessionParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.CreateGlobalSessionParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.CreateServiceSSOSessionParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.CreateServiceSessionParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.CreateServiceTicketParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.DeviceParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.EntitlementParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.ModifyUserOptinParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.MultipleUserPropertiesParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.OAuthLoginParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.RegisterPurchaseParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.RegisterUserParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.UserPropertyParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.ValidateAppleSignInParameterInfo;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorFlushEventsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetContractorsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetEntitlementsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetInAppOffersResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetLoginTicketResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetOptInResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetRecommendationResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetServiceTicketResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetUserInfoResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetUserMasterDataResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetUserStateResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorMatchingUserGroupsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorOAuthLoginResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorPurchaseResponse;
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
import com.prirovan.connector.sdk.datamodel.responses.C1ValidateAppleRefreshtokenResult;
import com.prirovan.connector.sdk.datamodel.responses.C1ValidateCockpitConfigurationResponse;
import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.model.ModelContext;
import com.prirovan.connector.sdk.model.entity.ManagerEntity;
import com.prirovan.connector.sdk.model.entity.OptInEntity;
import com.prirovan.connector.sdk.model.entity.TrackEntity;
import com.prirovan.connector.sdk.model.entity.UserMasterEntity;
import com.prirovan.connector.sdk.ntp.C1ConnectorTimeProvider;
import com.prirovan.connector.sdk.util.DateJsonAdapter;
import com.prirovan.connector.sdk.util.DeviceDataUtil;
import com.squareup.moshi.Moshi;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

import com.prirovan.connector.sdk.callbacks.DeviceUpdateCallback;

/**
 * Holds the two Retrofit services and the shared collaborators that each request method needs.
 * Each API method builds a Call, hands it to taskFactory together with timeProvider, settings and
 * context, and starts the resulting task with executeTask.
 */
public class WebService {
    /**
     * Tells getContentRecommendations which query key carries idValue. TRACKING sends tracking_id
     * and CMS sends cms_id. USER sends user_id, except in JWT session mode, where the stored JWT
     * goes under jwt and idValue is left unused.
     */
    public enum IdType {
        TRACKING,
        USER,
        CMS
    }

    /**
     * Filter for fetchMatchingUserGroups. REALTIME and CAMPAIGN add an action_type value of
     * realtime or campaign. ALL, like a null type, adds no action_type key at all.
     */
    public enum ActionType {
        ALL,
        REALTIME,
        CAMPAIGN
    }

    // ---------------------------------------------------------------------------------------------
    //  Singleton
    // ---------------------------------------------------------------------------------------------
    public static WebService instance;

    /**
     * Returns the instance recorded by init. Before init has stored one, Objects.requireNonNull
     * throws a NullPointerException with the message Instance is not initialized instead of
     * returning null.
     */
    public static WebService getInstance() {
        return Objects.requireNonNull(instance, "Instance is not initialized");
    }

    /**
     * Creates the shared instance on the first call only. Later calls return the existing instance
     * and ignore all their arguments, including a null context. The method is synchronized, so two
     * first calls racing on different threads cannot both build a client and a cache. A null
     * context on the first call throws NullPointerException and leaves instance null, so a later
     * call can still succeed.
     */
    public static synchronized WebService init(Context context, C1ConnectorSettings settings, ModelContext modelContext, C1ConnectorTimeProvider timeProvider, CommonAsyncTaskFactory taskFactory) {
        if (instance == null) {
            if (context != null) {
                instance = new WebService(context, settings, modelContext, timeProvider, taskFactory);
            } else {
                throw new NullPointerException("Context can not be null");
            }
        }
        return instance;
    }

    /**
     * Builds the whole networking stack eagerly: Moshi, a disk cache under the context's cache
     * directory, one OkHttpClient and two Retrofit services. Calling this public constructor
     * directly does not set instance, so only init makes the object reachable through getInstance.
     * context must be non-null, because getCacheDir is called on it.
     */
    public WebService(Context context, C1ConnectorSettings settings, ModelContext modelContext, C1ConnectorTimeProvider timeProvider, CommonAsyncTaskFactory taskFactory) {
        this.context = context;
        this.modelContext = modelContext;
        this.settings = settings;
        this.timeProvider = timeProvider;
        this.taskFactory = taskFactory;

        // Registers DateJsonAdapter for java.util.Date, so every body converted by either Retrofit
        // service reads and writes dates through that adapter.
        Moshi moshi = new Moshi.Builder()
                .add(Date.class, new DateJsonAdapter())
                .build();

        // The HTTP cache lives in an HttpCache folder inside the app cache directory. It is capped
        // at 10 * 1024 * 1024 = 10,485,760 bytes, and OkHttp evicts older entries once that size
        // is exceeded.
        File cacheLocation = new File(context.getCacheDir().getAbsolutePath(), "HttpCache");
        Cache cache = new Cache(cacheLocation, 10 * 1024 * 1024);

        // OkHttp runs application interceptors in the order they are added: AuthHeaderInterceptor
        // first, then JwtHeaderInterceptor, then LoggingInterceptor. So logging is reached only
        // after both header interceptors have handled the request. Each interceptor is given this
        // WebService. The connect, read and write timeouts are 60 seconds each.
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .addInterceptor(new AuthHeaderInterceptor(this))
                .addInterceptor(new JwtHeaderInterceptor(this))
                .addInterceptor(new LoggingInterceptor(this))
                .cache(cache)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);

        OkHttpClient httpClient = httpClientBuilder.build();

        // One builder serves both services, so they share the Moshi converter and the same
        // OkHttpClient, with its interceptors, cache and connection pool. Only the base URL
        // differs between the two build calls.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .client(httpClient);

        // Calling baseUrl on the shared builder replaces the previous value, so each build
        // captures its own URL. Retrofit rejects a base URL whose path does not end in a slash,
        // and that would make this constructor throw.
        apiService = retrofitBuilder
                .baseUrl(settings.getApiBaseUrl())
                .build()
                .create(C1Service.class);

        // cipService handles the purchase assignment, purchase registration, in-app offer and JSON
        // migration calls in this class. Every other method goes through apiService.
        cipService = retrofitBuilder
                .baseUrl(settings.getCipBaseUrl())
                .build()
                .create(C1CipService.class);
    }

    // ---------------------------------------------------------------------------------------------
    //  Properties
    // ---------------------------------------------------------------------------------------------
    public Context context;
    /**
     * Proxy for C1Service on settings.getApiBaseUrl(). It is assigned once in the constructor and
     * used by all methods except the four CIP ones.
     */
    public C1Service apiService;
    public C1CipService cipService;
    /**
     * Shared state store. Methods read the stored JWT, user id and tracking id from its user
     * model, and write session ids, tickets and tracking ids back after responses arrive, so later
     * requests pick up the new values.
     */
    public ModelContext modelContext;
    public C1ConnectorSettings settings;
    public C1ConnectorTimeProvider timeProvider;
    /**
     * Creates the CommonAsyncTask for each Call. The terminate methods use an overload that also
     * takes HttpURLConnection.HTTP_NOT_FOUND; what the task does with that code is decided by the
     * factory and task, not here.
     */
    public CommonAsyncTaskFactory taskFactory;

    // ---------------------------------------------------------------------------------------------
    //  API [Authentication]
    // ---------------------------------------------------------------------------------------------

    /**
     * Create login ticket
     *
     * @param callback
     */
    @SuppressWarnings("unchecked")
    public void createLoginTicket(WebServiceCallback<C1ConnectorGetLoginTicketResponse> callback) {
        // Requests a fresh login ticket and stores it in the user model before the caller's
        // callback runs, so later code can read it from the model. The ticket is stored on every
        // onSuccess, whatever ApiResponseStatus is reported. Failures and cancellation pass
        // through unchanged.
        Call call = apiService.authCreateLoginTicket();
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, new WebServiceCallback<C1ConnectorGetLoginTicketResponse>() {
            @Override
            public void onSuccess(ApiResponseStatus status, C1ConnectorGetLoginTicketResponse response) {
                modelContext.getUserModel().setLoginTicket(response.getLogin_ticket());

                callback.onSuccess(status, response);
            }

            @Override
            public void onFailure(Exception exception) {
                callback.onFailure(exception);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
        task.executeTask();
    }

    /**
     * Create GlobalSession
     *
     * @param loginTicket
     * @param login
     * @param password
     * @param trackingId
     * @param origin
     * @param ipAddress
     * @param stayLoggedIn
     * @param callback
     */
    @SuppressWarnings("unchecked")
    public void createGlobalSession(String loginTicket, String login, String password, String trackingId, String origin, String ipAddress, Boolean stayLoggedIn, WebServiceCallback<C1ConnectorSessionResponse> callback) {
        // Exchanges a login ticket, login and password for a global session. All arguments,
        // including a possibly null stayLoggedIn, go unchanged into
        // CreateGlobalSessionParameterInfo.
        Call call = apiService.authCreateGlobalSession(new CreateGlobalSessionParameterInfo(loginTicket, login, password, trackingId, origin, ipAddress, stayLoggedIn));
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, new WebServiceCallback<C1ConnectorSessionResponse>() {
            @Override
            public void onSuccess(ApiResponseStatus status, C1ConnectorSessionResponse response) {
                // Only an OK status changes stored state. First the login ticket, service ticket
                // and service session id are deleted, since the log marks them obsolete once a
                // global session exists; then the new session id is saved. Any other status
                // reaches the caller with the model untouched.
                if (status == ApiResponseStatus.OK) {
                    modelContext.getUserModel().delete("login_ticket", "service_ticket", "session_service_id");
                    modelContext.getUserModel().setSessionId(response.getSession().getId());
                    C1Logger.verbose("globalSessionToken set. Resetting obsolete loginTicket, serviceSessionTicket, serviceSessionToken.");
                }

                callback.onSuccess(status, response);
            }

            @Override
            public void onFailure(Exception exception) {
                callback.onFailure(exception);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
        task.executeTask();
    }

    /**
     * Terminate GlobalSession
     *
     * @param globalSessionToken
     * @param callback
     */
    @SuppressWarnings("unchecked")
    public void terminateGlobalSession(String globalSessionToken, WebServiceCallback<Void> callback) {
        // Ends the global session named by globalSessionToken. On an OK status it clears
        // everything in the user model except the tracking id, so login state is gone but the
        // tracking identity is kept.
        Call call = apiService.authTerminateGlobalSessions(globalSessionToken);
        // This create overload also receives 404 (HTTP_NOT_FOUND). The terminate methods use it;
        // create and validate calls use the plain overload.
        CommonAsyncTask task = taskFactory.create(call, HttpURLConnection.HTTP_NOT_FOUND, timeProvider, settings, context, new WebServiceCallback<Void>() {
            @Override
            public void onSuccess(ApiResponseStatus status, Void response) {
                if (status == ApiResponseStatus.OK) {
                    modelContext.getUserModel().deleteExceptTrackingId();
                    C1Logger.verbose("globalSessionToken was reset. Resetting loginTicket, serviceSessionTicket, serviceSessionToken, userId as well.");
                }

                callback.onSuccess(status, response);
            }

            @Override
            public void onFailure(Exception exception) {
                callback.onFailure(exception);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
        task.executeTask();
    }

    /**
     * Terminate GlobalSession indicated by sessionId
     *
     * @param globalSessionToken
     * @param callback
     */
    @SuppressWarnings("unchecked")
    public void terminateRemoteGlobalSession(String globalSessionToken, WebServiceCallback<Void> callback) {
        // Sends the same termination request as terminateGlobalSession, but passes the caller's
        // callback straight to the task and omits the 404 argument. The locally stored session,
        // tickets and user id therefore stay as they are.
        Call call = apiService.authTerminateGlobalSessions(globalSessionToken);
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }

    /**
     * Create ServiceTicket
     *
     * @param globalSessionToken
     * @param serviceId
     * @param trackingId
     * @param origin
     * @param ipAddress
     * @param callback
     */
    @SuppressWarnings("unchecked")
    public void createServiceTicket(String globalSessionToken, String serviceId, String trackingId, String origin, String ipAddress, WebServiceCallback<C1ConnectorGetServiceTicketResponse> callback) {
        // Requests a service ticket for serviceId under the given global session. The ticket is
        // stored in the user model on every onSuccess, before the caller is notified.
        // createServiceSession later trades such a ticket for a service session and then deletes
        // it from the model.
        Call call = apiService.authCreateServiceTicket(new CreateServiceTicketParameterInfo(globalSessionToken, serviceId, trackingId, origin, ipAddress));
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, new WebServiceCallback<C1ConnectorGetServiceTicketResponse>() {
            @Override
            public void onSuccess(ApiResponseStatus status, C1ConnectorGetServiceTicketResponse response) {
                modelContext.getUserModel().setServiceTicket(response.getService_ticket());

                callback.onSuccess(status, response);
            }

            @Override
            public void onFailure(Exception exception) {
                callback.onFailure(exception);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
        task.executeTask();
    }

    /**
     * OAuthLogin for Google
     */
    @SuppressWarnings("unchecked")
    public void oAuthLogin(String serviceId, String idToken, WebServiceCallback<C1ConnectorOAuthLoginResponse> callback) {
        // Signs in with an identity token under the google provider value. Only serviceId and
        // idToken come from the caller: the tracking id is read from the stored user model, and
        // origin and IP come from settings. The response goes straight to the caller and nothing
        // is stored here.
        OAuthLoginParameterInfo parameters = new OAuthLoginParameterInfo("google", serviceId, idToken, modelContext.getUserModel().getTrackingId(), settings.getOrigin(), settings.getIp());

        Call call = apiService.oauthSignIn(parameters);
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }

    /**
     * OAuthLogin for Apple
     */
    @SuppressWarnings("unchecked")
    public void oAuthLoginApple(String serviceId, String idToken, String firstName, String lastName, WebServiceCallback<C1ConnectorOAuthLoginResponse> callback) {
        // Same flow as oAuthLogin, but with the apple provider value and with firstName and
        // lastName passed to the longer OAuthLoginParameterInfo constructor. The model is again
        // not updated from the response.
        OAuthLoginParameterInfo parameters = new OAuthLoginParameterInfo("apple", serviceId, idToken, modelContext.getUserModel().getTrackingId(), settings.getOrigin(), settings.getIp(), firstName, lastName);

        Call call = apiService.oauthSignIn(parameters);
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }

    /**
     * API [External SSO]
     */

    @SuppressWarnings("unchecked")
    public void createGlobalSSOSession(String userId, String sessionId, String trackingId, String origin, String ipAddress, WebServiceCallback<C1ConnectorSSOSessionResponse> callback) {
        CreateGlobalSSOSessionParameterInfo parameters;
        // In JWT session mode the stored JWT takes the first parameter slot and the final flag is
        // true. Otherwise the userId argument fills that slot and the flag is false. sessionId,
        // trackingId, origin and ipAddress are the same in both modes.
        switch (settings.getSessionMode()) {
            case JWT:
                parameters = new CreateGlobalSSOSessionParameterInfo(modelContext.getUserModel().getJwt(), sessionId, trackingId, origin, ipAddress, true);
                break;
            default:
                parameters = new CreateGlobalSSOSessionParameterInfo(userId, sessionId, trackingId, origin, ipAddress, false);
                break;
        }
        Call call = apiService.externalssoCreateGlobalSSOSession(parameters);
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, new WebServiceCallback<C1ConnectorSSOSessionResponse>() {
            @Override
            public void onSuccess(ApiResponseStatus status, C1ConnectorSSOSessionResponse response) {
                // On an OK status the obsolete tickets and service session id are deleted and the
                // external session id from the response becomes the stored session id. The userId
                // argument is stored as user id, even in JWT mode, where it was not sent to the
                // server.
                if (status == ApiResponseStatus.OK) {
                    modelContext.getUserModel().delete("login_ticket", "service_ticket", "session_service_id");
                    modelContext.getUserModel().setSessionId(response.getSession_id());
                    modelContext.getUserModel().setUserId(userId);
                    C1Logger.verbose("globalSessionToken set. Resetting obsolete loginTicket, serviceSessionTicket, serviceSessionToken.");
                }

                callback.onSuccess(status, response);
            }

            @Override
            public void onFailure(Exception exception) {
                callback.onFailure(exception);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
        task.executeTask();
    }

    /**
     * Ends an externally created global session by its external id. It follows the same steps as
     * terminateGlobalSession: the 404 argument to the factory, and clearing everything but the
     * tracking id on an OK status.
     */
    @SuppressWarnings("unchecked")
    public void terminateGlobalSSOSession(String externalSessionId, WebServiceCallback<Void> callback) {
        Call call = apiService.externalssoTerminateGlobalSSOSessions(externalSessionId);

        CommonAsyncTask task = taskFactory.create(call, HttpURLConnection.HTTP_NOT_FOUND, timeProvider, settings, context, new WebServiceCallback<Void>() {
            @Override
            public void onSuccess(ApiResponseStatus status, Void response) {
                if (status == ApiResponseStatus.OK) {
                    modelContext.getUserModel().deleteExceptTrackingId();
                    C1Logger.verbose("globalSessionToken was reset. Resetting loginTicket, serviceSessionTicket, serviceSessionToken, userId as well.");
                }

                callback.onSuccess(status, response);
            }

            @Override
            public void onFailure(Exception exception) {
                callback.onFailure(exception);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
        task.executeTask();
    }

    /**
     * In JWT mode the stored JWT replaces the jwt argument and the flag is true; in other modes
     * the caller's jwt is sent with false. serviceId and sessionId are passed to
     * externalssoCreateServiceSSOSession on their own, and sessionId is also part of the parameter
     * object.
     */
    @SuppressWarnings("unchecked")
    public void createServiceSSOSession(String serviceId, String jwt, String userId, String sessionId, String trackingId, String origin, String ipAddress, WebServiceCallback<C1ConnectorSSOSessionResponse> callback) {
        CreateServiceSSOSessionParameterInfo parameters;
        switch (settings.getSessionMode()) {
            case JWT:
                parameters = new CreateServiceSSOSessionParameterInfo(modelContext.getUserModel().getJwt(), userId, sessionId, trackingId, origin, ipAddress, true);
                break;
            default:
                parameters = new CreateServiceSSOSessionParameterInfo(jwt, userId, sessionId, trackingId, origin, ipAddress, false);
                break;
        }
        Call call = apiService.externalssoCreateServiceSSOSession(serviceId, sessionId, parameters);
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, new WebServiceCallback<C1ConnectorSSOSessionResponse>() {
            @Override
            public void onSuccess(ApiResponseStatus status, C1ConnectorSSOSessionResponse response) {
                // On OK the service ticket is dropped and response.getService() is stored as the
                // service session id, through modelContext rather than the user model. The userId
                // argument is stored as user id.
                if (status == ApiResponseStatus.OK) {
                    modelContext.getUserModel().delete("service_ticket");
                    modelContext.setSessionServiceId(response.getService());
                    modelContext.getUserModel().setUserId(userId);
                    C1Logger.verbose("serviceSessionToken was set. Resetting obsolete serviceSessionTicket.");
                }

                callback.onSuccess(status, response);
            }

            @Override
            public void onFailure(Exception exception) {
                callback.onFailure(exception);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
        task.executeTask();
    }

    /**
     * On OK only the service session id and the service ticket are deleted. The global session id
     * and the user id remain stored.
     */
    @SuppressWarnings("unchecked")
    public void terminateServiceSSOSession(String serviceId, String externalSessionId, WebServiceCallback<Void> callback) {
        Call call = apiService.externalssoTerminateServiceSSOSession(serviceId, externalSessionId);
        CommonAsyncTask task = taskFactory.create(call, HttpURLConnection.HTTP_NOT_FOUND, timeProvider, settings, context, new WebServiceCallback<Void>() {
            @Override
            public void onSuccess(ApiResponseStatus status, Void response) {
                if (status == ApiResponseStatus.OK) {
                    modelContext.getUserModel().delete("session_service_id", "service_ticket");
                    C1Logger.verbose("serviceSessionToken was reset. Resetting serviceSessionTicket as well.");
                }

                callback.onSuccess(status, response);
            }

            @Override
            public void onFailure(Exception exception) {
                callback.onFailure(exception);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
        task.executeTask();
    }

    /**
     * Pass-through call. refreshSession is forwarded to the endpoint, and whatever the result is,
     * it reaches the caller's callback with no model change.
     */
    @SuppressWarnings("unchecked")
    public void validateServiceSSOSession(String serviceId, String externalSessionId, boolean refreshSession, WebServiceCallback<Void> callback) {
        Call call = apiService.externalssoValidateServiceSSOSession(serviceId, externalSessionId, refreshSession);
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }

    // ---------------------------------------------------------------------------------------------
    //  API [Auto-Login]
    // ---------------------------------------------------------------------------------------------

    /**
     * Create ServiceSession
     *
     * @param serviceId
     * @param serviceTicket
     * @param trackingId
     * @param origin
     * @param ipAddress
     * @param callback
     */
    @SuppressWarnings("unchecked")
    public void createServiceSession(String serviceId, String serviceTicket, String trackingId, String origin, String ipAddress, WebServiceCallback<C1ConnectorSessionResponse> callback) {
        // Trades a service ticket for a service session. On every onSuccess, regardless of status,
        // the used ticket is deleted, the session id is stored as the service session id and the
        // session's user id as user id. Both values are read from response.getSession(), so the
        // response must carry a session with a user.
        Call call = apiService.authCreateServiceSession(new CreateServiceSessionParameterInfo(serviceId, serviceTicket, trackingId, origin, ipAddress));
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, new WebServiceCallback<C1ConnectorSessionResponse>() {
            @Override
            public void onSuccess(ApiResponseStatus status, C1ConnectorSessionResponse response) {
                modelContext.getUserModel().delete("service_ticket");
                modelContext.setSessionServiceId(response.getSession().getId());
                modelContext.getUserModel().setUserId(response.getSession().getUser().getId());
                C1Logger.verbose("serviceSessionToken was set. Resetting obsolete serviceSessionTicket.");

                callback.onSuccess(status, response);
            }

            @Override
            public void onFailure(Exception exception) {
                callback.onFailure(exception);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
        task.executeTask();
    }

    /**
     * Validate ServiceSession
     *
     * @param serviceId
     * @param sessionId
     * @param callback
     */
    @SuppressWarnings("unchecked")
    public void validateServiceSession(String serviceId, String sessionId, WebServiceCallback<C1ConnectorSessionResponse> callback) {
        // Checks a service session without reading or changing the model. The caller decides what
        // to do with the returned session.
        Call call = apiService.authValidateServiceSession(serviceId, sessionId);

        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }

    /**
     * Validate GlobalSession
     *
     * @param globalSessionToken
     * @param callback
     */
    @SuppressWarnings("unchecked")
    public void validateGlobalSession(String globalSessionToken, WebServiceCallback<C1ConnectorSessionResponse> callback) {
        // Same as validateServiceSession, but for a global session token. No stored value is read
        // or changed.
        Call call = apiService.authValidateGlobalSession(globalSessionToken);
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);

        task.executeTask();
    }

    /**
     * Terminate ServiceSession
     *
     * @param serviceId
     * @param sessionId
     * @param callback
     */
    @SuppressWarnings("unchecked")
    public void terminateServiceSession(String serviceId, String sessionId, WebServiceCallback<Void> callback) {
        // Ends a service session. The 404 argument and the OK-only cleanup match
        // terminateServiceSSOSession: only the service session id and the service ticket are
        // removed.
        Call call = apiService.authTerminateServiceSession(serviceId, sessionId);

        CommonAsyncTask task = taskFactory.create(call, HttpURLConnection.HTTP_NOT_FOUND, timeProvider, settings, context, new WebServiceCallback<Void>() {
            @Override
            public void onSuccess(ApiResponseStatus status, Void response) {
                if (status == ApiResponseStatus.OK) {
                    modelContext.getUserModel().delete("session_service_id", "service_ticket");
                    C1Logger.verbose("serviceSessionToken was reset. Resetting serviceSessionTicket as well.");
                }

                callback.onSuccess(status, response);
            }

            @Override
            public void onFailure(Exception exception) {
                callback.onFailure(exception);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
        task.executeTask();
    }

    // ---------------------------------------------------------------------------------------------
    //  API [Bookmarks]
    // ---------------------------------------------------------------------------------------------

    /**
     * Get user bookmarks
     */
    @SuppressWarnings("unchecked")
    public void getUserBookmarks(String userId, String storeId, String site, WebServiceCallback<C1GetBookmarksResponse[]> callback) {
        // This pattern repeats in the user-scoped methods below. In JWT session mode the ...Jwt
        // endpoint is called and the userId argument is not used; in any other mode userId is sent
        // explicitly. storeId and site are passed unchanged in both cases.
        Call call;
        switch (settings.getSessionMode()) {
            case JWT:
                call = apiService.userGetBookmarksJwt(storeId, site);
                break;
            default:
                call = apiService.userGetBookmarks(userId, storeId, site);
                break;
        }
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }

    /**
     * Add user bookmark
     */
    @SuppressWarnings("unchecked")
    public void createUserBookmark(String userId, String storeId, String documentId, String site, WebServiceCallback<Void> callback) {
        // Adds documentId to the user's bookmarks in storeId. Here site travels inside
        // BookmarkParameterInfo, while the delete and lookup calls pass it as a separate argument.
        Call call;
        switch (settings.getSessionMode()) {
            case JWT:
                call = apiService.userAddBookmarkJwt(storeId, documentId, new BookmarkParameterInfo(site));
                break;
            default:
                call = apiService.userAddBookmark(userId, storeId, documentId, new BookmarkParameterInfo(site));
                break;
        }
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }

    /**
     * Remove user bookmark
     */
    @SuppressWarnings("unchecked")
    public void deleteUserBookmark(String userId, String storeId, String documentId, String site, WebServiceCallback<Void> callback) {
        // Removes the bookmark for documentId. The endpoint depends on the session mode, and the
        // caller's callback gets the result with no local state touched.
        Call call;
        switch (settings.getSessionMode()) {
            case JWT:
                call = apiService.userDeleteBookmarkJwt(storeId, documentId, site);
                break;
            default:
                call = apiService.userDeleteBookmark(userId, storeId, documentId, site);
                break;
        }
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }

    /**
     * Check whether a resource is bookmarked; a 404 answer means it is not
     */
    @SuppressWarnings("unchecked")
    public void getUserIsBookmarked(String userId, String storeId, String documentId, String site, WebServiceCallback<C1IsBookmarkedResponse> callback) {
        // Turns the lookup into a yes or no answer. Any onSuccess reports true. A
        // WebServiceException with status 404 becomes an OK result with false, so callers never
        // see a not-found failure from this check.
        Call call;
        switch (settings.getSessionMode()) {
            case JWT:
                call = apiService.userIsBookmarkedJwt(storeId, documentId, site);
                break;
            default:
                call = apiService.userIsBookmarked(userId, storeId, documentId, site);
                break;
        }
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, new WebServiceCallback<C1IsBookmarkedResponse>() {
            @Override
            public void onSuccess(ApiResponseStatus status, C1IsBookmarkedResponse response) {
                // The response body is ignored: a new C1IsBookmarkedResponse(true) is built, and
                // the received status is passed on as it is.
                callback.onSuccess(status, new C1IsBookmarkedResponse(true));
            }

            @Override
            public void onFailure(Exception exception) {
                // Example: the server answers 404, the task reports a WebServiceException with
                // status 404, and the caller gets onSuccess(OK, false). Any other status, or an
                // exception that is not a WebServiceException, goes to onFailure unchanged.
                if (exception instanceof WebServiceException && ((WebServiceException) exception).status == HttpURLConnection.HTTP_NOT_FOUND) {
                    callback.onSuccess(ApiResponseStatus.OK, new C1IsBookmarkedResponse(false));
                } else {
                    callback.onFailure(exception);
                }
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
        task.executeTask();
    }

    // ---------------------------------------------------------------------------------------------
    //  API [Masterdata]
    // ---------------------------------------------------------------------------------------------

    /**
     * Get Masterdata
     */
    @SuppressWarnings("unchecked")
    public void getUserMasterdata(String userId, WebServiceCallback<C1ConnectorGetUserMasterDataResponse> callback) {
        // Reads all master data of the user. The JWT endpoint takes no argument at all, so userId
        // matters only in other modes.
        Call call;
        switch (settings.getSessionMode()) {
            case JWT:
                call = apiService.userGetMasterDataJwt();
                break;
            default:
                call = apiService.userGetMasterData(userId);
                break;
        }
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }

    /**
     * Get Masterdata value
     */
    @SuppressWarnings("unchecked")
    public void getUserMasterdataValue(String userId, UserMasterEntity.Data value, WebServiceCallback<C1ConnectorGetUserMasterDataResponse> callback) {
        Call call;
        switch (settings.getSessionMode()) {
            case JWT:
                // The field name sent is value.toString() in lower case; for example, an entry
                // whose toString() is EMAIL is sent as email. value must not be null, or this line
                // throws.
                call = apiService.userGetMasterDataValueJwt(value.toString().toLowerCase());
                break;
            default:
                call = apiService.userGetMasterDataValue(userId, value.toString().toLowerCase());
                break;
        }
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }

    /**
     * Update Masterdata
     */
    @SuppressWarnings("unchecked")
    public void updateUserMasterData(String userId, UserMasterEntity.Data[] data, WebServiceCallback<Void> callback) {
        // Builds a name-to-value map from the entries: each name is lower-cased as in
        // getUserMasterdataValue, and each value comes from getValue(). A HashMap keeps one value
        // per key, so when two entries give the same name the later one wins. An empty array sends
        // an empty map, and a null array throws NullPointerException in the loop.
        Map<String, String> params = new HashMap<>();
        for (UserMasterEntity.Data d : data) {
            params.put(d.toString().toLowerCase(), d.getValue());
        }

        Call call;
        switch (settings.getSessionMode()) {
            case JWT:
                call = apiService.userUpdateMasterDataJwt(params);
                break;
            default:
                call = apiService.userUpdateMasterData(userId, params);
                break;
        }
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }

    /**
     * Delete Masterdata
     */
    @SuppressWarnings("unchecked")
    public void deleteUserMasterdataValue(String userId, UserMasterEntity.Data data, WebServiceCallback<Void> callback) {
        // Deletes the single master data field named by the lower-cased toString() of data. The
        // endpoint depends on the session mode, as in the other master data calls.
        Call call;
        switch (settings.getSessionMode()) {
            case JWT:
                call = apiService.userDeleteMasterDataValueJwt(data.toString().toLowerCase());
                break;
            default:
                call = apiService.userDeleteMasterDataValue(userId, data.toString().toLowerCase());
                break;
        }
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }

    // ---------------------------------------------------------------------------------------------
    //  API [Optins]
    // ---------------------------------------------------------------------------------------------

    /**
     * Get user optin
     */
    @SuppressWarnings("unchecked")
    public void getUserOptIns(String userId, OptInEntity.Retrieve[] retrieves, WebServiceCallback<C1ConnectorGetOptInResponse[]> callback) {
        // Puts the key and value of each Retrieve into the query map. A repeated key keeps the
        // last value, and an empty array sends no filters.
        Map<String, String> parameters = new HashMap<>();
        for (OptInEntity.Retrieve retrieve : retrieves) {
            parameters.put(retrieve.getKey(), retrieve.getValue());
        }

        Call call;
        switch (settings.getSessionMode()) {
            case JWT:
                call = apiService.userOptInGetJwt(parameters);
                break;
            default:
                call = apiService.userOptInGet(userId, parameters);
                break;
        }
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }

    /**
     * Set user optin
     */
    @SuppressWarnings("unchecked")
    public void setUserOptIns(String userId, WebServiceCallback<Void> callback, ModifyUserOptinParameterInfo[] optIns) {
        // The callback comes before the optIns array in this method's parameters, unlike the other
        // methods here. The array is forwarded unchanged in both modes.
        Call call;
        switch (settings.getSessionMode()) {
            case JWT:
                call = apiService.userOptInSetJwt(optIns);
                break;
            default:
                call = apiService.userOptInSet(userId, optIns);
                break;
        }
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }

    // ---------------------------------------------------------------------------------------------
    //  API [User]
    // ---------------------------------------------------------------------------------------------

    /**
     * register user
     */
    @SuppressWarnings("unchecked")
    public void registerUser(String origin, String login, String loginAlias, String password, String trackingId, String ipAddress, String externalProvider, Long registrationTime, String serviceId, Boolean activateGlobally, WebServiceCallback<C1ConnectorRegisterUserResponse> callback) {
        // Registers a new account. origin, login, alias, password, tracking id, IP, external
        // provider, registration time and serviceId are passed in this order to
        // RegisterUserParameterInfo.
        Call call = apiService.userRegister(new RegisterUserParameterInfo(origin, login, loginAlias, password, trackingId, ipAddress, externalProvider, registrationTime, serviceId));
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, new WebServiceCallback<C1ConnectorRegisterUserResponse>() {
            @Override
            public void onSuccess(ApiResponseStatus status, C1ConnectorRegisterUserResponse response) {
                // On every onSuccess the model is first cleared of everything except the tracking
                // id, and only then is the new user id from the response stored. In the reverse
                // order the clear step would discard the id that was just saved.
                modelContext.getUserModel().deleteExceptTrackingId();
                modelContext.getUserModel().setUserId(response.getUser().getId());
                C1Logger.verbose("userId was set. Resetting obsolete loginTicket, globalSessionToken, serviceSessionTicket, serviceSessionToken.");
                callback.onSuccess(status, response);
            }

            @Override
            public void onFailure(Exception exception) {
                callback.onFailure(exception);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
        task.executeTask();
    }

    /**
     * Get user read documents
     */
    @SuppressWarnings("unchecked")
    public void getUserReadDocuments(String userId, String storeId, WebServiceCallback<C1GetUserReadDocumentsResponse[]> callback) {
        // Lists the documents the user has read in storeId. In JWT mode only storeId is sent.
        Call call;
        switch (settings.getSessionMode()) {
            case JWT:
                call = apiService.userGetReadDocumentsJwt(storeId);
                break;
            default:
                call = apiService.userGetReadDocuments(userId, storeId);
                break;
        }
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }

    /**
     * Get user info (GET)
     */
    @SuppressWarnings("unchecked")
    public void getUserInfo(String userId, String serviceId, WebServiceCallback<C1ConnectorGetUserInfoResponse> callback) {
        // Fetches the user's info for serviceId. serviceId is sent in both modes; userId is sent
        // only outside JWT mode.
        Call call;
        switch (settings.getSessionMode()) {
            case JWT:
                call = apiService.userGetInfoJwt(serviceId);
                break;
            default:
                call = apiService.userGetInfo(userId, serviceId);
                break;
        }
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }

    /**
     * Validate current user
     */
    @SuppressWarnings("unchecked")
    public void validateCurrentUser(String serviceId, String providerId, String refreshToken, WebServiceCallback<C1ValidateAppleRefreshtokenResult> callback) {
        // Validates a refresh token for the given service and provider. The app id comes from
        // settings and the token is wrapped in ValidateAppleSignInParameterInfo. No session mode
        // switch applies, and the result goes straight to the caller.
        Call call = apiService.validateAppleRefreshToken(serviceId, providerId, settings.getAppId(), new ValidateAppleSignInParameterInfo(refreshToken));
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }

    /**
     * Delete user
     */
    @SuppressWarnings("unchecked")
    public void deleteUser(String userId, WebServiceCallback<Void> callback) {
        // Deletes the account. On OK, everything except the tracking id is cleared from the user
        // model, so the tracking identity survives the deletion. This task is created without the
        // 404 argument that the terminate methods pass.
        Call call;
        switch (settings.getSessionMode()) {
            case JWT:
                call = apiService.userAccountDeleteJwt();
                break;
            default:
                call = apiService.userAccountDelete(userId);
                break;
        }
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, new WebServiceCallback<Void>() {
            @Override
            public void onSuccess(ApiResponseStatus status, Void response) {
                if (status == ApiResponseStatus.OK) {
                    modelContext.getUserModel().deleteExceptTrackingId();
                    C1Logger.verbose("userId was reset. Resetting loginTicket, globalSessionToken, serviceSessionTicket, serviceSessionToken as well.");
                }

                callback.onSuccess(status, response);
            }

            @Override
            public void onFailure(Exception exception) {
                callback.onFailure(exception);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
        task.executeTask();
    }

    // ---------------------------------------------------------------------------------------------
    //  API [User | Account]
    // ---------------------------------------------------------------------------------------------

    /**
     * Get user account state
     */
    @SuppressWarnings("unchecked")
    public void getUserAccountState(String userId, WebServiceCallback<C1ConnectorGetUserStateResponse> callback) {
        // Reads the account-wide state. The overload with a service argument further below reads
        // the state for a single service.
        Call call;
        switch (settings.getSessionMode()) {
            case JWT:
                call = apiService.userAccountGetStateJwt();
                break;
            default:
                call = apiService.userAccountGetState(userId);
                break;
        }
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }

    /**
     * update user account state
     */
    @SuppressWarnings("unchecked")
    public void updateUserAccountState(String userId, ManagerEntity.UserState state, String serviceId, WebServiceCallback<C1ConnectorUpdateUserAccountStateResponse> callback) {
        // call starts as null and is set inside the nested switches: the outer one picks JWT or
        // user-id endpoints, and the inner one maps each of the four UserState values to an
        // endpoint. TextUtils.isEmpty treats both a null and an empty serviceId as no service,
        // which picks the account-wide endpoint; any other value picks the per-service variant.
        Call call = null;
        switch (settings.getSessionMode()) {
            case JWT:
                switch (state) {
                    case ACTIVATE:
                        call = TextUtils.isEmpty(serviceId) ? apiService.userAccountSetStateActiveJwt() : apiService.userAccountServiceSetStateActiveJwt(serviceId);
                        break;
                    case DEACTIVATE:
                        call = TextUtils.isEmpty(serviceId) ? apiService.userAccountSetStateInactiveJwt() : apiService.userAccountServiceSetStateInactiveJwt(serviceId);
                        break;
                    case LOCK:
                        call = TextUtils.isEmpty(serviceId) ? apiService.userAccountSetStateLockedJwt() : apiService.userAccountServiceSetStateLockedJwt(serviceId);
                        break;
                    case UNLOCK:
                        call = TextUtils.isEmpty(serviceId) ? apiService.userAccountSetStateUnlockedJwt() : apiService.userAccountServiceSetStateUnlockedJwt(serviceId);
                        break;
                }
                break;
            default:
                // Example outside JWT mode: LOCK with serviceId null calls
                // userAccountSetStateLocked(userId). LOCK with serviceId s1 calls
                // userAccountServiceSetStateLocked(userId, s1).
                switch (state) {
                    case ACTIVATE:
                        call = TextUtils.isEmpty(serviceId) ? apiService.userAccountSetStateActive(userId) : apiService.userAccountServiceSetStateActive(userId, serviceId);
                        break;
                    case DEACTIVATE:
                        call = TextUtils.isEmpty(serviceId) ? apiService.userAccountSetStateInactive(userId) : apiService.userAccountServiceSetStateInactive(userId, serviceId);
                        break;
                    case LOCK:
                        call = TextUtils.isEmpty(serviceId) ? apiService.userAccountSetStateLocked(userId) : apiService.userAccountServiceSetStateLocked(userId, serviceId);
                        break;
                    case UNLOCK:
                        call = TextUtils.isEmpty(serviceId) ? apiService.userAccountSetStateUnlocked(userId) : apiService.userAccountServiceSetStateUnlocked(userId, serviceId);
                        break;
                }
                break;
        }
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }

    /**
     * Get user account state for service
     */
    @SuppressWarnings("unchecked")
    public void getUserAccountState(String userId, String service, WebServiceCallback<C1ConnectorGetUserStateResponse> callback) {
        // Per-service counterpart of getUserAccountState(userId, callback). service is sent in
        // both modes; userId is sent only outside JWT mode.
        Call call;
        switch (settings.getSessionMode()) {
            case JWT:
                call = apiService.userAccountServiceGetStateJwt(service);
                break;
            default:
                call = apiService.userAccountServiceGetState(userId, service);
                break;
        }
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }

    // ---------------------------------------------------------------------------------------------
    //  API [User | Login]
    // ---------------------------------------------------------------------------------------------

    /**
     * Get user login info
     */
    @SuppressWarnings("unchecked")
    public void getUserLoginInfo(String userId, WebServiceCallback<C1ConnectorUserLoginNameResponse> callback) {
        // Reads the user's login name data. Apart from the JWT or user-id choice, it sends no
        // other arguments.
        Call call;
        switch (settings.getSessionMode()) {
            case JWT:
                call = apiService.userLoginGetInfoJwt();
                break;
            default:
                call = apiService.userLoginGetInfo(userId);
                break;
        }
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }

    /**
     * Update user login name
     */
    @SuppressWarnings("unchecked")
    public void updateUserLoginName(String userId, String login, WebServiceCallback<Void> callback) {
        // Changes the login name. The new login is wrapped in ChangeLoginParameterInfo in both
        // modes.
        Call call;
        switch (settings.getSessionMode()) {
            case JWT:
                call = apiService.userLoginUpdateNameJwt(new ChangeLoginParameterInfo(login));
                break;
            default:
                call = apiService.userLoginUpdateName(userId, new ChangeLoginParameterInfo(login));
                break;
        }
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }

    /**
     * Update user login password
     */
    @SuppressWarnings("unchecked")
    public void updateUserLoginPassword(String userId, String oldPassword, String newPassword, WebServiceCallback<Void> callback) {
        Call call;
        switch (settings.getSessionMode()) {
            case JWT:
                // ChangePasswordParameterInfo takes the new password first and the old one second,
                // the reverse of this method's parameter order. Both modes build it the same way,
                // so keep the two positions aligned when editing.
                call = apiService.userLoginUpdatePasswordJwt(new ChangePasswordParameterInfo(newPassword, oldPassword));
                break;
            default:
                call = apiService.userLoginUpdatePassword(userId, new ChangePasswordParameterInfo(newPassword, oldPassword));
                break;
        }
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }

    /**
     * Update user login alias
     */
    @SuppressWarnings("unchecked")
    public void updateUserLoginAlias(String userId, String loginOrEmail, WebServiceCallback<Void> callback) {
        // loginOrEmail is wrapped in ChangeLoginAliasParameterInfo and sent the same way in both
        // modes.
        Call call;
        switch (settings.getSessionMode()) {
            case JWT:
                call = apiService.userLoginUpdateAliasJwt(new ChangeLoginAliasParameterInfo(loginOrEmail));
                break;
            default:
                call = apiService.userLoginUpdateAlias(userId, new ChangeLoginAliasParameterInfo(loginOrEmail));
                break;
        }
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }

    // ---------------------------------------------------------------------------------------------
    //  API [User | Auth]
    // ---------------------------------------------------------------------------------------------

    /**
     * Delete all contractors
     */
    @SuppressWarnings("unchecked")
    public void deleteContractors(String userId, WebServiceCallback<Void> callback) {
        // Deletes all contractors of the user with no further arguments. The result goes straight
        // to the caller.
        Call call;
        switch (settings.getSessionMode()) {
            case JWT:
                call = apiService.deleteContractorsJwt();
                break;
            default:
                call = apiService.deleteContractors(userId);
                break;
        }
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }

    /**
     * Delete contractor
     */
    @SuppressWarnings("unchecked")
    public void deleteContractor(String userId, String contractorId, WebServiceCallback<Void> callback) {
        // Deletes one contractor. contractorId is sent in both modes; userId only outside JWT
        // mode.
        Call call;
        switch (settings.getSessionMode()) {
            case JWT:
                call = apiService.deleteContractorJwt(contractorId);
                break;
            default:
                call = apiService.deleteContractor(userId, contractorId);
                break;
        }
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }

    /**
     * Get contractors
     */
    @SuppressWarnings("unchecked")
    public void getContractors(String userId, WebServiceCallback<C1ConnectorGetContractorsResponse> callback) {
        // Lists the user's contractors. No model state is read or written, apart from what the JWT
        // endpoint needs.
        Call call;
        switch (settings.getSessionMode()) {
            case JWT:
                call = apiService.getContractorsJwt();
                break;
            default:
                call = apiService.getContractors(userId);
                break;
        }
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }

    /**
     * Update contractor
     */
    @SuppressWarnings("unchecked")
    public void updateContractor(String userId, String contractorId, WebServiceCallback<Void> callback) {
        // Apart from the user id outside JWT mode, contractorId is the only value this method
        // passes for the update.
        Call call;
        switch (settings.getSessionMode()) {
            case JWT:
                call = apiService.updateContractorJwt(contractorId);
                break;
            default:
                call = apiService.updateContractor(userId, contractorId);
                break;
        }
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }

    // ---------------------------------------------------------------------------------------------
    //  API [Cockpit]
    // ---------------------------------------------------------------------------------------------

    /**
     * Validate Cockpit Configuration
     */
    @SuppressWarnings("unchecked")
    public void validateCockpitConfiguration(String serviceId, String providerId, String appId, WebServiceCallback<C1ValidateCockpitConfigurationResponse> callback) {
        // Checks the configuration for the serviceId, providerId and appId combination. Unlike
        // validateCurrentUser, the app id comes from the caller rather than from settings.
        Call call = apiService.validateCockpitConfiguration(serviceId, providerId, appId);
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }

    /**
     * Identifies the current user for the user group query from the stored model, not from an
     * argument. JWT mode sends the stored JWT under jwt; other modes send the stored user id under
     * user_id.
     */
    @SuppressWarnings("unchecked")
    public void getMatchingUserGroupActionsForUser(
            WebService.ActionType type,
            String visitedContentId,
            WebServiceCallback<C1ConnectorMatchingUserGroupsResponse> callback) {
        Map<String, String> parameters = new HashMap<>();
        switch (settings.getSessionMode()) {
            case JWT:
                parameters.put("jwt", modelContext.getUserModel().getJwt());
                break;
            default:
                parameters.put("user_id", modelContext.getUserModel().getUserId());
                break;
        }
        fetchMatchingUserGroups(parameters, type, visitedContentId, callback);
    }

    /**
     * Same query for a device without a user, keyed only by the stored tracking id under
     * tracking_id.
     */
    @SuppressWarnings("unchecked")
    public void getMatchingUserGroupActionsForTrackingId(
            WebService.ActionType type,
            String visitedContentId,
            WebServiceCallback<C1ConnectorMatchingUserGroupsResponse> callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("tracking_id", modelContext.getUserModel().getTrackingId());
        fetchMatchingUserGroups(parameters, type, visitedContentId, callback);
    }

    /**
     * Adds the optional filters to the given map, then queries for the store id taken from
     * settings. The caller's map is modified in place. Example: REALTIME with visitedContentId 42
     * turns {tracking_id=t} into {tracking_id=t, action_type=realtime, request_parameter=42}.
     */
    @SuppressWarnings("unchecked")
    public final void fetchMatchingUserGroups(
            Map<String, String> parameters,
            WebService.ActionType type,
            String visitedContentId,
            WebServiceCallback<C1ConnectorMatchingUserGroupsResponse> callback) {

        if (type != null && type != WebService.ActionType.ALL) {
            if (type == WebService.ActionType.REALTIME) {
                parameters.put("action_type", "realtime");
            } else if (type == WebService.ActionType.CAMPAIGN) {
                parameters.put("action_type", "campaign");
            }
        }
        // TextUtils.isEmpty rejects both null and an empty string, so request_parameter is sent
        // only when there is a content id.
        if (!TextUtils.isEmpty(visitedContentId)) {
            parameters.put("request_parameter", visitedContentId);
        }
        Call call = apiService.getMatchingUserGroups(settings.getStoreId(), parameters);
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }

    /**
     * Links a purchase to a user through the CIP service. The third constructor slot is null in
     * both branches. In JWT mode the stored JWT takes the place of userId and the flag is set to
     * true.
     */
    @SuppressWarnings("unchecked")
    public void assignPurchasesToUser(String userId, String productId, String realPrice, String receipt, CharSequence transactionId, WebServiceCallback<C1ConnectorPurchaseResponse> callback) {
        // transactionId arrives as a CharSequence and is converted once here. A null transactionId
        // throws NullPointerException at this line, before any request is built.
        String transactionIdString = transactionId.toString();
        AssignPurchaseParameterInfo parameters;
        switch (settings.getSessionMode()) {
            case JWT:
                parameters = new AssignPurchaseParameterInfo(receipt, productId, null, transactionIdString, realPrice, modelContext.getUserModel().getJwt(), true);
                break;
            default:
                parameters = new AssignPurchaseParameterInfo(receipt, productId, null, transactionIdString, realPrice, userId, false);
                break;
        }
        Call call = cipService.purchaseAssignToUser(parameters);
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }

    /**
     * [CIP] Register Purchase
     */
    @SuppressWarnings("unchecked")
    public void registerPurchase(String userId, String transactionId, String realPrice, String productId, String receipt, String trackingId, String serviceId, String transactionDate, String customInfo, WebServiceCallback<C1ConnectorPurchaseResponse> callback) {
        // Registers a purchase with the CIP service. In JWT mode the stored JWT fills the user
        // slot with flag true; otherwise userId fills it with false. The constructor starts with
        // receipt and transactionId, an order that differs from this method's parameters, so match
        // arguments by position when editing.
        RegisterPurchaseParameterInfo parameters;
        switch (settings.getSessionMode()) {
            case JWT:
                parameters = new RegisterPurchaseParameterInfo(receipt, transactionId, trackingId, serviceId, realPrice, transactionDate, productId, modelContext.getUserModel().getJwt(), customInfo, true);
                break;
            default:
                parameters = new RegisterPurchaseParameterInfo(receipt, transactionId, trackingId, serviceId, realPrice, transactionDate, productId, userId, customInfo, false);
                break;
        }
        Call call = cipService.purchaseRegister(parameters);
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }

    /**
     * Get offers for offerId
     */
    @SuppressWarnings("unchecked")
    public void getOffers(String offerId, WebServiceCallback<ApiOffer[]> callback) {
        // Fetches the offers for offerId from the main API. This method sends no user or session
        // values of its own.
        Call call = apiService.offerGet(offerId);
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }

    /**
     * [CIP] In-app offers of the store's app
     */
    @SuppressWarnings("unchecked")
    public void getAvailableInAppOffers(String storeId, String appId, WebServiceCallback<C1ConnectorGetInAppOffersResponse> callback) {
        // Reads the in-app offers for storeId and appId from the CIP service. No session mode
        // switch applies.
        Call call = cipService.getAvailableInAppOffers(storeId, appId);
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }

    /**
     * delete user property
     */
    @SuppressWarnings("unchecked")
    public void deleteUserProperty(String userId, String storeId, String propertyName, WebServiceCallback<Void> callback) {
        // Removes one named property of the user in storeId. In JWT mode the ...Jwt endpoint
        // identifies the user instead of userId.
        Call call;
        switch (settings.getSessionMode()) {
            case JWT:
                call = apiService.deleteUserPropertyJwt(storeId, propertyName);
                break;
            default:
                call = apiService.deleteUserProperty(userId, storeId, propertyName);
                break;
        }
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }

    /**
     * get user property
     */
    @SuppressWarnings("unchecked")
    public void getUserProperty(String userId, String storeId, String propertyName, WebServiceCallback<C1UserPropertyResponse> callback) {
        // Reads one named property of the user. For a device without a user id, use the
        // tracking-id lookup further below.
        Call call;
        switch (settings.getSessionMode()) {
            case JWT:
                call = apiService.getUserPropertyJwt(storeId, propertyName);
                break;
            default:
                call = apiService.getUserProperty(userId, storeId, propertyName);
                break;
        }
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }

    /**
     * get all user properties
     */
    @SuppressWarnings("unchecked")
    public void getAllUserProperties(String userId, String storeId, WebServiceCallback<C1UserPropertyResponse[]> callback) {
        // Reads all properties of the user in storeId and delivers them as an array.
        Call call;
        switch (settings.getSessionMode()) {
            case JWT:
                call = apiService.getAllUserPropertiesJwt(storeId);
                break;
            default:
                call = apiService.getAllUserProperties(userId, storeId);
                break;
        }
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }

    /**
     * add user property
     */
    @SuppressWarnings("unchecked")
    public void addUserProperty(String userId, String storeId, UserPropertyParameterInfo userPropertyParameterInfo, WebServiceCallback<C1UserPropertyResponse> callback) {
        // Adds the property described by userPropertyParameterInfo, which is forwarded unchanged.
        // The created property comes back as a C1UserPropertyResponse.
        Call call;
        switch (settings.getSessionMode()) {
            case JWT:
                call = apiService.addUserPropertyJwt(storeId, userPropertyParameterInfo);
                break;
            default:
                call = apiService.addUserProperty(userId, storeId, userPropertyParameterInfo);
                break;
        }
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }

    /**
     * add user property to tracking id
     */
    @SuppressWarnings("unchecked")
    public void addUserPropertyToTrackingId(String trackingId, String storeId, UserPropertyParameterInfo userPropertyParameterInfo, WebServiceCallback<Void> callback) {
        // Stores a property under a tracking id instead of a user, so the request is the same in
        // every session mode. The callback type is Void.
        Call call = apiService.addUserPropertyToTrackingId(trackingId, storeId, userPropertyParameterInfo);
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }

    /**
     * add multiple user properties
     */
    @SuppressWarnings("unchecked")
    public void addMultipleUserProperties(String userId, String storeId, MultipleUserPropertiesParameterInfo addMultipleUserPropertiesParameterInfo, WebServiceCallback<C1UserPropertyResponse[]> callback) {
        // Adds several properties in one request. The answer is an array of
        // C1UserPropertyResponse.
        Call call;
        switch (settings.getSessionMode()) {
            case JWT:
                call = apiService.addMultipleUserPropertiesJwt(storeId, addMultipleUserPropertiesParameterInfo);
                break;
            default:
                call = apiService.addMultipleUserProperties(userId, storeId, addMultipleUserPropertiesParameterInfo);
                break;
        }
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }

    /**
     * get user property for tracking id
     */
    @SuppressWarnings("unchecked")
    public void getUserPropertyForTrackingId(String trackingId, String storeId, String propertyName, WebServiceCallback<C1UserPropertyResponse> callback) {
        // Reads one property stored under trackingId. Like addUserPropertyToTrackingId, it does
        // not depend on the session mode.
        Call call = apiService.getUserPropertyForTrackingId(trackingId, storeId, propertyName);
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }

    /**
     * Sends data for storeId to the CIP migration endpoint. The string is handed to Retrofit
     * unchanged.
     */
    @SuppressWarnings("unchecked")
    public void postMigrationJsonData(String storeId, String data, WebServiceCallback<Void> callback) {
        Call call = cipService.migrateJsonData(storeId, data);
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }

    /**
     * registerDeviceForService
     */
    @SuppressWarnings("unchecked")
    public void registerDeviceForService(DeviceParameterInfo deviceParameterInfo, WebServiceCallback<C1ConnectorTrackingIdResponse> callback) {

        // If a tracking id is already stored, it is returned without any request. Only a device
        // with no stored id gets a new one from the server.
        String trackingId = modelContext.getUserModel().getTrackingId();

        // In that case the callback runs synchronously on the calling thread, before this method
        // returns, with OK and a response built from the stored id.
        if (!TextUtils.isEmpty(trackingId)) {
            callback.onSuccess(ApiResponseStatus.OK, new C1ConnectorTrackingIdResponse(trackingId));

        } else {
            // The service id in the request comes from deviceParameterInfo itself, and the whole
            // object is sent along with it.
            Call call = apiService.trackingGenerateIdForDevice(deviceParameterInfo.getServiceId(), deviceParameterInfo);
            CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, new WebServiceCallback<C1ConnectorTrackingIdResponse>() {
                @Override
                public void onSuccess(ApiResponseStatus status, C1ConnectorTrackingIdResponse response) {
                    // The new id is stored on every onSuccess before the caller is told, so a
                    // second call finds it and takes the short path above.
                    modelContext.getUserModel().setTrackingId(response.getTracking_id());
                    callback.onSuccess(status, response);
                }

                @Override
                public void onFailure(Exception exception) {
                    callback.onFailure(exception);
                }

                @Override
                public void onCancel() {
                    callback.onCancel();
                }
            });
            task.executeTask();
        }
    }

    /**
     * updateDeviceForService
     */
    @SuppressWarnings("unchecked")
    public void updateDeviceForService(DeviceParameterInfo deviceParameterInfo, WebServiceCallback<C1ConnectorTrackingIdResponse> callback) {

        // A device update needs a stored tracking id. Without one, onFailure gets a plain
        // Exception at once, on the calling thread, and no request is sent.
        if (TextUtils.isEmpty(modelContext.getUserModel().getTrackingId())) {
            callback.onFailure(new Exception("Can't update device parameters due to missing trackingId"));
        } else {
            // The stored tracking id and the service id from deviceParameterInfo identify the
            // device. The tracking id in the response then overwrites the stored one.
            Call call = apiService.updateDevice(deviceParameterInfo.getServiceId(), modelContext.getUserModel().getTrackingId(), deviceParameterInfo);
            CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, new WebServiceCallback<C1ConnectorTrackingIdResponse>() {
                @Override
                public void onSuccess(ApiResponseStatus status, C1ConnectorTrackingIdResponse response) {
                    modelContext.getUserModel().setTrackingId(response.getTracking_id());
                    callback.onSuccess(status, response);
                }

                @Override
                public void onFailure(Exception exception) {
                    callback.onFailure(exception);
                }

                @Override
                public void onCancel() {
                    callback.onCancel();
                }
            });
            task.executeTask();
        }
    }

    /**
     * generateTrackingId
     */
    @SuppressWarnings("unchecked")
    public void generateTrackingId(WebServiceCallback<C1ConnectorTrackingIdResponse> callback) {

        // Same stored-id-first rule as registerDeviceForService, but no device data is involved.
        String trackingId = modelContext.getUserModel().getTrackingId();

        if (!TextUtils.isEmpty(trackingId)) {
            callback.onSuccess(ApiResponseStatus.OK, new C1ConnectorTrackingIdResponse(trackingId));

        } else {

            // A new empty Object() is passed as the request argument; it carries no device fields.
            Call call = apiService.trackingGenerateId(new Object());
            CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, new WebServiceCallback<C1ConnectorTrackingIdResponse>() {
                @Override
                public void onSuccess(ApiResponseStatus status, C1ConnectorTrackingIdResponse response) {
                    modelContext.getUserModel().setTrackingId(response.getTracking_id());
                    callback.onSuccess(status, response);
                }

                @Override
                public void onFailure(Exception exception) {
                    callback.onFailure(exception);
                }

                @Override
                public void onCancel() {
                    callback.onCancel();
                }
            });
            task.executeTask();
        }
    }

    /**
     * trackEvents
     */
    @SuppressWarnings("unchecked")
    public void trackEvents(String serviceId, String trackingId, JSONArray eventListEntityArray, WebServiceCallback<C1ConnectorFlushEventsResponse> callback) {
        // The JSONArray is turned into a string with toString() and wrapped as an application/json
        // body with a UTF-8 charset. A RequestBody is passed to Retrofit as it is, so the Moshi
        // converter is not involved.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), eventListEntityArray.toString());
        Call call = apiService.trackingSendEvents(serviceId, trackingId, requestBody);
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, new WebServiceCallback<C1ConnectorFlushEventsResponse>() {
            @Override
            public void onSuccess(ApiResponseStatus status, C1ConnectorFlushEventsResponse response) {
                // The caller is notified first, so its callback has run before any device update
                // below starts.
                callback.onSuccess(status, response);
                // Re-send the device parameters when the stream is not active or the device is not known
                if (response != null && !TextUtils.isEmpty(response.getStream_status())) {
                    String streamStatus = response.getStream_status();
                    // The stream status is compared with the string values of four
                    // TrackEntity.StreamStatus entries. Any other status, an empty status or a
                    // null response skips the update.
                    if (streamStatus.equals(TrackEntity.StreamStatus.CREATED.getValue())
                            || streamStatus.equals(TrackEntity.StreamStatus.INACTIVE.getValue())
                            || streamStatus.equals(TrackEntity.StreamStatus.UNKNOWN.getValue())
                            || streamStatus.equals(TrackEntity.StreamStatus.UNKNOWN_DEVICE.getValue())) {
                        // The follow-up update builds fresh device data for the same serviceId and
                        // reports to a DeviceUpdateCallback, not to the caller. Its outcome,
                        // including the immediate failure when no tracking id is stored, never
                        // reaches the trackEvents callback.
                        updateDeviceForService(DeviceDataUtil.getDeviceParameterInfo(context, settings,
                                modelContext.getUserModel(), serviceId, null), new DeviceUpdateCallback(WebService.this));
                    }
                }
            }

            @Override
            public void onFailure(Exception exception) {
                callback.onFailure(exception);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
        task.executeTask();
    }

    /**
     * getContentRecommendations
     */
    @SuppressWarnings("unchecked")
    public void getContentRecommendations(String storeId,
                                          String idValue,
                                          IdType idType,
                                          WebServiceCallback<C1ConnectorGetRecommendationResponse> callback) {
        // Exactly one identifying key goes into the query map, chosen by idType. idType must be
        // non-null, because a switch on a null enum throws NullPointerException.
        Map<String, String> parameters = new HashMap<>();

        switch (idType) {
            case TRACKING:
                parameters.put("tracking_id", idValue);
                break;
            case USER:
                // For USER in JWT mode, idValue is ignored and the stored JWT is sent under jwt
                // instead.
                switch (settings.getSessionMode()) {
                    case JWT:
                        parameters.put("jwt", modelContext.getUserModel().getJwt());
                        break;
                    default:
                        parameters.put("user_id", idValue);
                        break;
                }
                break;
            case CMS:
                parameters.put("cms_id", idValue);
                break;
        }

        Call call = apiService.getContentRecommendation(storeId, parameters);
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }

    /**
     * Get entitlements
     */
    @SuppressWarnings("unchecked")
    public void getEntitlements(String userId, WebServiceCallback<C1ConnectorGetEntitlementsResponse> callback) {
        // Delegates with a null queryParameter, which the full overload turns into an empty query
        // map.
        getEntitlements(userId, null, callback);
    }

    /**
     * Get entitlements
     */
    @SuppressWarnings("unchecked")
    public void getEntitlements(String userId, EntitlementParameterInfo queryParameter, WebServiceCallback<C1ConnectorGetEntitlementsResponse> callback) {
        // A null queryParameter becomes a new empty HashMap, so the endpoint always gets a map.
        // Otherwise getQueryMap() supplies the query values.
        Call call;
        switch (settings.getSessionMode()) {
            case JWT:
                call = apiService.userGetEntitlementJwt(queryParameter != null ? queryParameter.getQueryMap() : new HashMap<>());
                break;
            default:
                call = apiService.userGetEntitlement(userId, queryParameter != null ? queryParameter.getQueryMap() : new HashMap<>());
                break;
        }
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }

    /**
     * Get entitlements by tracking id
     */
    @SuppressWarnings("unchecked")
    public void getEntitlementsByTrackingId(String trackingId, WebServiceCallback<C1ConnectorGetEntitlementsResponse> callback) {
        // Delegates with no query filters, which becomes an empty map in the full overload.
        getEntitlementsByTrackingId(trackingId, null, callback);
    }

    /**
     * Get entitlements by tracking id
     */
    @SuppressWarnings("unchecked")
    public void getEntitlementsByTrackingId(String trackingId, EntitlementParameterInfo queryParameter, WebServiceCallback<C1ConnectorGetEntitlementsResponse> callback) {
        // Looks up entitlements by tracking id whatever the session mode is. A null queryParameter
        // becomes an empty map, as in getEntitlements.
        Call call = apiService.userGetEntitlementByTrackingId(trackingId, queryParameter != null ? queryParameter.getQueryMap() : new HashMap<>());
        CommonAsyncTask task = taskFactory.create(call, timeProvider, settings, context, callback);
        task.executeTask();
    }
}
