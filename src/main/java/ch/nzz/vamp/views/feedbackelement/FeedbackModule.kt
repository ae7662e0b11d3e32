/*
 * Koin module supplying FeedbackViewModel, with its TrackingManager resolved through get().
 */
@file:JvmName("FeedbackViewModelKt")

package ch.nzz.vamp.views.feedbackelement

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val feedbackModule = module {
    viewModel {
        FeedbackViewModel(trackingManager = get())
    }
}
