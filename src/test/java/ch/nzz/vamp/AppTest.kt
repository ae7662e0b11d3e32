package ch.nzz.vamp

import android.content.Intent
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import ch.nzz.vamp.home.HomeFragment
import ch.nzz.vamp.data.domain.UserManager
import ch.nzz.vamp.data.model.AuthenticatedUser
import ch.nzz.vamp.data.repository.AppPreferencesRepository
import ch.nzz.vamp.data.repository.ProfileManager
import ch.nzz.vamp.objects.Status
import ch.nzz.vamp.presentation.ui.webview.JSBridge
import ch.nzz.vamp.presentation.ui.webview.WebviewFragment
import com.prirovan.connector.sdk.remoting.WebService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import java.time.Duration
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.StandInServer

/** Starts the app as its launcher does, against the stand-in server, and plays the host's and the pages' part. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var activity: MainActivity
    lateinit var controller: ActivityController<MainActivity>
    val viewModel: MainViewModel get() = activity.getViewModel()
    /**
     * Throws a ClassCastException whenever the current fragment is not the home screen.
     */
    val home: HomeFragment get() = activity.currentFragment as HomeFragment

    /**
     * Resolves from the Koin context that the app started, which is there only until it is stopped
     * after the test.
     */
    inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /** Starts the app, at [deeplink] if given, and waits until it has loaded (plainly started: on the home screen);
     *  the onboarding counts as done unless [onboarding]. */
    fun start(deeplink: String? = null, onboarding: Boolean = false): MainActivity {
        StandInServer.start()
        // the SDK keeps its web service for the process; each test has an app of its own
        WebService.instance = null
        // Written before the activity is built, so the first screen already reads the onboarding
        // as done.
        if (!onboarding) get<AppPreferencesRepository>().putBooleanValue("on_boarding_submitted", true)
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // Only with a link does the launch intent become ACTION_VIEW with the link as its data;
        // otherwise it stays the launcher's own.
        deeplink?.let { launch.setAction(Intent.ACTION_VIEW).data = Uri.parse(it) }
        controller = Robolectric.buildActivity(MainActivity::class.java, launch).setup()
        activity = controller.get()
        // A link or the onboarding may leave the app on another screen, so the home screen is
        // awaited only on a plain start.
        waitUntil {
            viewModel.status.value != Status.LOADING && (viewModel.user.value ?: viewModel.error.value) != null &&
                (onboarding || deeplink != null || activity.currentFragment is HomeFragment) &&
                activity.findViewById<View>(R.id.loading).visibility == View.GONE
        }
        return activity
    }

    /**
     * Null while the nav controller has no destination; fails if the nav host fragment is not
     * there.
     */
    val destination: Int?
        get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .navController.currentDestination?.id

    /** Logs the account in (the test account unless [email]) and has the app load the user. */
    fun login(email: String = "leser@example.ch", password: String = "Solothurn-2024") {
        await { profileManager.login(null, email, password, true) }
        viewModel.checkUserSession()
        // Waits until both holders of the user, the view model and the UserManager, have the
        // authenticated user.
        waitUntil { viewModel.user.value is AuthenticatedUser && get<UserManager>().user is AuthenticatedUser }
    }

    val profileManager: ProfileManager get() = get()

    /** Runs [block] on a worker while the main looper, where the SDK answers, runs. */
    fun <T> await(block: suspend () -> T): T {
        // On the main thread the block would wait on answers that only the main looper, run by
        // waitUntil, delivers.
        val result = GlobalScope.async(Dispatchers.IO) { block() }
        waitUntil { result.isCompleted }
        // Rethrows the block's exception if it failed; a block that runs past waitUntil's 15 s
        // fails the test.
        return result.getCompleted()
    }

    /** Clicks the [occurrence]th text [text] in the side menu (the row, or the button or chip that shows it). */
    fun clickMenu(text: String, occurrence: Int = 0) {
        val drawer = home.requireView().findViewById<DrawerLayout>(R.id.drawer_layout)
        if (!drawer.isDrawerOpen(GravityCompat.START)) {
            home.requireView().findViewById<View>(R.id.toolbarActionIcon).performClick()
            // the screen draws its frames, which run the drawer's slide
            waitUntil { activity.window.decorView.draw(Canvas()); drawer.isDrawerOpen(GravityCompat.START) }
        }
        val menu = home.requireView().findViewById<RecyclerView>(R.id.menuRecyclerView)
        var seen = 0
        // Rows are bound only near the visible range, so each position is scrolled to before its
        // view holder is looked up; an unbound row is skipped.
        for (position in 0 until menu.adapter!!.itemCount) {
            menu.scrollToPosition(position)
            idle()
            val row = menu.findViewHolderForAdapterPosition(position)?.itemView ?: continue
            // seen counts only matching rows: occurrence 1 skips the first match and clicks the
            // second.
            if (find(row, text) == null || seen++ < occurrence) continue
            return click(row, text)
        }
        throw AssertionError("no menu row $text")
    }

    /** Clicks the text [text] under [root] (where the view that shows it, or the nearest parent, takes clicks). */
    fun click(root: View, text: String) {
        var view: View = find(root, text) ?: throw AssertionError("no $text")
        // Climbs to the first parent with a click listener, but no higher than root, which is
        // clicked even without one.
        while (view != root && !view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        idle()
    }

    fun click(id: Int) {
        view<View>(id).performClick()
        idle()
    }

    /** Clicks the list row that shows [text]. */
    fun clickRow(text: String) {
        var row: View = waitFor { find(activity.window.decorView, text) }
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        idle()
    }

    /** The web page that the current screen shows. */
    fun page(): WebviewFragment =
        activity.currentFragment!!.childFragmentManager.fragments.filterIsInstance<WebviewFragment>().first { it.isResumed }

    fun find(view: View, text: String): View? = find(TextView::class.java, { it.text.toString() == text }, view)

    inline fun <reified T : View> find(noinline test: (T) -> Boolean): T? = find(T::class.java, test)

    fun <T : View> find(type: Class<T>, test: (T) -> Boolean, view: View = activity.window.decorView): T? {
        // A hidden view's subtree is not searched; the search goes depth-first and the first match
        // in child order wins.
        if (!view.isShown) return null
        if (type.isInstance(view) && test(type.cast(view))) return type.cast(view)
        val group = view as? ViewGroup ?: return null
        return (0 until group.childCount).firstNotNullOfOrNull { find(type, test, group.getChildAt(it)) }
    }

    fun <T : View> view(id: Int): T = activity.findViewById<T>(id) ?: throw AssertionError("no view $id")

    fun type(id: Int, text: String) {
        view<TextView>(id).text = text
    }

    /** The host hands a link that the reader follows to the running app. */
    fun follow(deeplink: String) {
        // The intent goes to the running activity; no new activity is built.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(deeplink)))
        idle()
    }

    fun waitUntil(seconds: Int = 15, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            // The looper's clock moves 50 ms per round, so delayed tasks run although the real
            // wait is short.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // After success, idle() lets what the change started finish before the caller goes on.
            if (condition()) return idle()
            Thread.sleep(20)
        }
        throw AssertionError("not reached in $seconds s")
    }

    fun <T> waitFor(value: () -> T?): T {
        var found: T? = null
        // The value is kept from the call that ended the wait, so a later null cannot be returned.
        waitUntil { value().also { found = it } != null }
        return found!!
    }

    /**
     * Ten rounds of 100 ms of looper time, one second in all, each with 20 ms of real time for
     * worker threads.
     */
    fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }

    /** The shown web page posts [message] to the app, as its script does. */
    fun post(message: String) {
        // The bridge is the object that the page's script reaches as ReactNativeWebView.
        val webView = page().requireView().findViewById<WebView>(R.id.webview)
        (shadowOf(webView).getJavascriptInterface("ReactNativeWebView") as JSBridge).postMessage(message)
        idle()
    }

    /** The texts that the activity's window shows. */
    fun shownTexts(): List<String> = texts(activity.window.decorView)

    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        // Empty texts are listed too.
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
