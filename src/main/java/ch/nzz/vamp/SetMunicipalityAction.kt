/*
 * Stores the chosen municipality as a JSON user property, reports the outcome as a status,
 * republishes the item and records a SET tracking event for it.
 */
package ch.nzz.vamp

import ch.nzz.vamp.data.domain.tracking.MunicipalityTrackingObjectFactory
import ch.nzz.vamp.data.model.Municipalities
import ch.nzz.vamp.objects.Status
import ch.nzz.vamp.objects.UserProperty

import com.google.gson.Gson

import timber.log.Timber

class SetMunicipalityAction(
    val model: MainViewModel,
    val gemeindeItem: Municipalities.GemeindeItem,
    val type: MunicipalityTrackingObjectFactory.MunicipalityTrackingType
) : suspend (Any?) -> Unit {
    override suspend fun invoke(receiver: Any?) {
        try {
            // Gson serializes the whole item, not just its name, into the profile.
            model.profileManager.setUserProperty(UserProperty.GEMEINDE, Gson().toJson(gemeindeItem))
            model.statusLiveData().postValue(Status.IDLE)
        } catch (e: Exception) {
            model.statusLiveData().postValue(Status.ERROR)
            Timber.tag("MainViewModel").e(e)
            model.gemeindeItemLiveData().postValue(gemeindeItem)
        }
        // Runs after both branches, so the item is posted and the change is tracked even when
        // storing failed.
        model.gemeindeItemLiveData().postValue(gemeindeItem)
        model.trackingManager.municipalityChange(
            MunicipalityTrackingObjectFactory.MunicipalityAction.SET,
            type,
            gemeindeItem.name
        )
    }
}
