/*
 * Supplies the name-value pairs that C1ConnectorHttpHeader joins into its User-Agent header. Six
 * standard fields start as the placeholder USE_SDK_PROVIDED_VALUE. Any field set to null is left
 * out, and optional custom fields are merged in after the standard ones.
 */
package com.prirovan.connector.sdk.model;

import com.prirovan.connector.sdk.logging.C1Logger;

import java.util.HashMap;
import java.util.Map;

public class C1ConnectorUserAgent {

    /**
     * This is not final, so reassigning it changes the starting values of agents created
     * afterwards, since the field initializers read it at construction.
     */
    public static String USE_SDK_PROVIDED_VALUE = "useSdkProvidedValue";

    public Map<String, String> customFields;
    public String appName = USE_SDK_PROVIDED_VALUE;
    public String appVersion = USE_SDK_PROVIDED_VALUE;
    public String appBuild = USE_SDK_PROVIDED_VALUE;
    public String platform = USE_SDK_PROVIDED_VALUE;
    public String sdkVersion = USE_SDK_PROVIDED_VALUE;
    public String locale = USE_SDK_PROVIDED_VALUE;

    public C1ConnectorUserAgent() {
    }

    /**
     * Maps the standard fields to the fixed short keys app, version, build, platform, sdk and
     * locale. Setting a field to null removes its key from the result.
     */
    public Map<String, String> getAllActiveFields () {
        Map<String, String> result = new HashMap<>();

        if (appName != null) {
            result.put("app", appName);
        }

        if (appVersion != null) {
            result.put("version", appVersion);
        }

        if(appBuild != null) {
            result.put("build", appBuild);
        }

        if (platform != null) {
            result.put("platform", platform);
        }

        if (sdkVersion != null) {
            result.put("sdk", sdkVersion);
        }

        if (locale != null) {
            result.put("locale", locale);
        }

        if(customFields != null) {
            for (Map.Entry<String, String> entry : customFields.entrySet()) {
                // The clash check uses the raw key, but the stored key is prefixed. A custom "app"
                // is skipped, "X-C1-app" is added next to "app", and "Foo" is stored as
                // "X-C1-Foo", which then shows in the header as "X-C1-Foo:value".
                if(result.containsKey(entry.getKey())) {
                    C1Logger.warn("Ignoring redundant HTTP header field '" + entry.getKey() + "' with value '" + entry.getValue() + "'. Reason: reserved header name.");
                    continue;
                }
                result.put(C1ConnectorHttpHeader.withPrefix(entry.getKey()), entry.getValue());
            }
        }
        return result;
    }

    public String getAppBuild() {
        return appBuild;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public Map<String, String> getCustomFields() {
        return customFields;
    }

    public String getLocale() {
        return locale;
    }

    public String getPlatform() {
        return platform;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setAppBuild(String appBuild) {
        this.appBuild = appBuild;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setCustomFields(Map<String, String> customFields) {
        this.customFields = customFields;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
