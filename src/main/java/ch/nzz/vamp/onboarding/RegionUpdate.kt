package ch.nzz.vamp.onboarding

import androidx.lifecycle.MutableLiveData

import ch.nzz.vamp.data.model.Region
import ch.nzz.vamp.data.repository.ProfileManager
import ch.nzz.vamp.objects.UserProperty

import java.util.Locale

import kotlinx.coroutines.CoroutineScope

import timber.log.Timber

/**
 * Saves the region chosen during the onboarding as the user's region property and reports the submission.
 */
fun regionUpdate(
  profileManager: ProfileManager,
  region: Region,
  submitted: MutableLiveData<Boolean>
): suspend CoroutineScope.() -> Unit = {
  try {
    region.key?.let {
      profileManager.setUserProperty(UserProperty.REGION, it.uppercase(Locale.US))
    }
    submitted.postValue(true)
  } catch (e: Exception) {
    Timber.tag("NotificationsViewModel").e(e)
    submitted.postValue(false)
  }
}
