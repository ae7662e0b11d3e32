package ch.nzz.vamp.actions

import android.app.Application
import ch.nzz.vamp.MainViewModel
import ch.nzz.vamp.data.model.AnonymousUser
import ch.nzz.vamp.data.model.CountryModel
import ch.nzz.vamp.data.model.Municipalities
import ch.nzz.vamp.data.model.Region
import ch.nzz.vamp.objects.Status
import ch.nzz.vamp.utils.Performance

/**
 * Loads the anonymous reader's profile and publishes user, region and municipality. The
 * constructor values are only used to build the fallback user when loading fails.
 */
class LoadAnonymousUserAction(
    val model: MainViewModel,
    val country: CountryModel,
    val gemeindeItem: Municipalities.GemeindeItem?,
    val region: Region?,
    val performance: Performance
) : suspend (Any?) -> Unit {
    override suspend fun invoke(receiver: Any?) {
        try {
            val user = model.profileManager.getAnonymousUserInfo(model.getApplication<Application>())
            model.userLiveData().postValue(user)
            model.regionLiveData().postValue(user.region)
            model.gemeindeItemLiveData().postValue(user.gemeinde)
            // Status is posted last, after the values it announces.
            model.statusLiveData().postValue(Status.IDLE)
        } catch (e: Exception) {
            // The reader keeps what is stored on the device
            model.userLiveData().postValue(AnonymousUser(country = country, gemeinde = gemeindeItem, region = region))
            model.errorLiveData().postValue(e)
            model.statusLiveData().postValue(Status.ERROR)
        }
        // Runs after success and failure alike; this action only stops the measurement it was
        // handed.
        performance.stop()
    }
}
