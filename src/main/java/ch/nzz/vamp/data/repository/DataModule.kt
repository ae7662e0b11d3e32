/*
 * Registers Koin singletons for the repositories; two private SharedPreferences files are bound
 * under name qualifiers so each preferences repository gets its own file.
 */
package ch.nzz.vamp.data.repository

import android.content.Context
import android.content.SharedPreferences
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

val dataModule = module {
    single { ConfigRepository() }

    // Both preference bindings have the same SharedPreferences type, so every lookup must pass the
    // matching qualifier for Koin to tell them apart.
    single<SharedPreferences>(named("user_preferences")) {
        androidContext().getSharedPreferences("user_preferences", Context.MODE_PRIVATE)
    }
    single { UserPreferencesRepository(get(named("user_preferences"))) }

    single<SharedPreferences>(named("app_preferences")) {
        androidContext().getSharedPreferences("app_preferences", Context.MODE_PRIVATE)
    }
    single { AppPreferencesRepository(get(named("app_preferences"))) }

    single { DataRepository() }
    single { OkAPIRepository(get()) }
    single { ThunderRepository(get()) }
}
