/*
 * Registers with Koin how to build ArticlePagerViewModel: the application plus three dependencies
 * resolved by get() in constructor order.
 */
@file:JvmName("ArticlePagerViewModelKt")

package ch.nzz.vamp.articlepager

import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val articlePagerModule: Module =
    module {
        viewModel<ArticlePagerViewModel> {
            ArticlePagerViewModel(androidApplication(), get(), get(), get())
        }
    }
