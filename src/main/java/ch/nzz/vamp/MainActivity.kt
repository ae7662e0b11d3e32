package ch.nzz.vamp

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import ch.nzz.vamp.data.model.CountryModel
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.data.repository.ProfileManager
import ch.nzz.vamp.extensions.performDeeplinkNavigation
import ch.nzz.vamp.home.HomeFragment
import ch.nzz.vamp.subdepartment.SubdepartmentFragment
import ch.nzz.vamp.tracking.TrackingManager
import ch.nzz.vamp.views.BookmarksListOpener
import ch.nzz.vamp.views.CountryChanger
import ch.nzz.vamp.views.LoginOpener
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import org.aviran.cookiebar2.CookieBar
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Main Activity. Displays [HomeFragment] and all other fragments.
 */
class MainActivity : AppCompatActivity() {

    // Main view model.
    val viewModel by viewModel<MainViewModel>()
    val configRepository by inject<ConfigRepository>()
    private val profileManager by inject<ProfileManager>()
    private val trackingManager by inject<TrackingManager>()

    // Bottom nav menu entry to deep link to
    private var departmentDeeplink: String? = null

    private val stickyBarView: View by lazy {
        findViewById<View>(R.id.sticky_bar_view).apply {
            val layoutParams = this.layoutParams as? CoordinatorLayout.LayoutParams
            layoutParams?.behavior = HideBottomViewOnScrollBehavior<View>()
        }
    }

    /**
     * Fragment currently shown by the navigation host.
     */
    val currentFragment: Fragment?
        get() = supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment

    /**
     * Navigation controller of the navigation host.
     */
    val navController: NavController
        get() = (supportFragmentManager.primaryNavigationFragment as NavHostFragment).navController

    /**
     * Opens the login.
     */
    fun openLogin() {
        profileManager.openLogin(this)
    }

    /**
     * Opens a subdepartment page.
     *
     * @param url Address of the page.
     * @param title Title shown for the page.
     * @param urlType Kind of the address.
     */
    fun openSubdepartment(url: String, title: String, urlType: SubdepartmentFragment.URLType) {
        navController.navigate(R.id.subdepartmentFragment, SubdepartmentFragment.createArguments(url, title, urlType))
    }

    /**
     * Navigates to the given department once the home screen is shown. If the home screen can't
     * open it yet, the department is kept in [departmentDeeplink].
     *
     * @param department Department to deep link to.
     */
    fun handleDeeplink(department: String?) {
        department?.let {
            navController.addOnDestinationChangedListener(object : NavController.OnDestinationChangedListener {
                override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
                    if (destination.id == R.id.homeFragment) {
                        stickyBarView.postDelayed({
                            if ((currentFragment as? HomeFragment)?.navigateToDepartment(it) != true) {
                                departmentDeeplink = it
                            }
                        }, 200L)
                        navController.removeOnDestinationChangedListener(this)
                    }
                }
            })
        }
    }

    /**
     * Hands the openers for bookmarks, country change and login to a thunder event.
     *
     * @param applyOpeners Receives the openers.
     */
    fun handleThunderEvent(applyOpeners: ((BookmarksListOpener, CountryChanger, LoginOpener) -> Unit)?) {
        applyOpeners?.let {
            it(
                    object : BookmarksListOpener {
                        override fun openBookmarks(id: String) {
                            configRepository.config?.general?.pages?.merkliste?.let { merkliste ->
                                openSubdepartment(merkliste, getString(R.string.profile_bookmarks), SubdepartmentFragment.URLType.GENERIC)
                            }
                        }
                    },
                    object : CountryChanger {
                        override fun changeCountry(newCountry: CountryModel) {
                            viewModel.confirmCountry(newCountry)
                        }
                    },
                    object : LoginOpener {
                        override fun openLogin() {
                            this@MainActivity.openLogin()
                        }
                    }
            )
        }
    }

    /**
     * Shows a notification bar. Tapping it opens [deeplink], if there is one.
     *
     * @param message Text of the notification.
     * @param deeplink Link opened on tap.
     */
    fun showNotification(message: String?, deeplink: String?) {
        CookieBar.build(this)
                .setCustomView(R.layout.view_notification)
                .setCustomViewInitializer { view ->
                    val messageTextView: TextView = view.findViewById(R.id.notification_message)
                    messageTextView.text = message
                    view.findViewById<View>(R.id.notification_tap_area).setOnClickListener {
                        deeplink?.performDeeplinkNavigation(this@MainActivity)
                        CookieBar.dismiss(this@MainActivity)
                    }
                    view.findViewById<ImageButton>(R.id.notification_button_close).setOnClickListener {
                        CookieBar.dismiss(this@MainActivity)
                    }
                }
                .show()
    }

}
