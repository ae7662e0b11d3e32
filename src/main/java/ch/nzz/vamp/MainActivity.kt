/*
 * Hosts the app's navigation graph and turns the main view model's LiveData streams into
 * navigation, dialogs, overlays, sticky bars, snackbars and paywall screens. onCreate must set the
 * content view before anything touches the nav controller or the loading views. It then registers
 * every observer, assigns stickyBarView and navigationRouter, handles a launch deep link and
 * finally calls startApp. Deep links name either a nav destination or a home department; a
 * department the home screen cannot open yet waits in departmentDeeplinkToHandle until the next
 * IDLE status. While the activity is started, a broadcast receiver turns notification broadcasts
 * into a top notification bar.
 */
package ch.nzz.vamp

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.View.VISIBLE
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager.widget.ViewPager

import ch.nzz.vamp.audio.MediaPlayerFragment
import ch.nzz.vamp.config.showFlavorPickerAtStartup
import ch.nzz.vamp.data.domain.tracking.MunicipalityTrackingObjectFactory.MunicipalityAction
import ch.nzz.vamp.data.domain.tracking.MunicipalityTrackingObjectFactory.MunicipalityTrackingType
import ch.nzz.vamp.data.domain.tracking.ReferringElementTracking
import ch.nzz.vamp.data.model.ContextMenuItem
import ch.nzz.vamp.data.model.ConversionElementResponse
import ch.nzz.vamp.data.model.CountryModel
import ch.nzz.vamp.data.model.FeedbackElement
import ch.nzz.vamp.data.model.Municipalities.GemeindeItem
import ch.nzz.vamp.data.model.NotificationActionType
import ch.nzz.vamp.data.model.NotificationType
import ch.nzz.vamp.data.model.PayWall
import ch.nzz.vamp.data.model.Region
import ch.nzz.vamp.data.model.SemiDisruptiveOverlay
import ch.nzz.vamp.data.model.StickyBar
import ch.nzz.vamp.data.model.Tenant
import ch.nzz.vamp.data.model.User
import ch.nzz.vamp.data.repository.BaseConfigRepository
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.data.repository.ProfileManager
import ch.nzz.vamp.exception.SessionExpiredException
import ch.nzz.vamp.extensions.performDeeplinkNavigation
import ch.nzz.vamp.extensions.showSemiDisruptiveOverlay
import ch.nzz.vamp.extensions.toFullUrl
import ch.nzz.vamp.home.HomeFragment
import ch.nzz.vamp.objects.DocType
import ch.nzz.vamp.objects.ProfileAction
import ch.nzz.vamp.objects.Status
import ch.nzz.vamp.objects.Status.ERROR
import ch.nzz.vamp.onboarding.OnboardingFragment
import ch.nzz.vamp.presentation.ui.webview.JSBridge.BookmarksHandler
import ch.nzz.vamp.presentation.ui.webview.JSBridge.ContextMenuListener
import ch.nzz.vamp.presentation.ui.webview.JSBridge.Host
import ch.nzz.vamp.presentation.ui.webview.JSBridge.ThunderEventsTracker
import ch.nzz.vamp.presentation.ui.webview.Metadata
import ch.nzz.vamp.presentation.ui.webview.Spec
import ch.nzz.vamp.presentation.ui.webview.SpecEventType.GEMEINDE_CHANGE
import ch.nzz.vamp.presentation.ui.webview.SpecEventType.GEMEINDE_SELECT
import ch.nzz.vamp.presentation.ui.webview.SpecEventType.REGION_SELECT
import ch.nzz.vamp.presentation.ui.webview.WebviewFragment
import ch.nzz.vamp.settings.country.CountrySettingsFragment
import ch.nzz.vamp.subdepartment.SubdepartmentFragment
import ch.nzz.vamp.subdepartment.SubdepartmentFragment.URLType
import ch.nzz.vamp.tracking.TrackingManager
import ch.nzz.vamp.utils.Performance
import ch.nzz.vamp.views.BookmarksListOpener
import ch.nzz.vamp.views.ContextMenuHost
import ch.nzz.vamp.views.ContextMenuView
import ch.nzz.vamp.views.CountryChanger
import ch.nzz.vamp.views.GemeindeView
import ch.nzz.vamp.views.GemeindeView.GemeindeChosenListener
import ch.nzz.vamp.views.LoginOpener
import ch.nzz.vamp.views.ProfileView
import ch.nzz.vamp.views.RegionView
import ch.nzz.vamp.views.RegionView.RegionChosenListener
import ch.nzz.vamp.views.showSnackbar
import ch.nzz.vamp.views.StickyBarView
import ch.nzz.vamp.views.feedbackelement.FeedbackBottomSheet

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior

