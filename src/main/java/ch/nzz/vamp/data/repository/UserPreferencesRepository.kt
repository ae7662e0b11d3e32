/*
 * Specialises PreferencesRepository for the SharedPreferences it is given and defines the string
 * keys for user settings.
 */
package ch.nzz.vamp.data.repository

import android.content.SharedPreferences

class UserPreferencesRepository(
    sharedPreferences: SharedPreferences
) : PreferencesRepository(sharedPreferences) {

    /**
     * The keys share one preferences file, so each must stay unique and unchanged for stored
     * values to remain readable.
     */
    companion object {
        // Constants for User Preferences
        const val USER = "user"
        const val COUNTRY = "country"
        const val REGION = "region"
        const val GEMEINDE = "gemeinde"
        const val AUDIO_AUTO_PLAY = "audio_auto_play"
    }
}
