package ch.nzz.vamp.features

import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import ch.nzz.vamp.MainActivity
import ch.nzz.vamp.R
import ch.nzz.vamp.data.repository.AppPreferencesRepository
import ch.nzz.vamp.data.domain.UserManager
import ch.nzz.vamp.data.model.AuthenticatedUser
import ch.nzz.vamp.home.HomeFragment
import ch.nzz.vamp.presentation.ui.webview.JSBridge
import ch.nzz.vamp.presentation.ui.webview.WebviewFragment
import androidx.recyclerview.widget.RecyclerView
import com.prirovan.connector.sdk.remoting.WebService
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** Starts MainActivity as the launcher does, against the stand-in server, and drives its screens. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    protected lateinit var activity: MainActivity

    protected inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    @Before
    fun startServer() {
        StandInServer.start()
        // the SDK keeps its web service for the process; each test has an app of its own
        WebService.instance = null
    }

    /** Starts the app and waits for the home screen; the onboarding counts as done unless [onboarding]. */
    protected fun start(onboarding: Boolean = false): MainActivity {
        if (!onboarding) get<AppPreferencesRepository>().putBooleanValue("on_boarding_submitted", true)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { (onboarding || activity.currentFragment is HomeFragment) && activity.findViewById<View>(R.id.loading).visibility == View.GONE }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return activity
    }

    /** Logs in through the login screens from the home screen. */
    protected fun logIn(email: String, password: String) {
        activity.openLogin()
        waitUntil { activity.findViewById<View>(R.id.fragment_login_email_input)?.isShown == true }
        type(R.id.fragment_login_email_input, email)
        click(R.id.fragment_login_email_next_btn)
        waitUntil { activity.findViewById<View>(R.id.fragment_login_password_input)?.isShown == true }
        type(R.id.fragment_login_password_input, password)
        click(R.id.fragment_login_password_next_btn)
        waitUntil { activity.currentFragment is HomeFragment && get<UserManager>().user is AuthenticatedUser }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    // The SDK answers on the main looper: it runs while the call waits on a worker
    protected fun <T> await(block: suspend () -> T): T {
        val result = GlobalScope.async(Dispatchers.IO) { block() }
        waitUntil { result.isCompleted }
        return runBlocking { result.await() }
    }

    /** The page that the current screen shows posts [message] to the app, as its script does. */
    protected fun post(message: String) {
        val page = activity.currentFragment!!.childFragmentManager.fragments.filterIsInstance<WebviewFragment>().first { it.isResumed }
        val webView = page.requireView().findViewById<WebView>(R.id.webview)
        (shadowOf(webView).getJavascriptInterface("ReactNativeWebView") as JSBridge).postMessage(message)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    protected fun waitUntil(seconds: Int = 15, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("timed out")
            Thread.sleep(20)
        }
    }

    protected fun <T> waitFor(value: () -> T?): T {
        var found: T? = null
        waitUntil { value().also { found = it } != null }
        return found!!
    }

    protected fun <T : View> view(id: Int): T = activity.findViewById<T>(id) ?: throw AssertionError("no view $id")

    protected inline fun <reified T : View> find(noinline test: (T) -> Boolean): T? = find(T::class.java, test)

    protected fun <T : View> find(type: Class<T>, test: (T) -> Boolean, view: View = activity.window.decorView): T? {
        if (!view.isShown) return null
        if (type.isInstance(view) && test(type.cast(view))) return type.cast(view)
        val group = view as? android.view.ViewGroup ?: return null
        return (0 until group.childCount).firstNotNullOfOrNull { find(type, test, group.getChildAt(it)) }
    }

    protected fun click(id: Int) {
        view<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Clicks the list row that shows [text]. */
    protected fun clickRow(text: String) {
        var row: View = waitFor { find<TextView> { it.text.toString() == text } }
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    protected fun type(id: Int, text: String) {
        view<TextView>(id).text = text
    }
}
