/*
 * Holds the state of the app's main screen as LiveData: app configuration, the navigation tree,
 * the current user, the selected region and municipality, bookmark state and notification
 * elements. Each stream sits in a Lazy holder, and a read-only getter exposes it. Work runs in
 * viewModelScope on Dispatchers.IO, and results go out through postValue, so any thread may call
 * these methods. Startup runs in a fixed order: startApp fetches the config, then
 * loadNavigationTree builds the tree, then checkUserSession either launches
 * InitializeProfileAction or goes to refreshUserSession. UI actions become sealed-class events
 * wrapped in SingleEvent and posted to userInteractionEvent or bookmarkEvent.
 */
package ch.nzz.vamp

import ch.nzz.vamp.actions.LoadAnonymousUserAction
import ch.nzz.vamp.actions.LoadUserAction
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ch.nzz.vamp.data.domain.BaumManager
import ch.nzz.vamp.data.domain.BookmarkManager
import ch.nzz.vamp.data.domain.ThunderManager
import ch.nzz.vamp.data.domain.UserManager
import ch.nzz.vamp.data.domain.tracking.MunicipalityTrackingObjectFactory
import ch.nzz.vamp.data.model.AnonymousUser
import ch.nzz.vamp.data.model.AuthenticatedUser
import ch.nzz.vamp.data.model.ConversionElement
import ch.nzz.vamp.data.model.ConversionElementResponse
import ch.nzz.vamp.data.model.CountryModel
import ch.nzz.vamp.data.model.Municipalities
import ch.nzz.vamp.data.model.NavigationTree
import ch.nzz.vamp.data.model.NotificationActionType
import ch.nzz.vamp.data.model.NotificationResponse
import ch.nzz.vamp.data.model.Region
import ch.nzz.vamp.data.model.SideNavigation
import ch.nzz.vamp.data.model.User
import ch.nzz.vamp.data.repository.AppPreferencesRepository
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.data.repository.ProfileManager
import ch.nzz.vamp.exception.SessionExpiredException
import ch.nzz.vamp.objects.DocType
import ch.nzz.vamp.objects.Status
import ch.nzz.vamp.objects.ThunderElement
import ch.nzz.vamp.objects.UserProperty
import ch.nzz.vamp.presentation.ui.common.SingleEvent
import ch.nzz.vamp.presentation.ui.webview.GalleryData
import ch.nzz.vamp.presentation.ui.webview.JSBridge
import ch.nzz.vamp.presentation.ui.webview.Metadata
import ch.nzz.vamp.presentation.ui.webview.NavigationPayload
import ch.nzz.vamp.subdepartment.SubdepartmentFragment
import ch.nzz.vamp.tracking.TrackingManager
import ch.nzz.vamp.utils.Performance
import com.prirovan.connector.sdk.datamodel.Session
import com.prirovan.connector.sdk.remoting.WebServiceException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * The internal dependencies are visible to other code in the module, and the action blocks
 * launched below are handed this view model itself.
 */
