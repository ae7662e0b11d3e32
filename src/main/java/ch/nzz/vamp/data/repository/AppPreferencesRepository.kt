/*
 * Gives PreferencesRepository a concrete type over the given preferences, adding nothing.
 */
package ch.nzz.vamp.data.repository

import android.content.SharedPreferences

class AppPreferencesRepository(
    sharedPreferences: SharedPreferences
) : PreferencesRepository(sharedPreferences)
