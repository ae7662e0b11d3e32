// Stand-in for the consentmanager SDK (net.consentmanager.sdk): keeps the consent configuration of the app and
// the consent data that is handed to the web pages, in the app's preferences. No consent dialog is shown, so
// the exported consent data stays empty until a consent is stored.
package net.consentmanager.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public final class CMPConsentTool {
    private static final String PREFERENCES = "consentmanager";
    private static final String KEY_CMP_DATA = "cmp_data";

    private CMPConsentTool() {
    }

    public static CMPConsentTool createInstance(Context context, int appId, String domain, String appName, String language) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        preferences.edit()
                .putInt("app_id", appId)
                .putString("domain", domain)
                .putString("app_name", appName)
                .putString("language", language)
                .apply();
        return new CMPConsentTool();
    }

    public static String exportCMPData(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY_CMP_DATA, "");
    }
}
