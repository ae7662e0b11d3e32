/*
 * Backs the settings screen: it builds the list of rows shown to the user and exposes the current
 * country, the audio autoplay flag and the signed-in name as LiveData. loadSettings reads the
 * user, country and autoplay state from UserManager on the IO dispatcher, works out which country
 * to show, and posts a newly built list each time it runs. confirmCountry stores a new country
 * through ProfileManager and then rebuilds the list by calling loadSettings. The app version is
 * read once in init and reused in the version row, and the page URLs come directly from the loaded
 * configuration.
 */
package ch.nzz.vamp.settings

import android.app.Application
import android.content.pm.PackageManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ch.nzz.vamp.R
import ch.nzz.vamp.VampApp
import ch.nzz.vamp.data.domain.UserManager
import ch.nzz.vamp.data.model.AuthenticatedUser
import ch.nzz.vamp.data.model.CountryModel
import ch.nzz.vamp.data.model.NotificationResponse
import ch.nzz.vamp.data.model.SettingsAction
import ch.nzz.vamp.data.model.SettingsModel
import ch.nzz.vamp.data.model.Tenant
import ch.nzz.vamp.data.repository.BaseConfigRepository
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.data.repository.ProfileManager
import ch.nzz.vamp.objects.Status
import ch.nzz.vamp.objects.UserProperty
import ch.nzz.vamp.presentation.ui.common.AndroidBaseViewModel
import ch.nzz.vamp.presentation.ui.common.SingleEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SettingsViewModel(
    application: Application,
    private val userManager: UserManager,
    private val configRepository: ConfigRepository,
    private val profileManager: ProfileManager
) : AndroidBaseViewModel(application) {

    private val _settingsItems = MutableLiveData<List<SettingsModel>>()
    val settingsItems: LiveData<List<SettingsModel>>
        get() = _settingsItems
    private val _userDisplayName = MutableLiveData<String>()
    val userDisplayName: LiveData<String>
        get() = _userDisplayName
    private val _country = MutableLiveData<CountryModel>()
    val country: LiveData<CountryModel>
        get() = _country
    private val _audioAutoPlay = MutableLiveData<Boolean>()
    val audioAutoPlay: LiveData<Boolean>
        get() = _audioAutoPlay
    private val thunderEventLazy by lazy { MutableLiveData<SingleEvent<NotificationResponse>>() }
    val thunderEvent: LiveData<SingleEvent<NotificationResponse>> = thunderEventLazy

    /**
     * This stays empty when the package lookup in init fails, so the version row is then formatted
     * with an empty version.
     */
    private var versionName: String = ""

    private val context: Application = application

    init {
        try {
            versionName = application.packageManager.getPackageInfo(application.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    fun confirmCountry(newCountry: CountryModel) {
        // LOADING is posted before the coroutine starts, so the UI shows the request at once; IDLE
        // or ERROR is posted later from the background work.
        status.postValue(Status.LOADING)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // If storing the property throws, the country LiveData is not updated and the list
                // is not rebuilt; the exception goes to error and status becomes ERROR.
                profileManager.setUserProperty(UserProperty.COUNTRY, newCountry.type)
                _country.postValue(newCountry)
                status.postValue(Status.IDLE)
                loadSettings()
            } catch (e: Exception) {
                error.postValue(e)
                status.postValue(Status.ERROR)
            }
        }
    }

    /**
     * Each URL getter returns null when the config or any of its nested general or pages sections
     * is missing.
     */
    val contactUrl: String?
        get() = configRepository.config?.general?.pages?.contact

    val feedbackUrl: String?
        get() = configRepository.config?.general?.pages?.feedback

    val imprintUrl: String?
        get() = configRepository.config?.general?.pages?.imprint

    val termsAndConditionUrl: String?
        get() = configRepository.config?.general?.pages?.termsAndCondition

    fun loadSettings() {
        // The work runs on the IO dispatcher, so every result is published with postValue rather
        // than setValue.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val user = userManager.user
                val generalCountry: CountryModel? = userManager.country
                val autoPlay: Boolean = userManager.audioAutoPlay
                var newCountry: CountryModel? = generalCountry
                val isRegisteredOrLogged: Boolean = user is AuthenticatedUser

                if (isRegisteredOrLogged) {
                    // For an authenticated user, the profile country comes first and the user's
                    // default country is the fallback; the general country from UserManager is
                    // used only for other users. For example, a null country with a set
                    // defaultCountry gives that default.
                    newCountry = user.country ?: user.defaultCountry
                }

                // UNKNOWN from any source is replaced by CH, so a user whose country resolves to
                // UNKNOWN sees CH in the country row.
                if (newCountry == CountryModel.UNKNOWN) {
                    newCountry = CountryModel.CH
                }

                _country.postValue(newCountry)
                _audioAutoPlay.postValue(autoPlay)

                val c1Logs = VampApp.mInstance.c1Logs

                val array = ArrayList<SettingsModel>()

                val accountTitle =
                    if (isRegisteredOrLogged) "${user.firstName} ${user.lastName}"
                    else context.getString(R.string.settings_register_login)

                val action = if (isRegisteredOrLogged) SettingsAction.account else SettingsAction.login
                array.add(SettingsModel(accountTitle, "", action, false, isRegisteredOrLogged, false, false))

                // The subscription row appears only when ProfileManager reports that no user is
                // logged in.
                if (!profileManager.isUserLogged()) {
                    array.add(SettingsModel(context.getString(R.string.settings_subscription), "", SettingsAction.subscription, false, false, false, false))
                }

                array.add(SettingsModel(context.getString(R.string.settings_notification), "", SettingsAction.notification, false, true, true, false))

                // This compares by identity against the NZZ tenant, so other tenants get no
                // country row.
                if (BaseConfigRepository.tenant === Tenant.NZZ) {
                    array.add(SettingsModel(context.getString(R.string.settings_country), "$newCountry", SettingsAction.country, true, true, false, false))
                }

                // The subtitle follows the autoplay flag read above and chooses the true or false
                // label.
                array.add(SettingsModel(context.getString(R.string.settings_audio), context.getString( if (autoPlay) R.string.settings_autoplay_true else R.string.settings_autoplay_false), SettingsAction.audio, true, true, false, false))
                array.add(SettingsModel(context.getString(R.string.settings_feedback), "", SettingsAction.feedback, false, false, true, false))
                array.add(SettingsModel(context.getString(R.string.settings_contact), "", SettingsAction.contact, false, false, false, false))
                array.add(SettingsModel(context.getString(R.string.settings_imprint), "", SettingsAction.imprint, false, false, false, false))
                array.add(SettingsModel(context.getString(R.string.settings_terms_and_condition), "", SettingsAction.termsAndCondition, false, false, false, false))
                array.add(SettingsModel(context.getString(R.string.settings_version, versionName), "", SettingsAction.none, false, false, true, true))

                // Each line from the application's c1Logs list is appended after the version row,
                // so the list grows with the log.
                for (logLine in c1Logs) {
                    array.add(SettingsModel(logLine, ",", SettingsAction.none, false, false, false, true, true))
                }

                _settingsItems.postValue(array)

                // The first row is the account row only for an authenticated user, so the display
                // name is posted only then; otherwise it keeps its previous value.
                array.getOrNull(0)?.apply {
                    if (this.action === SettingsAction.account) {
                        _userDisplayName.postValue(title)
                    }
                }
            } catch (e: Exception) {
                // errors while building the settings list are ignored
            }
        }
    }

    companion object {
        private val TAG = SettingsViewModel::class.java.toString()
    }
}
