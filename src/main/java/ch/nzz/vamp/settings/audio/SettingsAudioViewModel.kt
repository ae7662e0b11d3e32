/*
 * Lets the audio settings screen store the user's auto-play choice by passing it straight to the
 * user manager.
 */
package ch.nzz.vamp.settings.audio

import android.app.Application

import ch.nzz.vamp.data.domain.UserManager
import ch.nzz.vamp.presentation.ui.common.AndroidBaseViewModel

class SettingsAudioViewModel(
    application: Application,
    private val userManager: UserManager
) : AndroidBaseViewModel(application) {

    fun setAutoPlay(autoPlay: Boolean) {
        userManager.saveAudioAutoPlay(autoPlay)
    }
}