class MainViewModel(
    application: Application,
    private val configRepository: ConfigRepository,
    internal val profileManager: ProfileManager,
    internal val userManager: UserManager,
    private val thunderManager: ThunderManager,
    private val appPreferencesRepository: AppPreferencesRepository,
    private val baumService: BaumManager,
    private val bookmarkManager: BookmarkManager,
    internal val trackingManager: TrackingManager
) : AndroidViewModel(application) {
    /**
     * Every failure path posts here. The status that goes with it varies: session, country and
     * logout failures set ERROR, but loadData and startApp failures set IDLE.
     */
    val error: LiveData<Throwable>
        get() = errorLiveData()
    private val errorSource: Lazy<MutableLiveData<Throwable>>
    val gemeindeItem: LiveData<Municipalities.GemeindeItem>
        get() = gemeindeItemLiveData()
    private val gemeindeItemSource: Lazy<MutableLiveData<Municipalities.GemeindeItem>>
    /**
     * loadNavigationTree computes this value on every call, from the config flag and two stored
     * preference values.
     */
    val onboardingPending: LiveData<Boolean>
        get() = onboardingPendingSource.value
    private val onboardingPendingSource: Lazy<MutableLiveData<Boolean>>
    val status: LiveData<Status>
        get() = statusLiveData()
    private val statusSource: Lazy<MutableLiveData<Status>>
    /**
     * Starts as null. getThunderElements posts an empty list on failure, so observers can tell
     * "failed" apart from "not loaded yet".
     */
    val thunderResponse: LiveData<List<ConversionElementResponse<out ConversionElement>>>
        get() = thunderResponseSource.value
    private val thunderResponseSource: Lazy<MutableLiveData<List<ConversionElementResponse<out ConversionElement>>>>
    val user: LiveData<User>
        get() = userLiveData()
    private val userSource: Lazy<MutableLiveData<User>>
    val userInteractionEvent: LiveData<SingleEvent<UserInteractionEvent>>
        get() = userInteractionLiveData()
    private val userInteractionSource: Lazy<MutableLiveData<SingleEvent<UserInteractionEvent>>>
    var payWallOpen: Boolean = false
    var showingThunderElement: Boolean = false

    val bookmarkEvent: LiveData<SingleEvent<BookmarkEvent>>
        get() = bookmarkEventLiveData()
    private val bookmarkEventSource: Lazy<MutableLiveData<SingleEvent<BookmarkEvent>>>
    /**
     * Starts false. Only checkBookmarked and toggleBookmark update it; addBookmark and
     * removeBookmark emit events but leave it unchanged.
     */
    val briefingBookmarked: LiveData<Boolean>
        get() = briefingBookmarkedSource.value
    private val briefingBookmarkedSource: Lazy<MutableLiveData<Boolean>>
    val currentArticleUrl: LiveData<String>
        get() = currentArticleUrlSource.value
    val currentDepartamentUrl: LiveData<String>
        get() = currentDepartmentUrlSource.value
    val currentRegion: LiveData<Region>
        get() = regionLiveData()
    val data: LiveData<NavigationTree>
        get() = dataSource.value
    private val dataSource: Lazy<MutableLiveData<NavigationTree>>
    private val currentArticleUrlSource: Lazy<MutableLiveData<String>>
    private val currentDepartmentUrlSource: Lazy<MutableLiveData<String>>
    /**
     * Assigned eagerly in init, so this stream's LiveData is created with the view model, while
     * every other stream is created on first access.
     */
    val thunderEvent: LiveData<SingleEvent<NotificationResponse>>
    private val thunderEventSource: Lazy<MutableLiveData<SingleEvent<NotificationResponse>>>
    private val regionSource: Lazy<MutableLiveData<Region>>

    /**
     * MutableLiveData() starts with no value, so observers are not called until the first post.
     * MutableLiveData(null) starts with a null value that observers receive at once. Status starts
     * at IDLE.
     */
    init {
        statusSource = lazy { MutableLiveData(Status.IDLE) }
        errorSource = lazy { MutableLiveData() }
        userInteractionSource = lazy { MutableLiveData() }
        onboardingPendingSource = lazy { MutableLiveData() }
        userSource = lazy { MutableLiveData(null) }
        gemeindeItemSource = lazy { MutableLiveData(null) }
        regionSource = lazy { MutableLiveData(null) }
        thunderEventSource = lazy { MutableLiveData() }
        thunderEvent = thunderEventSource.value
        thunderResponseSource = lazy { MutableLiveData(null) }
        dataSource = lazy { MutableLiveData() }
        currentArticleUrlSource = lazy { MutableLiveData(null) }
        currentDepartmentUrlSource = lazy { MutableLiveData() }
        bookmarkEventSource = lazy { MutableLiveData() }
        briefingBookmarkedSource = lazy { MutableLiveData(false) }
    }

    /**
     * These accessors return the mutable instance, so code that is handed this view model can post
     * into the same streams the getters expose.
     */
    fun regionLiveData(): MutableLiveData<Region> {
        return regionSource.value
    }

    fun errorLiveData(): MutableLiveData<Throwable> {
        return errorSource.value
    }

    fun gemeindeItemLiveData(): MutableLiveData<Municipalities.GemeindeItem> {
        return gemeindeItemSource.value
    }

    fun statusLiveData(): MutableLiveData<Status> {
        return statusSource.value
    }

    fun userLiveData(): MutableLiveData<User> {
        return userSource.value
    }

    fun userInteractionLiveData(): MutableLiveData<SingleEvent<UserInteractionEvent>> {
        return userInteractionSource.value
    }

    fun bookmarkEventLiveData(): MutableLiveData<SingleEvent<BookmarkEvent>> {
        return bookmarkEventSource.value
    }

    /**
     * An anonymous user gets only a BookmarkAnonymous event. If profileManager.addBookmark throws,
     * nothing is posted at all, and the UI receives neither a success event nor an error.
     */
    fun addBookmark(id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            if (!profileManager.isUserLogged()) {
                bookmarkAnonymous()
                return@launch
            }
            try {
                profileManager.addBookmark(id)
            } catch (ignored: Exception) {
                return@launch
            }
            try {
                bookmarkEventLiveData().postValue(SingleEvent(BookmarkEvent.BookmarkedSuccessfully(id)))
                return@launch
            } catch (ignored: Exception) {
                return@launch
            }
        }
    }

    /**
     * postValue makes this callable from the IO coroutines above as well as from the main thread.
     */
    fun bookmarkAnonymous() {
        bookmarkEventLiveData().postValue(SingleEvent(BookmarkEvent.BookmarkAnonymous))
    }

    /**
     * Exceptions from the config fetch or the tree load are not caught here; they propagate to
     * loadData or startApp. The config is fetched only when none is cached yet.
     */
    suspend fun loadNavigationTree() {
        if (configRepository.config == null) {
            configRepository.fetchAppConfig()
        }
        val onBoardingLiveData = onboardingPendingSource.value
        val onBoardingCount = appPreferencesRepository.getIntValue("on_boarding_count", 0)
        val onBoardingSubmitted = appPreferencesRepository.getBooleanValue("on_boarding_submitted", false)
        val appConfig = configRepository.config
        val onBoarding = appConfig?.general?.onBoarding ?: false
        // Onboarding is pending only when the config enables it, it was never submitted, and it
        // has been counted fewer than two times. Example: enabled, not submitted, count 1 gives
        // true; count 2 gives false.
        onBoardingLiveData.postValue(onBoarding && !onBoardingSubmitted && onBoardingCount < 2)
        val navigationTree = baumService.loadBaum()
        val country = userManager.country
        // Readers in Germany get the international briefing and the German front page
        if (country == CountryModel.DE) {
            // singleOrNull gives null when there is no match or more than one, so a duplicated
            // "/briefing" entry is left unchanged. A single match is mutated in place: "/briefing"
            // becomes "/briefing?intl=true", in both the main and the side navigation.
            val briefingItem = navigationTree.mainNavigationApp.containers.flatten().singleOrNull { it.url == "/briefing" }
            briefingItem?.let { it.url = it.url + "?intl=true" }
            val allItems = arrayListOf<SideNavigation.Section.SectionItem>()
            for (container in navigationTree.sideNavigationApp.containers) {
                allItems.addAll(container.items)
            }
            val briefingSectionItem = allItems.singleOrNull { it.url == "/briefing" }
            briefingSectionItem?.let { it.url = it.url + "?intl=true" }
        }
        if (country == CountryModel.DE) {
            val allItems = arrayListOf<SideNavigation.Section.SectionItem>()
            for (container in navigationTree.sideNavigationApp.containers) {
                allItems.addAll(container.items)
            }
            // Same single-match rule: a lone "/startseite" side item becomes "/startseite_de".
            val startPageItem = allItems.singleOrNull { it.url == "/startseite" }
            startPageItem?.let { it.url = it.url + "_de" }
        }
        // The tree is posted only after the country-specific URL rewrites, so observers never see
        // the unmodified URLs.
        dataSource.value.postValue(navigationTree)
    }

    /**
     * If the lookup throws, the previous briefingBookmarked value stays in place.
     */
    fun checkBookmarked(articleId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                briefingBookmarkedSource.value.postValue(profileManager.isBookmarked(articleId))
                return@launch
            } catch (ignored: Exception) {
                return@launch
            }
        }
    }

    /**
     * LOADING is posted before branching. An uninitialized profile goes through
     * InitializeProfileAction; otherwise the session is refreshed directly.
     */
    fun checkUserSession() {
        statusLiveData().postValue(Status.LOADING)
        if (!profileManager.isInitialized()) {
            viewModelScope.launch(Dispatchers.IO, block = InitializeProfileAction(profileManager, this))
        } else {
            refreshUserSession()
        }
    }

    /**
     * Saves the country as a user property, then emits CountryChanged with true only when the new
     * country is DE. It then copies whichever user subtype is current and reloads the navigation
     * tree, whose rewrites depend on the country. Any failure posts the error and ERROR.
     */
    fun confirmCountry(newCountry: CountryModel) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                profileManager.setUserProperty(UserProperty.COUNTRY, newCountry.type)
                countryChanged(newCountry == CountryModel.DE)
                var updatedUser: User? = (userLiveData().value as? AuthenticatedUser)?.copy(country = newCountry)
                if (updatedUser == null) {
                    updatedUser = (userLiveData().value as? AnonymousUser)?.copy(country = newCountry)
                }
                // When the current user is neither authenticated nor anonymous, including when no
                // user is set yet, this posts null.
                userLiveData().postValue(updatedUser)
                loadData()
            } catch (throwable: Exception) {
                errorLiveData().postValue(throwable)
                statusLiveData().postValue(Status.ERROR)
            }
        }
    }

    fun countryChanged(chToDe: Boolean) {
        userInteractionLiveData().postValue(SingleEvent(UserInteractionEvent.CountryChanged(chToDe)))
    }

    /**
     * The response carries the notification's settings, or null when getNotification returns none,
     * together with the action type and optional URL override. Failures are ignored and no event
     * is posted.
     */
    fun fetchThunderNotification(actionType: NotificationActionType, urlOverride: String? = null) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                thunderEventSource.value.postValue(SingleEvent(NotificationResponse(thunderManager.getNotification(actionType)?.settings, actionType, urlOverride)))
                thunderManager.getNotification(actionType)
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * On failure the error is logged and an empty list is posted, so observers still get a value.
     */
    fun getThunderElements(thunderElements: Map<String, ThunderElement>) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                thunderResponseSource.value.postValue(thunderManager.getElements(thunderElements))
            } catch (error: Exception) {
                Timber.tag("VAMP").e(error)
                thunderResponseSource.value.postValue(listOf())
            }
        }
    }

    /**
     * Takes one of three paths. A logged-in user has the session validated remotely and the user
     * loaded from it. An anonymous user with a known country is built from stored values with no
     * network call. An unknown country launches LoadAnonymousUserAction.
     */
    fun refreshUserSession() {
        if (profileManager.isUserLogged()) {
            val performance = Performance(Performance.Event.CHECK_USER_SESSION).start()
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    val response = profileManager.validateSession()
                    // Timing stops only when validation succeeds; a thrown validation leaves the
                    // measurement unstopped.
                    performance.stop()
                    loadUser(response?.session)
                } catch (exception: Exception) {
                    // Expired sessions and HTTP 404 responses both count as a lost session and
                    // reset the login. Any other failure only reports the error and leaves the
                    // user logged in.
                    if (exception is SessionExpiredException) {
                        handleSessionError(exception)
                    } else if (exception is WebServiceException && exception.status == 404) {
                        handleSessionError(exception)
                    } else {
                        errorLiveData().postValue(exception)
                        statusLiveData().postValue(Status.ERROR)
                    }
                }
            }
            return
        }
        val country = userManager.country
        val gemeindeItem = userManager.gemeindeItem
        val region = userManager.region
        // Region and municipality are posted as stored, even when null, and status returns to
        // IDLE.
        if (country != CountryModel.UNKNOWN) {
            userLiveData().postValue(AnonymousUser(country = country, gemeinde = gemeindeItem, region = region))
            regionLiveData().postValue(region)
            gemeindeItemLiveData().postValue(gemeindeItem)
            statusLiveData().postValue(Status.IDLE)
            return
        }
        val performance = Performance(Performance.Event.ANONYMOUS_USER_INFO_PERFORMANCE).start()
        viewModelScope.launch(Dispatchers.IO, block = LoadAnonymousUserAction(this, country, gemeindeItem, region, performance))
    }

    /**
     * Failures of the remote logout are ignored so that the local userManager logout still runs.
     * The session check then restarts and posts LOADING right after ERROR, while the exception
     * stays in the error stream.
     */
    suspend fun handleSessionError(exception: Exception) {
        try {
            profileManager.logout()
        } catch (e: Exception) {
        }
        userManager.logout()
        errorLiveData().postValue(exception)
        statusLiveData().postValue(Status.ERROR)
        checkUserSession()
    }

    /**
     * A failure here posts the error with IDLE, not ERROR, so the screen does not switch into an
     * error state.
     */
    fun loadData() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                loadNavigationTree()
            } catch (exception: Exception) {
                errorLiveData().postValue(exception)
                statusLiveData().postValue(Status.IDLE)
            }
        }
    }

    /**
     * Both logouts must succeed before checkUserSession runs again; if either throws, the session
     * check is skipped and ERROR is posted.
     */
    fun logout() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                profileManager.logout()
                userManager.logout()
                checkUserSession()
            } catch (throwable: Exception) {
                errorLiveData().postValue(throwable)
                statusLiveData().postValue(Status.ERROR)
            }
        }
    }

    /**
     * Exactly one of url and payload is set; the overload below sends a payload with a null url.
     */
    fun navigateToArticlePager(url: String) {
        userInteractionLiveData().postValue(SingleEvent(UserInteractionEvent.NavigateToArticlePager(url, null)))
    }

    fun navigateToGallery(galleryData: GalleryData, articleId: String, department: String) {
        userInteractionLiveData().postValue(SingleEvent(UserInteractionEvent.NavigateToGallery(galleryData, articleId, department)))
    }

    fun navigateToLogin() {
        userInteractionLiveData().postValue(SingleEvent(UserInteractionEvent.NavigateToLogin))
    }

    fun navigateToSettings() {
        userInteractionLiveData().postValue(SingleEvent(UserInteractionEvent.NavigateToSettings))
    }

    fun navigateToSubdepartament(url: String, title: String?, urlType: SubdepartmentFragment.URLType) {
        userInteractionLiveData().postValue(SingleEvent(UserInteractionEvent.NavigateToSubdepartment(url, title, urlType)))
    }

    fun navigateToSubscription() {
        userInteractionLiveData().postValue(SingleEvent(UserInteractionEvent.NavigateToSubscription))
    }

    /**
     * Mirrors addBookmark: anonymous users get BookmarkAnonymous, a failed removal posts nothing,
     * and briefingBookmarked is left unchanged.
     */
    fun removeBookmark(id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            if (!profileManager.isUserLogged()) {
                bookmarkAnonymous()
                return@launch
            }
            try {
                profileManager.removeBookmark(id)
            } catch (ignored: Exception) {
                return@launch
            }
            try {
                bookmarkEventLiveData().postValue(SingleEvent(BookmarkEvent.BookmarkedRemovedSuccessfully(id)))
                return@launch
            } catch (ignored: Exception) {
                return@launch
            }
        }
    }

    /**
     * Null is accepted and posted as is, which clears the current article URL.
     */
    fun setCurrentArticleUrl(url: String?) {
        currentArticleUrlSource.value.postValue(url)
    }

    fun setCurrentDepartmentUrl(url: String?) {
        currentDepartmentUrlSource.value.postValue(url)
    }

    /**
     * forceSelector defaults to false. The opening source travels with the event so the receiver
     * knows where the selector was opened from.
     */
    fun showGemeinde(forceSelector: Boolean = false, openingSource: MunicipalityTrackingObjectFactory.MunicipalityTrackingType) {
        userInteractionLiveData().postValue(SingleEvent(UserInteractionEvent.ShowGemeindeClicked(forceSelector, openingSource)))
    }

    fun showProfile() {
        userInteractionLiveData().postValue(SingleEvent(UserInteractionEvent.ShowProfile))
    }

    fun showRegion(forceSelector: Boolean = false) {
        userInteractionLiveData().postValue(SingleEvent(UserInteractionEvent.ShowRegionClicked(forceSelector)))
    }

    /**
     * The config is always fetched here, even if one is cached, so the null check in
     * loadNavigationTree then skips a second fetch. A failure at any step stops the sequence, so
     * checkUserSession does not run, and status goes back to IDLE.
     */
    fun startApp() {
        statusLiveData().postValue(Status.LOADING)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                configRepository.fetchAppConfig()
                loadNavigationTree()
                checkUserSession()
            } catch (throwable: Exception) {
                errorLiveData().postValue(throwable)
                statusLiveData().postValue(Status.IDLE)
            }
        }
    }

    /**
     * The toggle's result gives the new state: true means the article is now bookmarked. It drives
     * both the event type and briefingBookmarked, and a failed toggle posts nothing.
     */
    fun toggleBookmark(articleId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            if (!profileManager.isUserLogged()) {
                bookmarkAnonymous()
                return@launch
            }
            val bookmarked: Boolean
            try {
                bookmarked = bookmarkManager.toggleBookmark(articleId)
            } catch (ignored: Exception) {
                return@launch
            }
            try {
                if (bookmarked) {
                    bookmarkEventLiveData().postValue(SingleEvent(BookmarkEvent.BookmarkedSuccessfully(articleId)))
                    briefingBookmarkedSource.value.postValue(true)
                } else {
                    bookmarkEventLiveData().postValue(SingleEvent(BookmarkEvent.BookmarkedRemovedSuccessfully(articleId)))
                    briefingBookmarkedSource.value.postValue(false)
                }
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * The tracking call runs on IO and the host callback is switched to the main thread. A null
     * host drops both the result and the error.
     */
    fun trackThunderEvent(metadata: Metadata, docType: DocType, host: JSBridge.Host?) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val conversionResponse = profileManager.trackEvent(metadata, docType)
                withContext(Dispatchers.Main) {
                    host?.onThunderSuccess(conversionResponse)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    host?.onThunderError(e)
                }
            }
        }
    }

    /**
     * The municipality is saved locally every time, flagged with the login state. The remote
     * update through SetMunicipalityAction runs only when the application context is present and
     * the profile is initialized.
     */
    fun updateGemeinde(gemeindeItem: Municipalities.GemeindeItem, trackingType: MunicipalityTrackingObjectFactory.MunicipalityTrackingType) {
        userManager.saveGemeindeItem(gemeindeItem, profileManager.isUserLogged())
        val applicationContext = getApplication<Application>().applicationContext
        if (applicationContext != null && profileManager.isInitialized()) {
            viewModelScope.launch(Dispatchers.IO, block = SetMunicipalityAction(this, gemeindeItem, trackingType))
        }
    }

    /**
     * Saved locally first. When the profile is initialized, a region without a key is posted
     * directly; a region with a key goes through SetRegionAction. When the profile is not
     * initialized, nothing is posted.
     */
    fun updateRegion(region: Region) {
        userManager.saveRegion(region, profileManager.isUserLogged())
        if (profileManager.isInitialized()) {
            val key = region.key
            if (key == null) {
                regionLiveData().postValue(region)
            } else {
                viewModelScope.launch(Dispatchers.IO, block = SetRegionAction(key, this, region))
            }
        }
    }

    /**
     * Logged-in users are sent to their profile; everyone else to login.
     */
    fun userIconClicked() {
        if (profileManager.isUserLogged()) {
            userInteractionLiveData().postValue(SingleEvent(UserInteractionEvent.ShowProfile))
        } else {
            userInteractionLiveData().postValue(SingleEvent(UserInteractionEvent.NavigateToLogin))
        }
    }

    /**
     * The session may be null, for example when validateSession returned no response; it is passed
     * on to LoadUserAction as is.
     */
    internal fun loadUser(session: Session?) {
        viewModelScope.launch(Dispatchers.IO, block = LoadUserAction(this, session))
    }

    fun navigateToArticlePager(payload: NavigationPayload) {
        userInteractionLiveData().postValue(SingleEvent(UserInteractionEvent.NavigateToArticlePager(null, payload)))
    }

    /**
     * The event types posted to bookmarkEvent: a successful removal, a successful addition, or a
     * bookmark attempt by an anonymous user.
     */
    sealed class BookmarkEvent {
        class BookmarkedRemovedSuccessfully(val id: String) : BookmarkEvent()

        class BookmarkedSuccessfully(val id: String) : BookmarkEvent()

        object BookmarkAnonymous : BookmarkEvent()
    }

    /**
     * The navigation and UI requests posted to userInteractionEvent. The classes carry the data
     * the receiver needs to act; the objects carry none.
     */
    sealed class UserInteractionEvent {
        class CountryChanged(val chToDe: Boolean) : UserInteractionEvent()

        class NavigateToArticlePager(val url: String?, val payload: NavigationPayload?) : UserInteractionEvent()

        class NavigateToGallery(val galleryData: GalleryData, val articleId: String, val department: String) : UserInteractionEvent()

        class NavigateToSubdepartment(val url: String, val title: String?, val urlType: SubdepartmentFragment.URLType) : UserInteractionEvent()

        class ShowGemeindeClicked(val forceSelector: Boolean, val openingSource: MunicipalityTrackingObjectFactory.MunicipalityTrackingType) : UserInteractionEvent()

        class ShowRegionClicked(val forceSelector: Boolean) : UserInteractionEvent()

        object NavigateToLogin : UserInteractionEvent()

        object ShowProfile : UserInteractionEvent()

        object NavigateToSettings : UserInteractionEvent()

        object NavigateToSubscription : UserInteractionEvent()
    }

    companion object
}
