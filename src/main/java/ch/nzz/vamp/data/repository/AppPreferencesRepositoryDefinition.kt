/*
 * Builds an AppPreferencesRepository around the SharedPreferences that Koin resolves under the
 * app_preferences qualifier.
 */
package ch.nzz.vamp.data.repository

import android.content.SharedPreferences
import org.koin.core.definition.Definition
import org.koin.core.qualifier.named

val AppPreferencesRepositoryDefinition: Definition<AppPreferencesRepository> = {
    val appPreferences: SharedPreferences = get(named("app_preferences"))
    AppPreferencesRepository(appPreferences)
}
