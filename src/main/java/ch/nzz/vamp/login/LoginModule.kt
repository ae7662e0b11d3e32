/*
 * Registers a Koin module that builds LoginViewModel from the Android application and three
 * dependencies resolved from the container.
 */
@file:JvmName("LoginViewModelKt")

package ch.nzz.vamp.login

import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

@Suppress("MemberVisibilityCanBePrivate")
val loginModule = module {
    viewModel {
        LoginViewModel(
            androidApplication(),
            get(),
            get(),
            get()
        )
    }
}
