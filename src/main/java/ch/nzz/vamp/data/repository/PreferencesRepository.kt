/*
 * Typed wrapper over one SharedPreferences instance for subclasses to build on. Each put opens its
 * own editor and saves asynchronously with apply, so consecutive puts are separate edits. Reads
 * return the given default when the key is absent.
 */
package ch.nzz.vamp.data.repository

import android.content.SharedPreferences

abstract class PreferencesRepository(protected val preferences: SharedPreferences) {

    fun putStringValue(key: String, value: String?) {
        preferences.edit().putString(key, value).apply()
    }

    fun putLongValue(key: String, value: Long) {
        preferences.edit().putLong(key, value).apply()
    }

    fun putIntValue(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    fun putBooleanValue(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun getStringValue(key: String, defaultValue: String?): String? = preferences.getString(key, defaultValue)

    fun getIntValue(key: String, defaultValue: Int): Int = preferences.getInt(key, defaultValue)

    fun getLongValue(key: String, defaultValue: Long): Long = preferences.getLong(key, defaultValue)

    fun getBooleanValue(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

    /**
     * Removes every key in this preferences file, including ones not written through these
     * helpers.
     */
    fun clear() {
        preferences.edit().clear().apply()
    }
}
