/*
 * Registers the main view model with Koin, built by MainViewModelFactory.
 */
@file:JvmName("MainViewModelKt")

package ch.nzz.vamp

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val mainModule: Module = module {

    viewModel(definition = MainViewModelFactory)
}
