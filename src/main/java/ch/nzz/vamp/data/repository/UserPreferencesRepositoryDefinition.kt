/*
 * Builds a UserPreferencesRepository around the SharedPreferences that Koin resolves under the
 * user_preferences qualifier.
 */
package ch.nzz.vamp.data.repository

import android.content.SharedPreferences
import org.koin.core.definition.Definition
import org.koin.core.qualifier.named

val UserPreferencesRepositoryDefinition: Definition<UserPreferencesRepository> = {
    val userPreferences: SharedPreferences = get(named("user_preferences"))
    UserPreferencesRepository(userPreferences)
}
