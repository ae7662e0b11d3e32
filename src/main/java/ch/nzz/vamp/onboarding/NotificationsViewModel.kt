/*
 * Loads the grouped notification settings when the view model is created and exposes them, the
 * chosen region and the submit outcome as LiveData, with all work run on the IO dispatcher. The
 * load posts LOADING first, then IDLE with the list, or ERROR with null. submitPreferences submits
 * through the notification manager, then either hands the region and the submitted flag to
 * regionUpdate or posts true itself. Load and submit failures go to the inherited error LiveData,
 * while toggle failures are only logged. A Koin module at the end binds the class.
 */
package ch.nzz.vamp.onboarding

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import ch.nzz.vamp.data.domain.AirshipService
import ch.nzz.vamp.data.domain.NotificationManager
import ch.nzz.vamp.data.domain.UserManager
import ch.nzz.vamp.data.model.Notification
import ch.nzz.vamp.data.model.Region
import ch.nzz.vamp.data.repository.ProfileManager
import ch.nzz.vamp.objects.Status
import ch.nzz.vamp.presentation.ui.common.AndroidBaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

import timber.log.Timber

class NotificationsViewModel(
  application: Application,
  private val notificationManager: NotificationManager,
  private val userManager: UserManager,
  private val profileManager: ProfileManager
) : AndroidBaseViewModel(application) {

  private val notificationsSettingsData: MutableLiveData<List<List<Notification>>> = MutableLiveData()
  val notificationsSettings: LiveData<List<List<Notification>>>
    get() = notificationsSettingsData
  /**
   * Created on first use, either by reading region or by calling regionSelected.
   */
  private val regionData: Lazy<MutableLiveData<Region>> = lazy { MutableLiveData<Region>() }
  val region: LiveData<Region>
    get() = regionData.value

  private val submitted: MutableLiveData<Boolean> = MutableLiveData()
  val isSubmitted: LiveData<Boolean>
    get() = submitted

  fun regionSelected(region: Region) {
    // postValue delivers on the main thread later, so observers do not see the region at once.
    regionData.value.postValue(region)
  }

  fun submitPreferences(region: Region?) {
    viewModelScope.launch(Dispatchers.IO) {
      try {
        notificationManager.submit()
        // With no region, submission ends here; otherwise the outcome is left to regionUpdate.
        region?.let {
          updateRegion(it)
        } ?: run {
          submitted.postValue(true)
        }
      } catch (e: Exception) {
        // The submit fragment's observer reacts to any emitted value, false included.
        submitted.postValue(false)
        error.postValue(e)
      }
    }
  }

  private fun updateRegion(region: Region) {
    viewModelScope.launch(
      Dispatchers.IO,
      block = regionUpdate(profileManager, region, submitted)
    )
  }

  init {
    // Posted before the load starts, so observers see LOADING before IDLE or ERROR.
    status.postValue(Status.LOADING)
    viewModelScope.launch(Dispatchers.IO) {
      try {
        val settings: List<List<Notification>> = notificationManager.getNotificationsSettings()
        status.postValue(Status.IDLE)
        notificationsSettingsData.postValue(settings)
      } catch (e: Exception) {
        Timber.e("Error: ${e.message}")
        status.postValue(Status.ERROR)
        error.postValue(e)
        // Null tells observers there is no list to show.
        notificationsSettingsData.postValue(null)
      }
    }
  }

  /**
   * The manager turns the toggled key into tags; they reach Airship only when airship is true, and
   * failures are logged without posting to error.
   */
  fun updateUserPreferences(
    key: String,
    isChecked: Boolean,
    notifications: List<List<Notification>>,
    airship: Boolean = false
  ) {
    viewModelScope.launch(Dispatchers.IO) {
      try {
        val tags = notificationManager.setUserNotificationSettings(key, isChecked, notifications)
        if (airship) {
          AirshipService().registerTags(tags)
        }
      } catch (e: Exception) {
        Timber.e("Error ${e.message}")
      }
    }
  }
}

/**
 * The four get() calls resolve the Application and the three managers from Koin.
 */
val notificationViewModelModule = module {
  viewModel { NotificationsViewModel(get(), get(), get(), get()) }
}
