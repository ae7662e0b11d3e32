/*
 * Declares the backend's REST endpoints as a Retrofit interface. Retrofit builds the
 * implementation at runtime, and each method only creates a Call that sends nothing until the
 * caller executes or enqueues it. Most user endpoints come in pairs: one addresses the user
 * through a user/{userId} path, and its twin under jwt/ takes no user id. Paths are relative, so
 * they resolve against the Retrofit instance's base URL. A base ending in api/ makes
 * userGetInfo("u1", …) request api/user/u1/info. Each response is parsed into the Wrapped* type
 * named in the signature, or into EmptyResult.
 */
package com.prirovan.connector.sdk.remoting;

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
import com.prirovan.connector.sdk.datamodel.parameter.ModifyUserOptinParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.MultipleUserPropertiesParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.OAuthLoginParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.RegisterUserParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.UserPropertyParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.ValidateAppleSignInParameterInfo;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.EmptyResult;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1CreateLoginTicketResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1CreateServiceTicketResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1GetBookmarksResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1GetContentRecommendationResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1GetContractorsResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1GetEntitlementsResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1GetOffersResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1GetUserAccountStateResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1GetUserMasterDataResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1GetUserOptInsResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1GetUserReadDocumentsResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1IsBookmarkedResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1MatchingUserGroupsResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1OAuthLoginResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1SSOSessionResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1SendTrackingEventsResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1SessionResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1UpdateUserAccountStateResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1UserLoginNameResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1UserPropertiesResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1UserPropertyResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedGenerateTrackingIdResult;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedGetUserInfoResult;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedRegisterUserResult;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedValidateAppleRefreshtokenResult;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedValidateCockpitConfigurationResult;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface C1Service {

    //Mind that path-parameters are encoded as path-segments.
    @GET("service/{serviceId}/catalog/offers")
    Call<WrappedC1GetOffersResponse> offerGet(@Path("serviceId") String serviceId);

    /**
     * Overloads the one-argument offerGet and is chosen only by arity, but it hits a different
     * path. For example ("s1", "o9") requests catalog/store/s1/offers?offer_id=o9, and a null
     * offerId leaves the query out.
     */
    @GET("catalog/store/{storeId}/offers")
    Call<WrappedC1GetOffersResponse> offerGet(@Path("storeId") String storeId, @Query("offer_id") String offerId);

    /**
     * Each map entry becomes its own query pair, so an empty map sends only the path. Retrofit
     * rejects a null map, key or value with IllegalArgumentException.
     */
    @GET("user/{userId}/entitlements")
    Call<WrappedC1GetEntitlementsResponse> userGetEntitlement(@Path("userId") String userId, @QueryMap Map<String, String> parameters);

    @GET("jwt/entitlements")
    Call<WrappedC1GetEntitlementsResponse> userGetEntitlementJwt(@QueryMap Map<String, String> parameters);

    /**
     * Third entitlement variant, keyed by tracking id instead of user id but parsed into the same
     * response type.
     */
    @GET("tracking/{trackingId}/entitlements")
    Call<WrappedC1GetEntitlementsResponse> userGetEntitlementByTrackingId(@Path("trackingId") String trackingId, @QueryMap Map<String, String> parameters);

    /**
     * A null serviceId drops the service_id parameter instead of sending it empty.
     */
    @GET("user/{userId}/info")
    Call<WrappedGetUserInfoResult> userGetInfo(@Path("userId") String userId, @Query("service_id") String serviceId);

    @GET("jwt/info")
    Call<WrappedGetUserInfoResult> userGetInfoJwt(@Query("service_id") String serviceId);

    /**
     * The map keys become the query parameter names, so the caller decides how the opt-in ids
     * appear in the URL.
     */
    @GET("user/{userId}/optins")
    Call<WrappedC1GetUserOptInsResponse> userOptInGet(@Path("userId") String userId, @QueryMap Map<String, String> optinIds);

    @GET("jwt/optins")
    Call<WrappedC1GetUserOptInsResponse> userOptInGetJwt(@QueryMap Map<String, String> optinIds);

    /**
     * The whole array goes out as one request body, so several opt-in entries travel in a single
     * call.
     */
    @POST("user/{userId}/optins")
    Call<EmptyResult> userOptInSet(@Path("userId") String userId, @Body ModifyUserOptinParameterInfo[] optins);

    @POST("jwt/optins")
    Call<EmptyResult> userOptInSetJwt(@Body ModifyUserOptinParameterInfo[] optins);

    /**
     * These two static headers are added to every userRegister request, and no other method in
     * this interface declares any.
     */
    @Headers({"content-type: application/json", "accept: application/json"})
    @POST("user")
    Call<WrappedRegisterUserResult> userRegister(@Body RegisterUserParameterInfo registerUserParameterInfo);

    @POST("oauth/signin")
    Call<WrappedC1OAuthLoginResponse> oauthSignIn(@Body OAuthLoginParameterInfo oAuthLoginParameterInfo);

    /**
     * Path values are matched to placeholders by annotation name, not by argument order. The body
     * carries the data for the refresh-token check.
     */
    @POST("oauth/service/{serviceId}/provider/{providerId}/app/{appId}/refresh_token")
    Call<WrappedValidateAppleRefreshtokenResult> validateAppleRefreshToken(@Path("serviceId") String serviceId, @Path("providerId") String providerId, @Path("appId") String appId, @Body ValidateAppleSignInParameterInfo validateAppleSignInParameterInfo);

    /**
     * GET counterpart under sso_admin that takes the same three ids and no body.
     */
    @GET("sso_admin/services/{serviceId}/oauth_provider/{providerId}/app/{appId}")
    Call<WrappedValidateCockpitConfigurationResult> validateCockpitConfiguration(@Path("serviceId") String serviceId, @Path("providerId") String providerId, @Path("appId") String appId);

    /**
     * The jwt twin that follows deletes through the bare jwt path with no arguments.
     */
    @DELETE("user/{userId}")
    Call<EmptyResult> userAccountDelete(@Path("userId") String userId);

    @DELETE("jwt")
    Call<EmptyResult> userAccountDeleteJwt();

    @GET("user/{userId}/state")
    Call<WrappedC1GetUserAccountStateResponse> userAccountGetState(@Path("userId") String userId);

    @GET("jwt/state")
    Call<WrappedC1GetUserAccountStateResponse> userAccountGetStateJwt();

    /**
     * Service-scoped state read that inserts service/{serviceId} before state but keeps the same
     * response type.
     */
    @GET("user/{userId}/service/{serviceId}/state")
    Call<WrappedC1GetUserAccountStateResponse> userAccountServiceGetState(@Path("userId") String userId, @Path("serviceId") String serviceId);

    @GET("jwt/service/{serviceId}/state")
    Call<WrappedC1GetUserAccountStateResponse> userAccountServiceGetStateJwt(@Path("serviceId") String serviceId);

    @POST("user/{userId}/state/activate")
    Call<WrappedC1UpdateUserAccountStateResponse> userAccountSetStateActive(@Path("userId") String userId);

    @POST("jwt/state/activate")
    Call<WrappedC1UpdateUserAccountStateResponse> userAccountSetStateActiveJwt();

    @POST("user/{userId}/state/deactivate")
    Call<WrappedC1UpdateUserAccountStateResponse> userAccountSetStateInactive(@Path("userId") String userId);

    @POST("jwt/state/deactivate")
    Call<WrappedC1UpdateUserAccountStateResponse> userAccountSetStateInactiveJwt();

    @POST("user/{userId}/state/lock")
    Call<WrappedC1UpdateUserAccountStateResponse> userAccountSetStateLocked(@Path("userId") String userId);

    @POST("jwt/state/lock")
    Call<WrappedC1UpdateUserAccountStateResponse> userAccountSetStateLockedJwt();

    @POST("user/{userId}/state/unlock")
    Call<WrappedC1UpdateUserAccountStateResponse> userAccountSetStateUnlocked(@Path("userId") String userId);

    @POST("jwt/state/unlock")
    Call<WrappedC1UpdateUserAccountStateResponse> userAccountSetStateUnlockedJwt();

    /**
     * Service-scoped forms of the four state changes, with service/{serviceId} placed before
     * state; the jwt forms drop only the user segment.
     */
    @POST("user/{userId}/service/{serviceId}/state/activate")
    Call<WrappedC1UpdateUserAccountStateResponse> userAccountServiceSetStateActive(@Path("userId") String userId, @Path("serviceId") String serviceId);

    @POST("jwt/service/{serviceId}/state/activate")
    Call<WrappedC1UpdateUserAccountStateResponse> userAccountServiceSetStateActiveJwt(@Path("serviceId") String serviceId);

    @POST("user/{userId}/service/{serviceId}/state/deactivate")
    Call<WrappedC1UpdateUserAccountStateResponse> userAccountServiceSetStateInactive(@Path("userId") String userId, @Path("serviceId") String serviceId);

    @POST("jwt/service/{serviceId}/state/deactivate")
    Call<WrappedC1UpdateUserAccountStateResponse> userAccountServiceSetStateInactiveJwt(@Path("serviceId") String serviceId);

    @POST("user/{userId}/service/{serviceId}/state/lock")
    Call<WrappedC1UpdateUserAccountStateResponse> userAccountServiceSetStateLocked(@Path("userId") String userId, @Path("serviceId") String serviceId);

    @POST("jwt/service/{serviceId}/state/lock")
    Call<WrappedC1UpdateUserAccountStateResponse> userAccountServiceSetStateLockedJwt(@Path("serviceId") String serviceId);

    @POST("user/{userId}/service/{serviceId}/state/unlock")
    Call<WrappedC1UpdateUserAccountStateResponse> userAccountServiceSetStateUnlocked(@Path("userId") String userId, @Path("serviceId") String serviceId);

    @POST("jwt/service/{serviceId}/state/unlock")
    Call<WrappedC1UpdateUserAccountStateResponse> userAccountServiceSetStateUnlockedJwt(@Path("serviceId") String serviceId);

    //////// Auth ////////

    @POST("auth/session")
    Call<WrappedC1SessionResponse> authCreateGlobalSession(@Body CreateGlobalSessionParameterInfo createGlobalSessionsParameterInfo);

    /**
     * Ends a global session addressed only by its id. A GET on the same path, further down,
     * validates it instead.
     */
    @DELETE("auth/session/{sessionId}")
    Call<EmptyResult> authTerminateGlobalSessions(@Path("sessionId") String sessionId);

    /**
     * Creates a service session from body data alone, while ending or validating one needs both
     * serviceId and sessionId in the path.
     */
    @POST("auth/servicesession")
    Call<WrappedC1SessionResponse> authCreateServiceSession(@Body CreateServiceSessionParameterInfo createServiceSessionParameterInfo);

    @DELETE("auth/service/{serviceId}/session/{sessionId}")
    Call<EmptyResult> authTerminateServiceSession(@Path("serviceId") String serviceId, @Path("sessionId") String sessionId);

    /**
     * Uses the same path as the DELETE above, so the HTTP method alone decides between validating
     * and ending a session.
     */
    @GET("auth/session/{sessionId}")
    Call<WrappedC1SessionResponse> authValidateGlobalSession(@Path("sessionId") String sessionId);

    @GET("auth/service/{serviceId}/session/{sessionId}")
    Call<WrappedC1SessionResponse> authValidateServiceSession(@Path("serviceId") String serviceId, @Path("sessionId") String sessionId);

    /**
     * POST with no arguments, so Retrofit sends an empty body and nothing in the call names a user
     * or session.
     */
    @POST("auth/loginticket")
    Call<WrappedC1CreateLoginTicketResponse> authCreateLoginTicket();

    @POST("auth/serviceticket")
    Call<WrappedC1CreateServiceTicketResponse> authCreateServiceTicket(@Body CreateServiceTicketParameterInfo createServiceTicketParameterInfo);

    //////// ExternalSSO ////////
    @POST("externalsso/auth/session")
    Call<WrappedC1SSOSessionResponse> externalssoCreateGlobalSSOSession(@Body CreateGlobalSSOSessionParameterInfo createGlobalSSOsessionParameterInfo);

    @DELETE("externalsso/auth/session/{sessionId}")
    Call<EmptyResult> externalssoTerminateGlobalSSOSessions(@Path("sessionId") String sessionId);

    /**
     * Unlike authCreateServiceSession, this one needs the service id and an existing session id in
     * the path as well as a body.
     */
    @POST("externalsso/auth/service/{serviceId}/session/{sessionId}")
    Call<WrappedC1SSOSessionResponse> externalssoCreateServiceSSOSession(@Path("serviceId") String serviceId, @Path("sessionId") String sessionId, @Body CreateServiceSSOSessionParameterInfo createServiceSSOSessionParameterInfo);

    @DELETE("externalsso/auth/service/{serviceId}/session/{sessionId}")
    Call<EmptyResult> externalssoTerminateServiceSSOSession(@Path("serviceId") String serviceId, @Path("sessionId") String sessionId);

    /**
     * is_activity is a primitive boolean, so it is always sent, as true or false.
     */
    @GET("externalsso/auth/service/{serviceId}/session/{sessionId}")
    Call<EmptyResult> externalssoValidateServiceSSOSession(@Path("serviceId") String serviceId, @Path("sessionId") String sessionId, @Query("is_activity") boolean isActivity);

    ///////// UserBookmarks /////////

    @GET("user/{userId}/bookmarks/stores/{storeId}")
    Call<WrappedC1GetBookmarksResponse> userGetBookmarks(@Path("userId") String userId, @Path("storeId") String storeId, @Query("site") String site);

    /**
     * site is optional on every bookmark call, and passing null omits it.
     */
    @GET("jwt/bookmarks/stores/{storeId}")
    Call<WrappedC1GetBookmarksResponse> userGetBookmarksJwt(@Path("storeId") String storeId, @Query("site") String site);

    /**
     * Adding is a PUT to the document's own path; deleting and checking below use the same path
     * with DELETE and GET.
     */
    @PUT("user/{userId}/bookmarks/stores/{storeId}/documents/{documentId}")
    Call<EmptyResult> userAddBookmark(@Path("userId") String userId, @Path("storeId") String storeId, @Path("documentId") String documentId, @Body BookmarkParameterInfo bookmarkParameterInfo);

    @PUT("jwt/bookmarks/stores/{storeId}/documents/{documentId}")
    Call<EmptyResult> userAddBookmarkJwt(@Path("storeId") String storeId, @Path("documentId") String documentId, @Body BookmarkParameterInfo bookmarkParameterInfo);

    @DELETE("user/{userId}/bookmarks/stores/{storeId}/documents/{documentId}")
    Call<EmptyResult> userDeleteBookmark(@Path("userId") String userId, @Path("storeId") String storeId, @Path("documentId") String documentId, @Query("site") String site);

    @DELETE("jwt/bookmarks/stores/{storeId}/documents/{documentId}")
    Call<EmptyResult> userDeleteBookmarkJwt(@Path("storeId") String storeId, @Path("documentId") String documentId, @Query("site") String site);

    @GET("user/{userId}/bookmarks/stores/{storeId}/documents/{documentId}")
    Call<WrappedC1IsBookmarkedResponse> userIsBookmarked(@Path("userId") String userId, @Path("storeId") String storeId, @Path("documentId") String documentId, @Query("site") String site);

    @GET("jwt/bookmarks/stores/{storeId}/documents/{documentId}")
    Call<WrappedC1IsBookmarkedResponse> userIsBookmarkedJwt(@Path("storeId") String storeId, @Path("documentId") String documentId, @Query("site") String site);

    ///////// ContentEngine /////////

    @GET("store/{storeId}/content")
    Call<WrappedC1GetContentRecommendationResponse> getContentRecommendation(@Path("storeId") String storeId, @QueryMap Map<String, String> params);

    ///////// User Master Data /////////

    @GET("user/{userId}/masterdata")
    Call<WrappedC1GetUserMasterDataResponse> userGetMasterData(@Path("userId") String userId);

    /**
     * Returns all master data; the key variants below reuse this response type for a single value.
     */
    @GET("jwt/masterdata")
    Call<WrappedC1GetUserMasterDataResponse> userGetMasterDataJwt();

    /**
     * For example userId u1 and key city request user/u1/masterdata/city.
     */
    @GET("user/{userId}/masterdata/{key}")
    Call<WrappedC1GetUserMasterDataResponse> userGetMasterDataValue(@Path("userId") String userId, @Path("key") String key);

    @GET("jwt/masterdata/{key}")
    Call<WrappedC1GetUserMasterDataResponse> userGetMasterDataValueJwt(@Path("key") String key);

    /**
     * PATCH with a map body, so only the given keys are in the request. A single key is removed
     * with userDeleteMasterDataValue instead.
     */
    @PATCH("user/{userId}/masterdata")
    Call<EmptyResult> userUpdateMasterData(@Path("userId") String userId, @Body Map<String, String> masterData);

    @PATCH("jwt/masterdata")
    Call<EmptyResult> userUpdateMasterDataJwt(@Body Map<String, String> masterData);

    @DELETE("user/{userId}/masterdata/{key}")
    Call<EmptyResult> userDeleteMasterDataValue(@Path("userId") String userId, @Path("key") String key);

    @DELETE("jwt/masterdata/{key}")
    Call<EmptyResult> userDeleteMasterDataValueJwt(@Path("key") String key);

    ///////// User Login /////////

    @GET("user/{userId}/login")
    Call<WrappedC1UserLoginNameResponse> userLoginGetInfo(@Path("userId") String userId);

    @GET("jwt/login")
    Call<WrappedC1UserLoginNameResponse> userLoginGetInfoJwt();

    /**
     * Login name, password and alias each have their own PUT path and body type, in both user and
     * jwt forms.
     */
    @PUT("user/{userId}/login")
    Call<EmptyResult> userLoginUpdateName(@Path("userId") String userId, @Body ChangeLoginParameterInfo changeLoginParameterInfo);

    @PUT("jwt/login")
    Call<EmptyResult> userLoginUpdateNameJwt(@Body ChangeLoginParameterInfo changeLoginParameterInfo);

    @PUT("user/{userId}/password")
    Call<EmptyResult> userLoginUpdatePassword(@Path("userId") String userId, @Body ChangePasswordParameterInfo changePasswordParameterInfo);

    @PUT("jwt/password")
    Call<EmptyResult> userLoginUpdatePasswordJwt(@Body ChangePasswordParameterInfo changePasswordParameterInfo);

    @PUT("user/{userId}/login_alias")
    Call<EmptyResult> userLoginUpdateAlias(@Path("userId") String userId, @Body ChangeLoginAliasParameterInfo changeLoginAliasParameterInfo);

    @PUT("jwt/login_alias")
    Call<EmptyResult> userLoginUpdateAliasJwt(@Body ChangeLoginAliasParameterInfo changeLoginAliasParameterInfo);

    /////// Managed using DataObject&TrackingId //////

    @POST("tracking/stream")
    Call<WrappedGenerateTrackingIdResult> trackingGenerateId(@Body Object body);

    /**
     * trackingGenerateId above types its body as plain Object, so the compiler does not limit what
     * it sends. This variant types the body as DeviceParameterInfo and scopes the stream to a
     * service.
     */
    @POST("tracking/service/{serviceId}/stream")
    Call<WrappedGenerateTrackingIdResult> trackingGenerateIdForDevice(@Path("serviceId") String serviceId, @Body DeviceParameterInfo deviceParameterInfo);

    /**
     * Updates the device data of an existing tracking id and returns the same result type as
     * generation.
     */
    @PUT("tracking/service/{serviceId}/stream/meta/{trackingId}")
    Call<WrappedGenerateTrackingIdResult> updateDevice(@Path("serviceId") String serviceId, @Path("trackingId") String trackingId, @Body DeviceParameterInfo deviceParameterInfo);

    /**
     * An okhttp RequestBody passes through Retrofit without the converter, so the caller sets the
     * exact bytes and media type of the events.
     */
    @POST("tracking/service/{serviceId}/stream/{trackingId}")
    Call<WrappedC1SendTrackingEventsResponse> trackingSendEvents(@Path("serviceId") String serviceId, @Path("trackingId") String trackingId, @Body RequestBody requestBody);

    //////// UserProperties ////////

    @POST("jwt/store/{storeId}/properties")
    Call<WrappedC1UserPropertyResponse> addUserPropertyJwt(@Path("storeId") String storeId, @Body UserPropertyParameterInfo userPropertyParameterInfo);

    @POST("user/{userId}/store/{storeId}/properties")
    Call<WrappedC1UserPropertyResponse> addUserProperty(@Path("userId") String userId, @Path("storeId") String storeId, @Body UserPropertyParameterInfo userPropertyParameterInfo);

    /**
     * Tracking-id variant that returns EmptyResult, while the user and jwt forms return
     * WrappedC1UserPropertyResponse.
     */
    @POST("user/tracking/{trackingId}/store/{storeId}/properties")
    Call<EmptyResult> addUserPropertyToTrackingId(@Path("trackingId") String trackingId, @Path("storeId") String storeId, @Body UserPropertyParameterInfo userPropertyParameterInfo);

    @GET("user/{userId}/store/{storeId}/properties/{propertyName}")
    Call<WrappedC1UserPropertyResponse> getUserProperty(@Path("userId") String userId, @Path("storeId") String storeId, @Path("propertyName") String propertyName);

    @GET("jwt/store/{storeId}/properties/{propertyName}")
    Call<WrappedC1UserPropertyResponse> getUserPropertyJwt(@Path("storeId") String storeId, @Path("propertyName") String propertyName);

    @GET("user/tracking/{trackingId}/store/{storeId}/properties/{propertyName}")
    Call<WrappedC1UserPropertyResponse> getUserPropertyForTrackingId(@Path("trackingId") String trackingId, @Path("storeId") String storeId, @Path("propertyName") String propertyName);

    /**
     * Store-scoped with no user segment; every other input goes in as a query pair from the map.
     */
    @GET("store/{storeId}/user_group_actions/compute")
    Call<WrappedC1MatchingUserGroupsResponse> getMatchingUserGroups(@Path("storeId") String storeId, @QueryMap Map<String, String> parameters);

    @GET("jwt/store/{storeId}/properties")
    Call<WrappedC1UserPropertiesResponse> getAllUserPropertiesJwt(@Path("storeId") String storeId);

    @GET("user/{userId}/store/{storeId}/properties")
    Call<WrappedC1UserPropertiesResponse> getAllUserProperties(@Path("userId") String userId, @Path("storeId") String storeId);

    /**
     * Sends several properties in one body to bulk/properties and gets the same plural response as
     * getAllUserProperties.
     */
    @POST("jwt/store/{storeId}/bulk/properties")
    Call<WrappedC1UserPropertiesResponse> addMultipleUserPropertiesJwt(@Path("storeId") String storeId, @Body MultipleUserPropertiesParameterInfo body);

    @POST("user/{userId}/store/{storeId}/bulk/properties")
    Call<WrappedC1UserPropertiesResponse> addMultipleUserProperties(@Path("userId") String userId, @Path("storeId") String storeId, @Body MultipleUserPropertiesParameterInfo body);

    /**
     * For example store s1 and name color map to jwt/store/s1/properties/color.
     */
    @DELETE("jwt/store/{storeId}/properties/{propertyName}")
    Call<EmptyResult> deleteUserPropertyJwt(@Path("storeId") String storeId, @Path("propertyName") String propertyName);

    @DELETE("user/{userId}/store/{storeId}/properties/{propertyName}")
    Call<EmptyResult> deleteUserProperty(@Path("userId") String userId, @Path("storeId") String storeId, @Path("propertyName") String propertyName);

    /////// Contractor Management //////

    @GET("user/{userId}/contractor")
    Call<WrappedC1GetContractorsResponse> getContractors(@Path("userId") String userId);

    @GET("jwt/contractor")
    Call<WrappedC1GetContractorsResponse> getContractorsJwt();

    /**
     * PUT without a body, so Retrofit sends an empty body and the contractor id in the path is the
     * whole request.
     */
    @PUT("user/{userId}/contractor/{contractorId}")
    Call<EmptyResult> updateContractor(@Path("userId") String userId, @Path("contractorId") String contractorId);

    @PUT("jwt/contractor/{contractorId}")
    Call<EmptyResult> updateContractorJwt(@Path("contractorId") String contractorId);

    /**
     * Addresses user/{userId}/contractor as a whole, while deleteContractor below adds a
     * contractor id segment.
     */
    @DELETE("user/{userId}/contractor")
    Call<EmptyResult> deleteContractors(@Path("userId") String userId);

    @DELETE("jwt/contractor")
    Call<EmptyResult> deleteContractorsJwt();

    @DELETE("user/{userId}/contractor/{contractorId}")
    Call<EmptyResult> deleteContractor(@Path("userId") String userId, @Path("contractorId") String contractorId);

    @DELETE("jwt/contractor/{contractorId}")
    Call<EmptyResult> deleteContractorJwt(@Path("contractorId") String contractorId);

    ///////// User Read Document /////////

    @GET("user/{userId}/stores/{storeId}/read_documents")
    Call<WrappedC1GetUserReadDocumentsResponse> userGetReadDocuments(@Path("userId") String userId, @Path("storeId") String storeId);

    /**
     * Uses the plural stores/ prefix, unlike the singular store/ of the property endpoints, so the
     * two cannot be swapped.
     */
    @GET("jwt/stores/{storeId}/read_documents")
    Call<WrappedC1GetUserReadDocumentsResponse> userGetReadDocumentsJwt(@Path("storeId") String storeId);
}
