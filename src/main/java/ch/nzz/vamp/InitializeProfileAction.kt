/*
 * Runs profile initialization as a suspend function and maps its result onto the view model:
 * success refreshes the user session, failure publishes the error with an ERROR status, and
 * cancellation resets the status to IDLE.
 */
package ch.nzz.vamp

import android.app.Application

import ch.nzz.vamp.data.repository.ProfileManager
import ch.nzz.vamp.objects.Status

class InitializeProfileAction(
    val profileManager: ProfileManager,
    val model: MainViewModel
) : suspend (Any?) -> Unit {
    /**
     * The receiver argument is ignored.
     */
    override suspend fun invoke(receiver: Any?) {
        when (val responseStatus = profileManager.initialize(model.getApplication<Application>())) {
            is ProfileManager.ResponseStatus.Success -> model.refreshUserSession()
            is ProfileManager.ResponseStatus.Failed -> {
                model.errorLiveData().postValue(responseStatus.e)
                model.statusLiveData().postValue(Status.ERROR)
            }
            is ProfileManager.ResponseStatus.Cancelled -> model.statusLiveData().postValue(
                Status.IDLE
            )
        }

    }
}
