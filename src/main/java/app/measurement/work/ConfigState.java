package app.measurement.work;

import android.content.SharedPreferences;

/** The persisted measurement config; it is initialized once its preferences are loaded. */
public final class ConfigState {
    public final ErrorLog errorLog = new ErrorLog();
    private final SharedPreferences preferences;

    public ConfigState(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean isInitialized() {
        return preferences != null;
    }

    /** The persisted error and warning entries, each with how often it was recorded. */
    public final class ErrorLog {
        public void record(String entry, long count) {
            preferences.edit().putLong(entry, preferences.getLong(entry, 0) + count).apply();
        }
    }
}
