/*
 * Koin definition that opens the app's private SharedPreferences file named app_preferences
 * through the application context.
 */
package ch.nzz.vamp.data.repository

import android.content.Context
import android.content.SharedPreferences
import org.koin.android.ext.koin.androidApplication
import org.koin.core.definition.Definition

val AppPreferencesFileDefinition: Definition<SharedPreferences> = {
    androidApplication().applicationContext.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)
}
