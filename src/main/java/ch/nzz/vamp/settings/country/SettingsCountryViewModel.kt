/*
 * Saves the user's chosen country. confirmCountry writes the country's type as a profile property
 * on the IO dispatcher and reports progress through the inherited status and error LiveData. It
 * publishes the country through getCountry only after that write succeeds. setCountry passes the
 * country to the user manager together with the current login state.
 */
package ch.nzz.vamp.settings.country

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ch.nzz.vamp.data.domain.UserManager
import ch.nzz.vamp.data.model.CountryModel
import ch.nzz.vamp.data.repository.ProfileManager
import ch.nzz.vamp.objects.Status
import ch.nzz.vamp.objects.UserProperty
import ch.nzz.vamp.presentation.ui.common.AndroidBaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SettingsCountryViewModel(
    application: Application,
    private val userManager: UserManager,
    private val profileManager: ProfileManager
) : AndroidBaseViewModel(application) {

    private val countryLiveData = MutableLiveData<CountryModel?>()

    fun confirmCountry(newCountry: CountryModel) {
        // LOADING is posted before the coroutine starts, so observers see it ahead of IDLE or
        // ERROR.
        status.postValue(Status.LOADING)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                profileManager.setUserProperty(
                    UserProperty.COUNTRY,
                    newCountry.type
                )
                // postValue is needed because this block runs on Dispatchers.IO. The line is
                // reached only if setUserProperty did not throw, so a failed write never publishes
                // the new country.
                countryLiveData.postValue(newCountry)
                status.postValue(Status.IDLE)
            } catch (e: Exception) {
                error.postValue(e)
                status.postValue(Status.ERROR)
            }
        }
    }

    fun getCountry(): LiveData<CountryModel?> = countryLiveData

    fun setCountry(country: CountryModel) {
        userManager.saveCountry(country, profileManager.isUserLogged())
    }
}
