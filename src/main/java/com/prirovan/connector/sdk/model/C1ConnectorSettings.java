/*
 * Connector configuration held as plain fields with getters and setters, plus constructor
 * defaults. It also has a loader that overlays values from a JSON asset, and a session mode
 * persisted in SharedPreferences. initFromJsonAsset changes only keys present in the JSON, so
 * other values keep their defaults, but a logSettings object replaces the default log settings as
 * a whole. setContext must run before setSessionMode for the mode to be saved, and setContext also
 * reloads any saved mode.
 */
package com.prirovan.connector.sdk.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.model.product.C1ConnectorProductSyncTrigger;
import com.prirovan.connector.sdk.remoting.C1ConnectorSessionMode;
import com.prirovan.connector.sdk.util.ModelPrinter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class C1ConnectorSettings {

    public int trackingFlushLimit = 0;
    public String appId;
    public String cipBaseUrl;
    public String clientKey;
    public String clientSecret;
    public String storeId;
    public String apiBaseUrl;
    public String origin;
    public String ip;
    public boolean networkSecurityHeaderEnabled = false;
    public boolean apiOutputEnabled = false;
    public boolean randomizeDeviceIdOnFirstLaunch = false;
    public C1LogSettings logSettings;
    /**
     * Stays null until setContext finds a context or setSessionMode runs; getSessionMode hides the
     * null.
     */
    public C1ConnectorSessionMode sessionMode;
    /**
     * These give the SharedPreferences file name and the key under which the session mode's string
     * value is stored.
     */
    public static final String C1_CONNECTOR_SETTINGS = "C1ConnectorSettings";
    public static final String SETTING_SESSION_MODE = "sessionMode";
    /**
     * This is used only for the session-mode preferences; while it is null, nothing is loaded or
     * saved.
     */
    public Context context;
    public boolean disableBillingClientFeatures = false;
    /**
     * Stays null unless set through the setter or the inAppOfferSyncTrigger JSON key.
     */
    public C1ConnectorProductSyncTrigger inAppOfferSyncTrigger;
    /**
     * The JSON loader never reads this; only setNtpTimeSync changes it.
     */
    public boolean ntpTimeSyncEnabled = true;
    /**
     * Starts as a header builder with request id, user agent and custom fields all enabled.
     */
    public C1ConnectorHttpHeader httpHeader = new C1ConnectorHttpHeader();

    public C1ConnectorSettings() {
        // Default log settings are enabled, with one VERBOSE target for console output and one for
        // file output, both enabled.
        C1LogSettings settings = new C1LogSettings();
        settings.setEnabled(true);

        // Default value is 10 files
        settings.setMaximumLogFileCount(10);

        settings.addTarget(new C1LogTarget(C1LogTarget.C1LogLevel.VERBOSE, C1LogTarget.C1LogType.CONSOLE, true));
        settings.addTarget(new C1LogTarget(C1LogTarget.C1LogLevel.VERBOSE, C1LogTarget.C1LogType.FILE, true));

        logSettings = settings;
    }

    /**
     * Adds a trailing slash when it is missing, so "base" becomes "base/" and "base/" is returned
     * as is. Throws NullPointerException if the URL was never set.
     */
    public String getApiBaseUrl() {
        if (apiBaseUrl.endsWith("/")) {
            return apiBaseUrl;
        }
        return apiBaseUrl +"/";
    }

    public String getAppId() {
        return appId;
    }

    public C1LogSettings getC1LogSettings() {
        return logSettings;
    }

    /**
     * Uses the same trailing-slash rule as getApiBaseUrl and also throws on an unset URL.
     */
    public String getCipBaseUrl() {
        if (cipBaseUrl.endsWith("/")) {
            return cipBaseUrl;
        }
        return cipBaseUrl+"/";
    }

    public String getClientKey() {
        return clientKey;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public C1ConnectorHttpHeader getHttpHeader(){
        return httpHeader;
    }


    public C1ConnectorProductSyncTrigger getInAppOfferSyncTrigger() {
        return inAppOfferSyncTrigger;
    }

    public String getIp() { return ip; }

    public String getOrigin() {
        return origin;
    }

    /**
     * A null mode is reported as UNDEFINED, so this getter does not return null for an unset mode.
     */
    public C1ConnectorSessionMode getSessionMode() {
        return sessionMode == null ? C1ConnectorSessionMode.UNDEFINED : sessionMode;
    }

    public String getStoreId() {
        return storeId;
    }

    public int getTrackingFlushLimit() {
        return trackingFlushLimit;
    }

    /**
     * Reads the whole asset in 4096-byte chunks, decodes it as UTF-8, then applies each recognised
     * key in turn. An IOException is only printed and leaves jsonStr null, so building the
     * JSONObject then fails with an exception. A key with the wrong type throws JSONException out
     * of the method after the earlier keys were already applied.
     */
    public void initFromJsonAsset(Context context, String assetName) throws JSONException {
        String jsonStr = null;
        try {
            InputStream is = context.getAssets().open(assetName);

            ByteArrayOutputStream content = new ByteArrayOutputStream();

            byte[] buffer = new byte[4096];

            for (int read; (read = is.read(buffer)) != -1; ) {
                content.write(buffer, 0, read);
            }

            is.close();

            jsonStr = content.toString("UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
        }

        JSONObject json = new JSONObject(jsonStr);

        if (json.has("appId")) {
            setAppId(json.getString("appId"));
        }

        if (json.has("apiBaseUrl")) {
            setApiBaseUrl(json.getString("apiBaseUrl"));
        }

        if (json.has("cipBaseUrl")) {
            setCipBaseUrl(json.getString("cipBaseUrl"));
        }

        if (json.has("clientKey")) {
            setClientKey(json.getString("clientKey"));
        }

        if (json.has("clientSecret")) {
            setClientSecret(json.getString("clientSecret"));
        }

        if (json.has("storeId")) {
            setStoreId(json.getString("storeId"));
        }

        // getInt accepts a number or a numeric string; any other value throws JSONException.
        if (json.has("trackingFlushLimit")) {
            setTrackingFlushLimit(json.getInt("trackingFlushLimit"));
        }

        // The JSON keys enableNetworkSecurityHeader and enableApiOutput feed the fields
        // networkSecurityHeaderEnabled and apiOutputEnabled.
        if (json.has("enableNetworkSecurityHeader")) {
            setEnableNetworkSecurityHeader(json.getBoolean("enableNetworkSecurityHeader"));
        }

        if (json.has("enableApiOutput")) {
            setEnableApiOutput(json.getBoolean("enableApiOutput"));
        }

        if (json.has("randomizeDeviceIdOnFirstLaunch")) {
            setRandomizeDeviceIdOnFirstLaunch(json.getBoolean("randomizeDeviceIdOnFirstLaunch"));
        }

        if (json.has("origin")){
            setOrigin(json.getString("origin"));
        }

        if (json.has("ip")) {
            setIp(json.getString("ip"));
        }

        if (json.has("inAppOfferSyncTrigger")) {
            setInAppOfferSyncTrigger(C1ConnectorProductSyncTrigger.fromString(json.getString("inAppOfferSyncTrigger")));
        }

        if (json.has("logSettings")) {
            // The cast throws ClassCastException when logSettings is not a JSON object.
            JSONObject logSettings = (JSONObject)json.get("logSettings");

            // This starts from a fresh C1LogSettings, not the defaults, so the constructor's
            // console and file targets are not carried over. Keys missing here take
            // C1LogSettings's own defaults.
            C1LogSettings settings = new C1LogSettings();

            if (logSettings.has("enabled")) {
                settings.setEnabled(logSettings.getBoolean("enabled"));
            }

            if (logSettings.has("maximumLogFileCount")) {
                settings.setMaximumLogFileCount(logSettings.getInt("maximumLogFileCount"));
            }

            if (logSettings.has("maximumLogFileAgeDays")) {
                settings.setMaximumLogFileAgeDays(logSettings.getInt("maximumLogFileAgeDays"));
            }

            if (logSettings.has("targets")) {
                JSONArray targets = logSettings.getJSONArray("targets");
                // Each target needs level, type and enabled. A missing key throws JSONException,
                // and then none of this block applies, because setC1LogSettings runs only after
                // the loop.
                for(int i = 0; i < targets.length(); i++) {
                    JSONObject target = (JSONObject)targets.get(i);

                    C1LogTarget.C1LogLevel level = C1LogTarget.C1LogLevel.fromString(target.getString("level"));
                    C1LogTarget.C1LogType type = C1LogTarget.C1LogType.fromString(target.getString("type"));
                    boolean enabled = target.getBoolean("enabled");

                    C1LogTarget logTarget = new C1LogTarget(level, type, enabled);
                    settings.addTarget(logTarget);
                }
            }
            setC1LogSettings(settings);
        }

        // This key is read last, so any earlier exception leaves it unchanged.
        if (json.has("disableBillingClientFeatures")) {
            setDisableBillingClientFeatures(json.getBoolean("disableBillingClientFeatures"));
        }
    }

    public boolean isApiOutputEnabled() { return apiOutputEnabled; }

    public boolean isDisableBillingClientFeatures() {
        return disableBillingClientFeatures;
    }

    public boolean isNetworkSecurityHeaderEnabled() {
        return networkSecurityHeaderEnabled;
    }

    public boolean isNtpTimeSyncEnabled() {
        return ntpTimeSyncEnabled;
    }

    public boolean isRandomizeDeviceIdOnFirstLaunch() {
        return randomizeDeviceIdOnFirstLaunch;
    }

    public void setApiBaseUrl(String apiBaseUrl) {this.apiBaseUrl = apiBaseUrl;}

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setC1LogSettings(C1LogSettings settings) {
        logSettings = settings;
    }

    public void setCipBaseUrl(String connectorBaseUrl) {
        this.cipBaseUrl = connectorBaseUrl;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    /**
     * Stores the context. When the context is non-null, it reads the saved mode string, defaulting
     * to "undefined", and passes it to initValue on UNDEFINED to get the mode.
     */
    public void setContext(Context context) {
        this.context = context;

        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(C1_CONNECTOR_SETTINGS, Context.MODE_PRIVATE);

            String sessionKey = prefs.getString(SETTING_SESSION_MODE, "undefined");
            sessionMode = C1ConnectorSessionMode.UNDEFINED.initValue(sessionKey);
        }

        // If the context is null and no mode was set before, sessionMode is still null, and
        // getValue() here throws NullPointerException.
        Timber.e("session: %s", sessionMode.getValue());
    }

    public void setDisableBillingClientFeatures(boolean disable) {
        disableBillingClientFeatures = disable;
    }

    public void setEnableApiOutput(boolean enableApiOutput) { apiOutputEnabled = enableApiOutput; }

    public void setEnableNetworkSecurityHeader(boolean networkSecurityHeaderEnabled) {
        this.networkSecurityHeaderEnabled = networkSecurityHeaderEnabled;
    }

    public void setHttpHeader(C1ConnectorHttpHeader httpHeaders) {
        this.httpHeader = httpHeaders;
    }

    public void setInAppOfferSyncTrigger(C1ConnectorProductSyncTrigger inAppOfferSyncTrigger) {
        this.inAppOfferSyncTrigger = inAppOfferSyncTrigger;
    }

    public  void setIp(String ip) {this.ip = ip;}

    public void setNtpTimeSync(boolean ntpTimeSyncEnabled) { this.ntpTimeSyncEnabled = ntpTimeSyncEnabled; }

    public void setOrigin(String origin) {this.origin = origin;};

    public void setRandomizeDeviceIdOnFirstLaunch(boolean randomize) {
        randomizeDeviceIdOnFirstLaunch = randomize;
    }

    /**
     * Logs the old and new modes, then saves the new mode's string when a context is set. apply()
     * writes the preference asynchronously. A null mode with a context throws at getValue() after
     * the field has already been assigned.
     */
    public void setSessionMode(C1ConnectorSessionMode sessionMode) {
        C1Logger.verbose("Session mode changes from " + this.sessionMode + " to " + sessionMode);
        this.sessionMode = sessionMode;

        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(C1_CONNECTOR_SETTINGS, Context.MODE_PRIVATE);
            prefs.edit().putString(SETTING_SESSION_MODE, this.sessionMode.getValue()).apply();
        }
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setTrackingFlushLimit(int trackingFlushLimit) {
        this.trackingFlushLimit = trackingFlushLimit;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
