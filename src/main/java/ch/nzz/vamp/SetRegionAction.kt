/*
 * Saves the region name as a user property, then publishes a status and the region; the region is
 * posted whether or not saving succeeded.
 */
package ch.nzz.vamp

import ch.nzz.vamp.data.model.Region
import ch.nzz.vamp.objects.Status
import ch.nzz.vamp.objects.UserProperty

import java.util.Locale

import timber.log.Timber

class SetRegionAction(
    val regionName: String,
    val model: MainViewModel,
    val region: Region
) : suspend (Any?) -> Unit {
    override suspend fun invoke(receiver: Any?) {
        try {
            // Locale.US keeps upper-casing independent of the device language.
            model.profileManager.setUserProperty(UserProperty.REGION, regionName.uppercase(Locale.US))
            model.statusLiveData().postValue(Status.IDLE)
            model.regionLiveData().postValue(region)
        } catch (e: Exception) {
            model.statusLiveData().postValue(Status.ERROR)
            Timber.tag("MainViewModel").e(e)
            model.regionLiveData().postValue(region)
        }
    }
}
