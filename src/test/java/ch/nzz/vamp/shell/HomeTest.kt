/*
 * Starts the app and walks through the home screen. The splash is hidden, the anonymous reader
 * defaults to Switzerland, and the department URL follows the selected tab. The article WebView's
 * client handles load errors and basic-auth requests. The second case drives the bottom bar: two
 * items add fragments by tag, and the last one starts another activity.
 */
package ch.nzz.vamp.shell

import android.view.View
import android.webkit.HttpAuthHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.viewpager.widget.ViewPager
import ch.nzz.vamp.AppTest
import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.AnonymousUser
import ch.nzz.vamp.data.model.CountryModel
import ch.nzz.vamp.views.GemeindeView
import ch.nzz.vamp.views.RegionView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class HomeTest : AppTest() {

    @Test
    fun startShowsSplashThenHomeWithDepartmentTabs() {
        start()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loading).visibility)
        assertEquals(CountryModel.CH, (viewModel.user.value as AnonymousUser).country)
        val tabs = home.requireView().findViewById<TabLayout>(R.id.tabbar)
        assertEquals(listOf("Startseite", "Solothurn", "Grenchen", "Olten", "Sport", "Schweiz"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals("/startseite", viewModel.currentDepartamentUrl.value)

        // the host reports that the page failed to load: it is left blank
        val webView = page().requireView().findViewById<WebView>(R.id.webview)
        // Calls the client directly, as the WebView would, with the URL it last loaded. The client
        // must answer by loading about:blank.
        shadowOf(webView).webViewClient.onReceivedError(webView, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED",
            shadowOf(webView).lastLoadedUrl)
        assertEquals("about:blank", shadowOf(webView).lastLoadedUrl)

        // the pages' host that asks for basic authentication gets the configured login, another host gets none
        val answers = mutableListOf<String>()
        // One request comes from the pages' own host and one from another host. Each gets a
        // handler that records whether the client proceeded with a user name or cancelled.
        for (host in listOf("localhost", "ads.example")) {
            shadowOf(webView).webViewClient.onReceivedHttpAuthRequest(webView, object : HttpAuthHandler() {
                override fun proceed(username: String?, password: String?) { answers.add("$host: $username") }
                override fun cancel() { answers.add("$host: cancelled") }
            }, host, "news")
        }
        assertEquals(listOf("localhost: soz-app", "ads.example: cancelled"), answers)

        // Index 3 is Olten, whose department URL sits under Solothurn.
        tabs.getTabAt(3)!!.select()
        idle()
        assertEquals(3, home.requireView().findViewById<ViewPager>(R.id.homeViewPager).currentItem)
        assertEquals("/solothurn/olten", viewModel.currentDepartamentUrl.value)
    }

    @Test
    fun bottomTabsOpenMunicipalityRegionAndReporter() {
        start()
        val bottomBar = home.requireView().findViewById<BottomNavigationView>(R.id.bottom_navigation_bar)
        assertEquals(listOf("Home", "Gemeinde", "Region", "Leserreporter"),
            (0 until bottomBar.menu.size()).map { bottomBar.menu.getItem(it).title.toString() })

        // Selecting Gemeinde adds GemeindeView as a tagged fragment, while the bar keeps Home
        // checked, as asserted next.
        bottomBar.selectedItemId = bottomBar.menu.getItem(1).itemId
        idle()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag(GemeindeView.TAG))
        assertTrue(bottomBar.menu.getItem(0).isChecked)

        bottomBar.selectedItemId = bottomBar.menu.getItem(2).itemId
        idle()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag(RegionView.getTAG()))

        // The Leserreporter item opens its page by starting another activity, and the test reads
        // that started intent's data URL.
        bottomBar.selectedItemId = bottomBar.menu.getItem(3).itemId
        assertEquals("http://localhost:8765/news/leserreporter",
            shadowOf(activity).nextStartedActivity.data.toString())
    }
}
