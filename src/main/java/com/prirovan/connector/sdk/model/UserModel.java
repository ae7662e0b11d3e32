/*
 * Keeps each user value as a string in one private preference file, one key per value. Every
 * getter reads through get and returns null when the key was never set, and every setter writes
 * one key through set. Writes use commit, so they reach disk before returning and block the
 * calling thread. delete removes several keys in one commit, and deleteExceptTrackingId clears the
 * whole file but puts the tracking id back.
 */
package com.prirovan.connector.sdk.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored ids, tokens and tickets of the device's user, each kept under its key.
 */
public class UserModel {

    public static final String PREFERENCES = "com.prirovan.connector.sdk.user";

    public static final String USER_ID = "user_id";
    public static final String DEVICE_ID = "device_id";
    public static final String TRACKING_ID = "tracking_id";
    public static final String SESSION_ID = "session_id";
    public static final String SESSION_SERVICE_ID = "session_service_id";
    public static final String LOGIN_TICKET = "login_ticket";
    public static final String SERVICE_TICKET = "service_ticket";
    public static final String SERVICE_ID = "service_id";
    public static final String JWT = "jwt";
    public static final String GOOGLE_CLIENT_ID = "google_client_id";
    public static final String APPLE_ACCESS_TOKEN = "apple_access_token";
    public static final String APPLE_ID_TOKEN = "apple_id_token";
    public static final String APPLE_REFRESH_TOKEN = "apple_refresh_token";
    public static final String APPLE_USER_FIRST_NAME = "apple_user_first_name";
    public static final String APPLE_USER_LAST_NAME = "apple_user_last_name";

    /**
     * transient keeps the preferences handle out of Java serialization and out of serializers that
     * honour the modifier; ModelContext.deleteAll clears this file directly through this field.
     */
    public final transient SharedPreferences preferences;

    public UserModel(Context context) {
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public final String get(String key) {
        // The null default means a missing key reads as null, never as an empty string.
        return preferences.getString(key, null);
    }

    public final void set(String key, String value) {
        // Passing a null value removes the key, as Editor.putString documents, so setJwt(null)
        // deletes the stored token.
        preferences.edit().putString(key, value).commit();
    }

    /**
     * Removes the values stored under the given keys.
     */
    public void delete(String... keys) {
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        // All removals go out in one commit; with no keys it commits an empty edit.
        editor.commit();
    }

    /**
     * Removes every stored value but the tracking id.
     */
    public void deleteExceptTrackingId() {
        // The id must be read before clearing. The editor then clears and re-puts it in one
        // commit, and Editor applies clear() before any puts, so the put survives.
        String trackingId = getTrackingId();
        SharedPreferences.Editor editor = preferences.edit().clear();
        // Without a stored tracking id the file ends up empty.
        if (trackingId != null) {
            editor.putString(TRACKING_ID, trackingId);
        }
        editor.commit();
    }

    public String getUserId() { return get(USER_ID); }

    public void setUserId(String userId) { set(USER_ID, userId); }

    public String getDeviceId() { return get(DEVICE_ID); }

    public void setDeviceId(String deviceId) { set(DEVICE_ID, deviceId); }

    public String getTrackingId() { return get(TRACKING_ID); }

    public void setTrackingId(String trackingId) { set(TRACKING_ID, trackingId); }

    public String getSessionId() { return get(SESSION_ID); }

    public void setSessionId(String sessionId) { set(SESSION_ID, sessionId); }

    public String getSessionServiceId() { return get(SESSION_SERVICE_ID); }

    public void setSessionServiceId(String sessionServiceId) { set(SESSION_SERVICE_ID, sessionServiceId); }

    public String getLoginTicket() { return get(LOGIN_TICKET); }

    public void setLoginTicket(String loginTicket) { set(LOGIN_TICKET, loginTicket); }

    public String getServiceTicket() { return get(SERVICE_TICKET); }

    public void setServiceTicket(String serviceTicket) { set(SERVICE_TICKET, serviceTicket); }

    public String getServiceId() { return get(SERVICE_ID); }

    public void setServiceId(String serviceId) { set(SERVICE_ID, serviceId); }

    public String getJwt() { return get(JWT); }

    public void setJwt(String jwt) { set(JWT, jwt); }

    public String getGoogleClientId() { return get(GOOGLE_CLIENT_ID); }

    public void setGoogleClientId(String googleClientId) { set(GOOGLE_CLIENT_ID, googleClientId); }

    public void setAppleAccessToken(String token) { set(APPLE_ACCESS_TOKEN, token); }

    public String getAppleIdToken() { return get(APPLE_ID_TOKEN); }

    public void setAppleIdToken(String token) { set(APPLE_ID_TOKEN, token); }

    public String getAppleRefreshToken() { return get(APPLE_REFRESH_TOKEN); }

    public void setAppleRefreshToken(String token) { set(APPLE_REFRESH_TOKEN, token); }

    public String getAppleUserFirstName() { return get(APPLE_USER_FIRST_NAME); }

    public void setAppleUserFirstName(String firstName) { set(APPLE_USER_FIRST_NAME, firstName); }

    public String getAppleUserLastName() { return get(APPLE_USER_LAST_NAME); }

    public void setAppleUserLastName(String lastName) { set(APPLE_USER_LAST_NAME, lastName); }

    @Override
    public String toString() {
        // Prints the map of all stored entries, for example UserModel{user_id=u1, device_id=d1}.
        return "UserModel" + preferences.getAll();
    }
}