import org.aviran.cookiebar2.CookieBar
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import timber.log.Timber

/**
 * Main Activity. Displays [HomeFragment] and all other fragments.
 */
class MainActivity : AppCompatActivity(),
    ProfileView.ProfileViewListener,
    ContextMenuView.ItemChosenListener,
    ContextMenuHost,
    BookmarksHandler,
    ThunderEventsTracker {

    // Main view model.
    private val viewModel: MainViewModel by viewModel()
    /**
     * Koin resolves the injected dependencies lazily on first access, so nothing is looked up
     * until a method reads them.
     */
    private val configRepository by inject<ConfigRepository>()

    // Bottom nav menu entry to deep link to
    private var departmentDeeplinkToHandle: String? = null
    /**
     * Receives the social-login activity results forwarded from onActivityResult.
     */
    private val profileManager by inject<ProfileManager>()
    /**
     * Used for Gemeinde selector tracking and for order-prompt tracking when a paywall opens.
     */
    private val trackingManager by inject<TrackingManager>()

    /**
     * Last user seen from viewModel.user; comparing it with each new emission decides whether data
     * must be reloaded.
     */
    private var user: User? = null
    /**
     * Mirrors viewModel.gemeindeItem; while it is non-null, an unforced Gemeinde request opens its
     * page directly instead of the selector.
     */
    private var gemeinde: GemeindeItem? = null
    /**
     * Mirrors viewModel.currentRegion and plays the same role for the region selector.
     */
    private var region: Region? = null

    /**
     * Assigned near the end of onCreate. LiveData only delivers to observers once the activity is
     * at least started, so the thunderResponse observer never reads it before it is set.
     */
    private lateinit var stickyBarView: StickyBarView

    /**
     * Timer started in onCreate; the first IDLE or ERROR status stops it and nulls it, so it is
     * stopped only once.
     */
    private var splashPerformance: Performance? = null

    /**
     * Must be assigned before handleDeeplink runs, which is why onCreate creates it before the
     * first deep link is handled.
     */
    private lateinit var navigationRouter: NavigationRouter

    /**
     * Forwards a notification broadcast to the activity; it holds the activity directly and is
     * registered only between onStart and onStop.
     */
    class NotificationBroadcastReceiver(private val activity: MainActivity) : BroadcastReceiver() {
        companion object {
            /**
             * Extra keys read by onReceive; the action registered in onStart is built separately
             * from the deep link scheme string.
             */
            const val NOTIFICATION_BROADCAST_ACTION = "NOTIFICATION_INTENT_BROADCAST_ACTION"
            const val NOTIFICATION_MESSAGE = "NOTIFICATION_MESSAGE"
            const val NOTIFICATION_ACTION = "NOTIFICATION_ACTION"
        }

        /**
         * Both context and intent are nullable, so the safe calls make a missing intent a no-op.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            Timber.d("[SHOW NOTIFICATION POPUP]")
            // The bar is shown only when a message extra is present; a missing action extra gives
            // a null deeplink, so the bar can only be closed.
            intent?.getStringExtra(NOTIFICATION_MESSAGE)?.let { message ->
                activity.showNotificationDialog(message, intent.getStringExtra(NOTIFICATION_ACTION))
            }
        }
    }

    /**
     * Fills the custom CookieBar layout: it sets the message text and wires the tap and close
     * handlers, and both of them dismiss the bar.
     */
    class CookieBarInitializer(
        private val activity: MainActivity,
        private val message: String?,
        private val deeplink: String?
    ) : CookieBar.CustomViewInitializer {
        override fun initView(view: View) {
            val messageTextView: TextView = view.findViewById(R.id.notification_message)
            messageTextView.text = message
            // A tap first runs the deep link, if there is one, and then dismisses, so the
            // navigation starts while the bar is still attached.
            view.findViewById<View>(R.id.notification_tap_area).setOnClickListener {
                deeplink?.performDeeplinkNavigation(activity)
                CookieBar.dismiss(activity)
            }
            // The close button only dismisses and never navigates.
            view.findViewById<ImageButton>(R.id.notification_button_close).setOnClickListener {
                CookieBar.dismiss(activity)
            }
        }
    }

    /**
     * Created eagerly with this activity, so the same receiver instance is registered in onStart
     * and unregistered in onStop.
     */
    private val notificationReceiver: NotificationBroadcastReceiver = NotificationBroadcastReceiver(this)

    /**
     * Fragment currently shown by the navigation host.
     */
    val currentFragment: Fragment?
        get() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.fragments?.getOrNull(
                0)

    /**
     * Called by the web view's JS bridge through BookmarksHandler; the result comes back later
     * through viewModel.bookmarkEvent.
     */
    override fun addBookmark(id: String) {
        viewModel.addBookmark(id)
    }

    /**
     * Navigation controller of the navigation host.
     */
    private val navController: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    /**
     * Needs both the content view and the tenant config, so onCreate calls it after setContentView
     * and after the tenant config has been loaded.
     */
    fun configureLoadingLogo() {
        findViewById<ImageView>(R.id.loadingLogo).setImageResource(configRepository.getLogoSplashRes())
        // The height is set before the first layout pass in onCreate, so the new value takes
        // effect without a separate layout request.
        findViewById<ImageView>(R.id.loadingLogo).layoutParams.height =
            configRepository.getToolbarLogoSplashHeight()

        findViewById<RelativeLayout>(R.id.loading).setBackgroundColor(
            ContextCompat.getColor(this, configRepository.getSplashBgColor()))
    }

    // region deeplink handling
    private fun handleDeeplink(intent: Intent?) {
        // Intents without data, or whose scheme differs from R.string.deeplink_url_scheme, are
        // ignored.
        intent?.data?.let { data ->
            if (data.scheme == this.getString(R.string.deeplink_url_scheme)) {
                // A direct nav destination takes priority; only when the router returns null is
                // the URI tried as a home department.
                navigationRouter.handleDeepLink(data)?.let { navDirections ->
                    navController.navigate(navDirections)
                } ?: navigationRouter.getDepartment(data)?.let { department ->

                    // if the HomeFragment is active, we try to navigate to it directly.
                    // if the navigation is unsuccessful (eg. because the HomeFragment is still loading)
                    // we save the deeplink and navigate when receiving the idle state from livedata.
                    // if the HomeFragment is not active, we navigate to it and then to the deeplink.
                    if (currentFragment is HomeFragment) {
                        // navigateToDepartment returns false when the home screen cannot open the
                        // department yet; the department is then kept for the next IDLE status.
                        if (!(currentFragment as HomeFragment).navigateToDepartment(department)) {
                            departmentDeeplinkToHandle = department
                        }
                    } else {
                        // clean up old backstack entries
                        navController.popBackStack(R.id.homeFragment, false)
                        // Popping to homeFragment first makes home the current destination.
                        // NavController calls a newly added listener at once with the current
                        // destination, so the listener can fire immediately.
                        navController.addOnDestinationChangedListener(
                            deeplinkDestinationListener(department, activity = this))
                    }
                }
            }
        }
    }

    /**
     * Navigates to the given department once the home screen is shown. If the home screen can't
     * open it yet, the department is kept in [departmentDeeplinkToHandle].
     *
     * @param department Department to deep link to.
     * @param activity Activity whose home screen opens the department.
     */
    private fun deeplinkDestinationListener(department: String, activity: MainActivity) =
            object : NavController.OnDestinationChangedListener {
                // Fires on every destination change until home is reached; other destinations are
                // ignored.
                override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
                    if (destination.id == R.id.homeFragment) {
                        // stickyBarView serves only as a handle for posting to the main thread.
                        // The 200 ms delay lets the home fragment become currentFragment before
                        // navigateToDepartment is tried.
                        activity.stickyBarView.postDelayed({
                            // A null (not HomeFragment) or false result both defer the department
                            // to the IDLE handler.
                            if ((activity.currentFragment as? HomeFragment)?.navigateToDepartment(department) != true) {
                                activity.departmentDeeplinkToHandle = department
                            }
                        }, 200L)
                        // The listener removes itself the first time it reaches home, so later
                        // returns to home do not repeat the department navigation.
                        controller.removeOnDestinationChangedListener(this)
                    }
                }
            }

    /**
     * Opens the login.
     */
    fun openLogin() {
        navigateToLogin()
    }

    /**
     * Opens a subdepartment page.
     *
     * @param url Address of the page.
     * @param title Title shown for the page.
     * @param urlType Kind of the address.
     */
    fun openSubdepartment(url: String, title: String, urlType: SubdepartmentFragment.URLType) {
        navigateToSubdepartment(url, title, urlType)
    }

    /**
     * Hands the openers for bookmarks, country change and login to a thunder event.
     *
     * @param applyOpeners Receives the openers.
     */
    fun handleThunderEvent(applyOpeners: ((BookmarksListOpener, CountryChanger, LoginOpener) -> Unit)?) {
        // A null callback does nothing; otherwise it receives three adapters built fresh on every
        // call.
        applyOpeners?.let {
            it(
                    object : BookmarksListOpener {
                        override fun openBookmarks(id: String) {
                            // The id argument is not used. The merkliste page from the config is
                            // opened, and nothing happens when the config or the page is missing.
                            configRepository.config?.general?.pages?.merkliste?.let { merkliste ->
                                openSubdepartment(merkliste, getString(R.string.profile_bookmarks), SubdepartmentFragment.URLType.GENERIC)
                            }
                        }
                    },
                    object : CountryChanger {
                        override fun changeCountry(newCountry: CountryModel) {
                            // The view model confirms the country; the reload and notification
                            // follow from its CountryChanged interaction event.
                            viewModel.confirmCountry(newCountry)
                        }
                    },
                    object : LoginOpener {
                        override fun openLogin() {
                            // Qualified with this@MainActivity because the anonymous LoginOpener's
                            // own openLogin would otherwise call itself.
                            this@MainActivity.openLogin()
                        }
                    }
            )
        }
    }

    private fun navigateToLogin() {
        // Guards against stacking a second login screen when login is already the current
        // destination.
        if (navController.currentDestination?.id == R.id.loginFragment) return
        navController.navigate(MainGraphDirections.actionGlobalLoginFragment())
    }

    private fun navigateToSubdepartment(
        url: String,
        title: String,
        urlType: URLType
    ) {
        // Uses the global action, so it works from any destination in the main graph.
        navController.navigate(MainGraphDirections.actionGlobalSubdepartmentFragment(url,
            title,
            urlType))
    }

    /**
     * forceSelector skips the shortcut to the known Gemeinde; trackingType chooses the tracking
     * labels, with WIDGET giving "widget" and any other type giving "header" or "header-initial".
     */
    private fun showGemeindeSelector(
        forceSelector: Boolean, trackingType: MunicipalityTrackingType
    ) {
        // If we already have a Gemeinde, and not forced to change it, navigate to Subdepartment (aka GemeindeLeaf)
        if (gemeinde != null && !forceSelector) {
            gemeinde?.let {
                // When the stored Gemeinde has no name or slug, return@let skips navigation, and
                // the later return means no selector is shown either.
                val gemeindeName = it.name ?: return@let
                val gemeindeUrl =
                    it.slug?.toFullUrl(configRepository) ?: return@let
                navigateToSubdepartment(gemeindeUrl, gemeindeName, URLType.GEMEINDE)
                // The sub-source is recorded after the navigation call, on the direct path only.
                ReferringElementTracking.subSourceElement = when (trackingType) {
                    MunicipalityTrackingType.WIDGET -> "widget"
                    else -> "header"
                }
            }
            // Ends the direct path, whether or not navigation happened.
            return
        }
        // Else show the Gemeinde selector
        supportFragmentManager.apply {
            // The tag lookup keeps a second selector from opening while one is already showing.
            if (findFragmentByTag(GemeindeView.TAG) == null) {
                GemeindeView.newInstance(gemeinde, object : GemeindeChosenListener {
                    // Override onGemeindeChosen to handle selection
                    override fun onGemeindeChosen(item: GemeindeItem) {
                        // Items without a name or slug are ignored entirely; the view model is not
                        // updated and nothing is navigated.
                        val gemeindeName = item.name ?: return
                        val gemeindeUrl =
                            item.slug?.toFullUrl(configRepository) ?: return
                        // The view model is updated before navigating, so the gemeindeItem
                        // observer refreshes the cached gemeinde for the next request.
                        viewModel.updateGemeinde(item, trackingType)
                        // Navigate into the selected Subdepartment (aka GemeindeLeaf)
                        navigateToSubdepartment(gemeindeUrl, gemeindeName, URLType.GEMEINDE)
                    }
                }).show(this, GemeindeView.TAG)
                // Opening the selector is tracked with an empty value.
                trackingManager.municipalityChange(MunicipalityAction.OPEN, trackingType, "")
                ReferringElementTracking.subSourceElement = when (trackingType) {
                    MunicipalityTrackingType.WIDGET -> "widget"
                    else -> "header-initial"
                }
            }
        }
    }

    /**
     * Works like showGemeindeSelector but has no tracking type; its labels are "header" for the
     * direct path and "header-initial" once a region is chosen.
     */
    private fun showRegionSelector(forceSelector: Boolean) {
        // If we already have a Region, and not forced to change it, navigate to Subdepartment
        if (region != null && !forceSelector) {
            region?.let {
                val regionName = it.name ?: return@let
                // A missing name or link ends the direct path without navigation and without a
                // selector.
                val regionUrl = it.link?.toFullUrl(configRepository) ?: return@let
                navigateToSubdepartment(regionUrl, regionName, URLType.REGION)
                ReferringElementTracking.subSourceElement = "header"
            }
            return
        }
        // Else show the Region selector
        supportFragmentManager.apply {
            // Only one region selector can be shown at a time, found by its tag.
            if (findFragmentByTag(RegionView.getTAG()) == null) {
                RegionView.newInstance(region, object : RegionChosenListener {
                    override fun onRegionChosen(region: Region) {
                        val regionName = region.name ?: return
                        // Regions without a name or link are ignored and the stored region is left
                        // unchanged.
                        val regionUrl = region.link?.toFullUrl(configRepository) ?: return
                        viewModel.updateRegion(region)
                        // Navigate into the selected Subdepartment
                        navigateToSubdepartment(regionUrl, regionName, URLType.REGION)
                        // Unlike the Gemeinde selector, the sub-source is set when a choice is
                        // made, not when the selector opens.
                        ReferringElementTracking.subSourceElement = "header-initial"
                    }
                }).show(this, RegionView.getTAG())
            }
        }
    }
    // endregion

    override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is also forwarded to the profile manager, which handles its social-login
        // results.
        profileManager.onSocialLoginActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // The audio player fragment gets the first chance; when its handleBack returns true,
        // navigation is left untouched.
        val audioPlayer =
            supportFragmentManager.findFragmentById(R.id.audio_player) as MediaPlayerFragment?
        if (audioPlayer?.handleBack() == true) {
            // the audio player handled the back press
        } else {
            when (navController.currentDestination?.id) {
                // Leaving subscription or login clears the current article URL and returns to
                // home, dropping every destination above it.
                R.id.subscriptionFragment, R.id.loginFragment -> {
                    viewModel.setCurrentArticleUrl(null)
                    navController.popBackStack(R.id.homeFragment, false)
                }
                // Country settings and onboarding handle back themselves; a null current fragment
                // makes these branches a no-op.
                R.id.countrySettingsFragment -> {
                    (currentFragment as CountrySettingsFragment?)?.onBackPressed()
                }
                R.id.onboardingFragment -> {
                    (currentFragment as OnboardingFragment?)?.onBackPressed()
                }
                // The article pager clears the current article URL and then pops only itself.
                R.id.articlePagerFragment -> {
                    viewModel.setCurrentArticleUrl(null)
                    navController.popBackStack()
                }
                else -> {
                    (supportFragmentManager.findFragmentByTag(ProfileView.getTAG()) as ProfileView?)?.dismiss()
                        ?: when (!navController.popBackStack()) {
                            // An open profile sheet is dismissed first. Otherwise popBackStack is
                            // tried, and only when it pops nothing (it returns false) is the
                            // default behaviour run, which finishes the activity.
                            true -> super.onBackPressed()
                            false -> Unit
                        }
                }
            }
        }
    }

    override fun onClick(action: ProfileAction) {
        // The three page actions open a config URL as a GENERIC subdepartment and do nothing when
        // the config has no such page.
        when (action) {
            ProfileAction.BOOKMARKS -> {
                configRepository.config?.general?.pages?.merkliste?.let { url ->
                    navigateToSubdepartment(
                        url, getString(R.string.profile_bookmarks), URLType.GENERIC)
                }
            }

            ProfileAction.RECENTLY -> {
                configRepository.config?.general?.pages?.kuerzlichGelesen?.let { url ->
                    navigateToSubdepartment(
                        url, getString(R.string.profile_recently), URLType.GENERIC)
                }
            }

            ProfileAction.RECOMMENDATION -> {
                configRepository.config?.general?.pages?.leseempfehlung?.let { url ->
                    navigateToSubdepartment(
                        url, getString(R.string.profile_recommendation), URLType.GENERIC)
                }
            }

            ProfileAction.SETTINGS -> {
                navController.navigate(
                    MainGraphDirections.actionGlobalSettingsGraph())
            }

            // Logout is delegated; the resulting user change reaches the user observer, which
            // reloads data.
            ProfileAction.LOGOUT -> viewModel.logout()
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With the flavor picker turned off, one fixed tenant config is loaded before any view
        // reads the config.
        if (!showFlavorPickerAtStartup) BaseConfigRepository.loadTenantConfig(Tenant.getFromString("sz")!!)

        // The light status bar flag exists from API 23 on; older versions keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        // Must come before configureLoadingLogo and before any navController access, because both
        // look up views and fragments from this layout.
        setContentView(R.layout.activity_main_nav_host)
        configureLoadingLogo()

        // Only on a fresh start; after recreation the restored back stack already holds the picker
        // if it was showing.
        if (savedInstanceState == null && showFlavorPickerAtStartup)
            navController.navigate(MainGraphDirections.actionGlobalFlavorSelectorFragment())

        // user
        viewModel.user.observe(this) { newUser ->
            if (user != newUser) {
                // reload data when the user changes
                if (user != null) viewModel.loadData()
                // Decides reloads by transition: null to A only stores A, while A to B and A to
                // null call loadData first and then store.
                user = newUser
                Timber.d("handleUser")
            }
        }

        // gemeinde
        viewModel.gemeindeItem.observe(this) { gemeinde = it }

        // region
        viewModel.currentRegion.observe(this) {
            // Kept in sync so showRegionSelector can take the shortcut to the known region.
            region = it
        }

        // user interaction
        viewModel.userInteractionEvent.observe(this) { event ->
            when (val interaction = event.getContentIfNotHandled()) {
                is MainViewModel.UserInteractionEvent.ShowGemeindeClicked -> {
                    // The opening source becomes the tracking type for the selector.
                    showGemeindeSelector(interaction.forceSelector,
                        interaction.openingSource)
                }
                is MainViewModel.UserInteractionEvent.ShowRegionClicked -> {
                    showRegionSelector(interaction.forceSelector)
                }
                is MainViewModel.UserInteractionEvent.NavigateToSubdepartment -> navigateToSubdepartment(
                    interaction.url, interaction.title ?: "", interaction.urlType)

                is MainViewModel.UserInteractionEvent.ShowProfile -> {
                    // The profile sheet gets the cached user, which may be null before the first
                    // user emission.
                    ProfileView.newInstance(user, configRepository)
                        .show(supportFragmentManager, ProfileView.getTAG())
                }
                is MainViewModel.UserInteractionEvent.NavigateToLogin -> navigateToLogin()

                is MainViewModel.UserInteractionEvent.NavigateToSubscription -> {
                    // Opened with null settings here, unlike the paywall path, which passes its
                    // PayWall settings.
                    navController.navigate(MainGraphDirections.actionGlobalSubscriptionFragment(null))
                }

                is MainViewModel.UserInteractionEvent.NavigateToSettings -> {
                    navController.navigate(MainGraphDirections.actionGlobalSettingsGraph())
                }

                is MainViewModel.UserInteractionEvent.NavigateToArticlePager -> {
                    // Navigation arguments come straight from the event; a missing title for a
                    // subdepartment is passed as an empty string.
                    navController.navigate(
                        MainGraphDirections.actionGlobalArticlePagerFragment(
                            interaction.url, interaction.payload))
                }

                is MainViewModel.UserInteractionEvent.NavigateToGallery -> {
                    navController.navigate(
                        MainGraphDirections.actionGlobalGalleryFragment(
                            interaction.galleryData, interaction.department, interaction.articleId))
                }

                is MainViewModel.UserInteractionEvent.CountryChanged -> {
                    // Data is reloaded for the new country, and a notification is then requested
                    // for the direction of the change.
                    viewModel.loadData()
                    viewModel.fetchThunderNotification(if (interaction.chToDe)
                        NotificationActionType.SWISS_TO_GERMAN else NotificationActionType.GERMAN_TO_SWISS)
                }

                else -> Unit
            }
        }

        // Only SNACKBAR messages are handled here; other types and already-handled events do
        // nothing.
        viewModel.thunderEvent.observe(this) { event ->
            event.getContentIfNotHandled()?.let { conversionResponse ->
                when (conversionResponse.notificationElement?.messageType) {
                    NotificationType.SNACKBAR.type -> {
                        findViewById<ConstraintLayout>(R.id.main_container)?.apply {
                            // The snackbar is anchored to the current fragment's bottom navigation
                            // bar when that view exists; otherwise the anchor is null.
                            handleThunderEvent { bookmarksListOpener, countryChanger, loginOpener ->
                                showSnackbar(this,
                                    conversionResponse,
                                    currentFragment?.view?.findViewById(R.id.bottom_navigation_bar),
                                    bookmarksListOpener,
                                    countryChanger,
                                    loginOpener)
                            }
                        }
                        return@observe
                    }

                    else -> Unit
                }
            }
        }

        // Every non-null list resets showingThunderElement before processing, even an empty one.
        viewModel.thunderResponse.observe(this) { event ->
            (event)?.let { list ->
                viewModel.showingThunderElement = false
                if (list.isNotEmpty()) {
                    // Each response is handled in order; ERROR responses and responses without
                    // settings are skipped.
                    list.forEach { conversionResponse ->
                        if (ERROR != conversionResponse.status && conversionResponse.settings != null) {
                            when (conversionResponse.settings) {
                                is SemiDisruptiveOverlay -> {
                                    showSemiDisruptiveOverlay(conversionResponse.settings)
                                }
                                is StickyBar -> {
                                    // A sticky bar that is already visible is kept, so within one
                                    // list only the first StickyBar response is shown.
                                    if (stickyBarView.visibility != VISIBLE) {
                                        stickyBarView.updateData(conversionResponse.settings)
                                        stickyBarView.show()
                                    }
                                }
                                is FeedbackElement -> {
                                    // The cast matches the FeedbackElement branch it is in.
                                    FeedbackBottomSheet.newInstance(conversionResponse as ConversionElementResponse<FeedbackElement>).show(
                                        supportFragmentManager, "FeedbackBottomSheet")
                                }
                                is PayWall -> {
                                    // The flag is set even when the subscription screen is already
                                    // open, in which case only this element is skipped.
                                    viewModel.payWallOpen = true
                                    if (navController.currentDestination?.id == R.id.subscriptionFragment) return@forEach
                                    // When a visible WebviewFragment shows the URL of the home
                                    // pager's current item, an order prompt is tracked before the
                                    // paywall opens.
                                    supportFragmentManager.fragments.forEach { fragment ->
                                        if (fragment.isVisible) {
                                            (fragment as? WebviewFragment)?.let { webviewFragment ->
                                                (currentFragment as? HomeFragment)?.let { homeFragment ->
                                                    homeFragment.view?.findViewById<ViewPager>(
                                                        R.id.homeViewPager)?.apply {
                                                        // The bounds check protects the index; with 5 items,
                                                        // currentItem 0 to 4 is checked and 5 is not.
                                                        homeFragment.items.let { items ->
                                                            if (currentItem >= 0 && currentItem < items.size && items[currentItem].url == webviewFragment.currentUrl) {
                                                                trackingManager.orderPrompt(webviewFragment)
                                                            }
                                                        }
                                                    } ?: return@observe
                                                }
                                            }
                                        }
                                    }
                                    // The subscription screen receives the paywall settings.
                                    navController.navigate(MainGraphDirections.actionGlobalSubscriptionFragment(
                                        conversionResponse.settings))
                                }
                                else -> {
                                    // nothing to observe here
                                }
                            }
                        }
                    }
                    return@observe
                }
            }
        }
        // Drives the loading overlay from the status, and on IDLE replays a deferred department
        // deep link.
        viewModel.status.observe(this) { state ->
            when (state) {
                Status.IDLE -> {
                    Timber.tag("VAMP").d("[HomeFragment] Idle..")
                    // The first IDLE or ERROR stops the splash timer; later calls find it null.
                    splashPerformance?.stop()
                    splashPerformance = null

                    findViewById<RelativeLayout>(R.id.loading).visibility = View.GONE

                    Timber.d("IDLE $departmentDeeplinkToHandle")
                    // A deferred department is consumed only when home is current; otherwise it
                    // stays for a later IDLE.
                    departmentDeeplinkToHandle?.let {
                        currentFragment?.run {
                            Timber.d("current fragment is ${this.javaClass.simpleName}")
                        }
                        if (currentFragment is HomeFragment) {
                            Timber.d("IDLE current fragment is home")
                            // The return value is ignored here and the deferred department is
                            // cleared after a single attempt.
                            departmentDeeplinkToHandle?.let { department -> (currentFragment as HomeFragment).navigateToDepartment(department) }
                            departmentDeeplinkToHandle = null
                        }
                    }
                }
                Status.LOADING -> {
                    Timber.tag("VAMP").d("[HomeFragment] Loading..")

                    // LOADING shows the overlay again, so every reload covers the screen until the
                    // next IDLE or ERROR.
                    findViewById<RelativeLayout>(R.id.loading).visibility = View.VISIBLE
                }
                Status.ERROR -> {
                    splashPerformance?.stop()
                    splashPerformance = null
                    // The kind of error is read from viewModel.error when the ERROR status
                    // arrives.
                    val throwable = viewModel.error.value
                    when (throwable) {
                        is SessionExpiredException -> {
                            // user is not logged in anymore
                            Timber.tag("VAMP").e("User session expired")

                            // An expired session reloads data and requests the login screen
                            // through the view model's interaction event.
                            viewModel.loadData()
                            viewModel.navigateToLogin()
                        }
                        null -> {
                            // nothing to do
                        }
                        else -> {
                            Timber.tag("VAMP")
                                .e("[HomeFragment] Error fetch data: %s", viewModel.error.value?.localizedMessage)
                            // Other errors are logged and the overlay is hidden so the screen
                            // stays usable.
                            findViewById<RelativeLayout>(R.id.loading).visibility = View.GONE
                        }
                    }
                }
            }
        }

        viewModel.bookmarkEvent.observe(this) { event ->
            when (val bookmarkEvent = event.getContentIfNotHandled()) {
                is MainViewModel.BookmarkEvent.BookmarkedSuccessfully -> {
                    // A successful add requests the matching notification and passes the bookmark
                    // id along.
                    viewModel.fetchThunderNotification(
                        NotificationActionType.BOOKMARK_ADD_SUCCESS,
                        bookmarkEvent.id)
                }
                is MainViewModel.BookmarkEvent.BookmarkAnonymous -> {
                    viewModel.fetchThunderNotification(NotificationActionType.BOOKMARK_ANONYMOUS)
                }

                else -> Unit
            }
        }
        // The behaviour is only attached when the view's layout params are CoordinatorLayout
        // params; then the bar slides away on scroll.
        stickyBarView = findViewById<StickyBarView>(R.id.sticky_bar).apply {
            val layoutParams = this.layoutParams as? CoordinatorLayout.LayoutParams
            layoutParams?.behavior = HideBottomViewOnScrollBehavior<View>()
        }

        // Started after the observers are registered; it ends with the first IDLE or ERROR status.
        splashPerformance = Performance(Performance.Event.SPLASHSCREEN_LOADING).start()

        // Created before handleDeeplink, which uses it.
        navigationRouter = NavigationRouter()

        // On recreation the launch intent is not handled again, so the restored navigation is
        // kept; later intents arrive through onNewIntent.
        if (savedInstanceState == null) {
            handleDeeplink(intent)
        }
        // Called last, once every observer and view field is ready for the statuses and events it
        // produces.
        viewModel.startApp()
    }

    override fun onItemChosen(item: ContextMenuItem, contextMenuListener: ContextMenuListener?) {
        // The menu item URL is expanded and handed to the listener; the error is logged when the
        // chain yields null, meaning there is no url, no full URL or no listener.
        item.url?.toFullUrl(configRepository)?.let { contextMenuListener?.contextMenuUrlChange(it) }
            ?: Timber.tag("MainActivity").e("Missing item url")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Deep links for an existing instance take the same path as the launch intent.
        handleDeeplink(intent)
    }

    override fun onStart() {
        super.onStart()
        // The action is the deep link scheme string followed by
        // ".NOTIFICATION_INTENT_BROADCAST_ACTION"; RECEIVER_NOT_EXPORTED accepts only broadcasts
        // from the app itself.
        registerReceiver(notificationReceiver,
            IntentFilter(this.getString(R.string.deeplink_url_scheme) + ".NOTIFICATION_INTENT_BROADCAST_ACTION"),
            Context.RECEIVER_NOT_EXPORTED)
    }

    override fun onStop() {
        super.onStop()
        // Paired with onStart, so notification bars appear only while the activity is started.
        unregisterReceiver(notificationReceiver)
    }

    /**
     * The JS bridge counterpart of addBookmark.
     */
    override fun removeBookmark(id: String) {
        viewModel.removeBookmark(id)
    }

    override fun showContextMenu(hostUrl: String?, spec: Spec, listener: ContextMenuListener) {
        // Gemeinde and region events open their forced selectors instead of a context menu and
        // return early.
        when (spec.event) {
            GEMEINDE_CHANGE, GEMEINDE_SELECT -> {
                // Always forced, so a known Gemeinde still shows the selector, and it is tracked
                // as WIDGET.
                showGemeindeSelector(true, MunicipalityTrackingType.WIDGET)
                return
            }

            REGION_SELECT -> {
                showRegionSelector(true)
                return
            }

            else -> Unit
        }

        // A spec without elements shows a menu with an empty list.
        val elements = spec.elements ?: emptyList()
        supportFragmentManager.apply {
            // The tag check shows at most one context menu at a time.
            if (findFragmentByTag(ContextMenuView.TAG) == null) {
                ContextMenuView.newInstance(hostUrl, elements, this@MainActivity, listener)
                    .show(this, ContextMenuView.TAG)
            }
        }
    }

    /**
     * Shows a notification bar. Tapping it opens [deeplink], if there is one.
     *
     * @param message Text of the notification.
     * @param deeplink Link opened on tap.
     */
    fun showNotificationDialog(message: String, deeplink: String?) {
        // Auto-dismiss and swipe-to-dismiss are off, so the bar stays at the top until it is
        // tapped or closed.
        CookieBar.build(this@MainActivity).setCustomView(R.layout.dialog_notification)
            .setCustomViewInitializer(CookieBarInitializer(this, message, deeplink))
            .setMessage("Custom notification").setEnableAutoDismiss(false).setSwipeToDismiss(false)
            .setCookiePosition(Gravity.TOP).show()
    }

    override fun trackEvent(metadata: Metadata, docType: DocType, host: Host?) {
        // JS bridge tracking events go straight to the view model.
        viewModel.trackThunderEvent(metadata, docType, host)
    }
}
