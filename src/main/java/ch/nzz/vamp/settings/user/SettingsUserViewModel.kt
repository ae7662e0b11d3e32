/*
 * Runs logout on the IO dispatcher and reports it through the inherited status and error LiveData.
 * Status goes to LOADING first. On success logoutCompleted gets true and status goes to IDLE; on
 * failure the exception is posted to error and status goes to ERROR.
 */
package ch.nzz.vamp.settings.user

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import ch.nzz.vamp.data.domain.UserManager
import ch.nzz.vamp.data.repository.ProfileManager
import ch.nzz.vamp.objects.Status
import ch.nzz.vamp.presentation.ui.common.AndroidBaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SettingsUserViewModel(
    application: Application,
    private val userService: UserManager,
    private val profileManager: ProfileManager,
) : AndroidBaseViewModel(application) {

    private val logoutResult = MutableLiveData<Boolean>()
    val logoutCompleted: LiveData<Boolean>
        get() = logoutResult

    fun logout() {
        status.postValue(Status.LOADING)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                profileManager.logout()
                // Runs only after the profile logout returns; if profileManager.logout throws,
                // this call is skipped and logoutCompleted is never posted.
                userService.logout()
                logoutResult.postValue(true)
                status.postValue(Status.IDLE)
            } catch (e: Exception) {
                error.postValue(e)
                status.postValue(Status.ERROR)
            }
        }
    }

}
