/*
 * Drives login, social login, registration and account verification by running each backend call
 * in a viewModelScope coroutine on the IO dispatcher and reporting results through LiveData.
 * Results are wrapped in SingleEvent, and failures go to the inherited error and status values.
 * Social login takes two steps: loginSocial gets a session and hands it to loadUser, which fetches
 * the user and times the load. The login screen's current step is held separately in loginStatus,
 * which login moves to DONE on success.
 */
package ch.nzz.vamp.login

import android.app.Activity
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ch.nzz.vamp.data.domain.UserManager
import ch.nzz.vamp.data.model.OkAPIResponse
import ch.nzz.vamp.data.model.RegisterAccountData
import ch.nzz.vamp.data.model.User
import ch.nzz.vamp.data.model.VerifyAccountData
import ch.nzz.vamp.data.repository.ProfileManager
import ch.nzz.vamp.objects.Gender
import ch.nzz.vamp.objects.Status
import ch.nzz.vamp.presentation.ui.common.AndroidBaseViewModel
import ch.nzz.vamp.presentation.ui.common.SingleEvent
import ch.nzz.vamp.tracking.TrackingManager
import ch.nzz.vamp.utils.Performance
import com.prirovan.connector.sdk.datamodel.Session
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * View model for the login, social login, registration and account verification flow.
 */
class LoginViewModel(
    application: Application,
    private val userManager: UserManager,
    private val profileManager: ProfileManager,
    private val trackingManager: TrackingManager
) : AndroidBaseViewModel(application) {

    sealed class LoginEvent {
        object SocialLoginRequested : LoginEvent()
    }

    /**
     * Steps of the login screen; within this class only login sets one (DONE), and all other steps
     * arrive through updateLoginStatus.
     */
    enum class LoginStatus {
        PRESENTATION,
        MAIL_CHECK,
        LOGIN,
        REGISTRATION,
        DONE
    }

    private val userEvent = MutableLiveData<SingleEvent<User>>()

    private val userVerificationEvent =
        MutableLiveData<SingleEvent<OkAPIResponse<VerifyAccountData>>>()

    private val registrationEvent =
        MutableLiveData<SingleEvent<OkAPIResponse<RegisterAccountData>>>()

    /**
     * Created lazily, on first read of loginEvent or first call of requestSocialLogin.
     */
    private val loginEventData by lazy { MutableLiveData<SingleEvent<LoginEvent>>() }
    val loginEvent: LiveData<SingleEvent<LoginEvent>> get() = loginEventData

    private val loginStatusData by lazy { MutableLiveData<LoginStatus>() }
    val loginStatus: LiveData<LoginStatus> get() = loginStatusData

    val registrationData: LiveData<SingleEvent<OkAPIResponse<RegisterAccountData>>>
        get() = registrationEvent

    val user: LiveData<SingleEvent<User>>
        get() = userEvent

    val userVerification: LiveData<SingleEvent<OkAPIResponse<VerifyAccountData>>>
        get() = userVerificationEvent

    /**
     * Values are posted rather than set because this runs off the main thread. Unlike
     * registerAccount and verifyAccount, this posts no LOADING status first.
     */
    fun login(userName: String, password: String, keepLoggedIn: Boolean = true, source: String? = null) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                profileManager.login(source, userName, password, keepLoggedIn)
                // If profileManager.login throws, neither DONE nor loginSuccess is reached and
                // only the error path runs.
                updateLoginStatus(LoginStatus.DONE)
                trackingManager.loginSuccess()
            } catch (e: Exception) {
                error.postValue(e)
                status.postValue(Status.ERROR)
                trackingManager.errorOnLogin()
            }
        }
    }

    fun loginSocial(activity: Activity) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val session = profileManager.loginSocial(activity)
                // loadUser starts its own coroutine, so failures from getUserInfo are handled
                // there and not by this catch block.
                loadUser(session)
            } catch (e: Exception) {
                error.postValue(e)
                status.postValue(Status.ERROR)
            }
        }
    }

    // Loads the user for the given session while measuring the load time.
    private fun loadUser(session: Session?) {
        // Timing starts before the coroutine launches and stops in finally, so failed loads are
        // measured too.
        val performance = Performance(Performance.Event.LOAD_USER).start()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val loadedUser = profileManager.getUserInfo(session)
                userEvent.postValue(SingleEvent(loadedUser))
            } catch (e: Exception) {
                error.postValue(e)
                status.postValue(Status.ERROR)
            } finally {
                performance.stop()
            }
        }
    }

    fun registerAccount(
        email: String,
        password: String,
        gender: Gender,
        firstName: String,
        lastName: String,
        optIn: Boolean
    ) {
        // LOADING is posted from the calling thread before the request starts. The coroutine later
        // replaces it with IDLE or ERROR.
        status.postValue(Status.LOADING)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // A null register result throws NullPointerException through !!, which the catch
                // below reports like any other failure.
                registrationEvent.postValue(SingleEvent(userManager.register(email, password, gender, firstName, lastName, optIn)!!))
                status.postValue(Status.IDLE)
            } catch (e: Exception) {
                error.postValue(e)
                status.postValue(Status.ERROR)
                trackingManager.errorOnRegister()
            }
        }
    }

    /**
     * This only signals observers and starts no login itself.
     */
    fun requestSocialLogin() {
        loginEventData.postValue(SingleEvent(LoginEvent.SocialLoginRequested))
    }

    /**
     * Several posts made before the main thread runs deliver only the last status.
     */
    fun updateLoginStatus(status: LoginStatus) {
        loginStatusData.postValue(status)
    }

    fun verifyAccount(email: String) {
        status.postValue(Status.LOADING)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val verification = userManager.verify(email)
                // Clears any earlier error before the new verification result is published.
                error.postValue(null)
                // A null verify result throws here through !!, so it ends in ERROR rather than an
                // event.
                userVerificationEvent.postValue(SingleEvent(verification!!))
                status.postValue(Status.IDLE)
            } catch (e: Exception) {
                error.postValue(e)
                status.postValue(Status.ERROR)
            }
        }
    }

}
