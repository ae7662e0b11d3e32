package ch.nzz.vamp.actions

import ch.nzz.vamp.MainViewModel
import ch.nzz.vamp.objects.Status
import ch.nzz.vamp.utils.Performance
import com.prirovan.connector.sdk.datamodel.Session

/**
 * Loads the signed-in reader's profile for the session, stores it and publishes it.
 */
class LoadUserAction(
    val model: MainViewModel,
    val session: Session?
) : suspend (Any?) -> Unit {
    override suspend fun invoke(receiver: Any?) {
        val performance = Performance(Performance.Event.LOAD_USER).start()
        try {
            val user = model.profileManager.getUserInfo(session)
            // Saved before anything is posted, so a failing save publishes only the error and
            // ERROR status.
            model.userManager.saveUser(user)
            model.userLiveData().postValue(user)
            model.regionLiveData().postValue(user.region)
            model.gemeindeItemLiveData().postValue(user.gemeinde)
            model.statusLiveData().postValue(Status.IDLE)
        } catch (e: Exception) {
            model.errorLiveData().postValue(e)
            model.statusLiveData().postValue(Status.ERROR)
        }
        // Stopped on both paths, so failed loads are timed too.
        performance.stop()
    }
}
