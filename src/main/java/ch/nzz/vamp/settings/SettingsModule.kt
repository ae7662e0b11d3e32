/*
 * Registers the four settings view models with Koin so screens can obtain them by type; each is
 * built with the Android application, and its other constructor arguments are resolved from the
 * container.
 */
@file:JvmName("SettingsViewModelKt")

package ch.nzz.vamp.settings

import ch.nzz.vamp.settings.audio.SettingsAudioViewModel
import ch.nzz.vamp.settings.country.SettingsCountryViewModel
import ch.nzz.vamp.settings.user.SettingsUserViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val settingsModule = module {
    viewModel { SettingsViewModel(androidApplication(), get(),get(),get()) }
    viewModel { SettingsAudioViewModel(androidApplication(), get()) }
    viewModel { SettingsCountryViewModel(androidApplication(), get(), get()) }
    viewModel { SettingsUserViewModel(androidApplication(), get(), get()) }
}
