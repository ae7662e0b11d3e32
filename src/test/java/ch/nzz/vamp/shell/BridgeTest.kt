/*
 * Exercises the messages that pages send to the app. Each post hands a JSON message with a type
 * and a payload to the bridge. The test then checks the navigation destination, the page URL,
 * started intents and view model values. Covered are the article pager with sharing, the gallery,
 * sub-pages and address updates, the context menu, bookmarks, the conversion overlay, the sticky
 * bar and paywall, and the municipality and region pickers. Within a test the order matters: a
 * sub-page must be open before an article is stacked on it, and only after login does a bookmark
 * get stored.
 */
package ch.nzz.vamp.shell

import android.content.Intent
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ch.nzz.vamp.AppTest
import ch.nzz.vamp.R
import ch.nzz.vamp.data.domain.UserManager
import ch.nzz.vamp.data.model.AuthenticatedUser
import ch.nzz.vamp.presentation.ui.common.VampViewPager
import ch.nzz.vamp.presentation.ui.webview.WebviewFragment
import ch.nzz.vamp.views.ContextMenuView
import ch.nzz.vamp.views.GemeindeView
import ch.nzz.vamp.views.RegionView
import ch.nzz.vamp.views.SemiDisruptiveOverlayFragment
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The pages' messages through JSBridge, posted as their scripts post them. */
class BridgeTest : AppTest() {

    /**
     * A navigate message for an article pager with two documents. The first document opens, and
     * the second is reached by moving the pager. Posted over a sub-page, it opens the pager on top
     * of that page.
     */
    private val articles = """{"type":"navigate","payload":{"to":"article","id":"ld.1001","title":"Aare",
        "metadata":{"fullUrl":"","channel":"Solothurn","subChannel":"","subSubChannel":"",
        "documentsUrls":["/solothurn/ld.1001","/solothurn/ld.1002"]}}}"""

    @Test
    fun articlePagerSwipeShareSubpageAndGallery() {
        start()
        post(articles)
        assertEquals(R.id.articlePagerFragment, destination)
        val pager = activity.currentFragment!!.requireView().findViewById<VampViewPager>(R.id.articleViewPager)
        // An article's URL ends in the document's id without the channel segment of its path. A
        // page message keeps its whole path, as the olten sub-page below shows.
        assertEquals("http://localhost:8765/news/ld.1001", page().currentUrl)
        pager.currentItem = 1
        idle()
        // After the pager moves, both the view model's current article and the shown page follow
        // position 1.
        assertEquals("http://localhost:8765/news/ld.1002", viewModel.currentArticleUrl.value)
        assertEquals("http://localhost:8765/news/ld.1002", page().currentUrl)

        post("""{"type":"shareArticle","payload":{"title":"Aare","url":"https://www.solothurnerzeitung.ch/ld.1002"}}""")
        // The share goes out as a chooser whose EXTRA_INTENT carries the text: title, a newline,
        // then the url from the message.
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Aare\nhttps://www.solothurnerzeitung.ch/ld.1002", share.getStringExtra(Intent.EXTRA_TEXT))
        // the bottom bar shares the article that is shown, under its own title
        post("""{"type":"articleLoaded","payload":{"metadata":{"fullUrl":"https://www.solothurnerzeitung.ch/ld.1002","channel":"Solothurn",
            "subChannel":"","subSubChannel":"","nzzId":"ld.1002","nzzPath":"/solothurn/ld.1002","title":"Olten",
            "audioUrl":"http://localhost:8765/news/audio/ld.1002.mp3"}}}""")
        click(R.id.bottomBarShare)
        val shared = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The expected text is the loaded metadata's title "Olten", a newline, then its fullUrl.
        assertEquals("Olten\nhttps://www.solothurnerzeitung.ch/ld.1002", shared.getStringExtra(Intent.EXTRA_TEXT))

        post("""{"type":"navigate","payload":{"to":"gallery","galleryData":{"images":[{"url":"http://localhost:8765/news/a.jpg",
            "captionHtml":"Aare","authors":"SZ"}],"selectedImage":0,"articleTitle":"Aare","sharingUrl":"https://sz.ch/ld.1002"}}}""")
        assertEquals(R.id.galleryFragment, destination)
        activity.onBackPressed()
        // idle lets the back navigation finish before the next message is posted.
        idle()

        post("""{"type":"navigate","payload":{"to":"page","path":"/solothurn/olten"}}""")
        assertEquals(R.id.subdepartmentFragment, destination)
        // The sub-page gets its full URL as the "url" argument: the news base with the path
        // appended as it is.
        assertEquals("http://localhost:8765/news/solothurn/olten", activity.currentFragment!!.requireArguments().getString("url"))
        // the page updates its address to one without a slash
        post("""{"type":"updateUri","payload":{"path":"suche?q=Aare"}}""")
        // A path without a leading slash is still joined to the base with a slash, so
        // "suche?q=Aare" gives ".../news/suche?q=Aare".
        assertEquals("http://localhost:8765/news/suche?q=Aare", page().currentUrl)

        // an article opens over the sub-page; the screen is made anew twice (the device turns), then the reader goes back
        post(articles)
        assertEquals(R.id.articlePagerFragment, destination)
        // Each recreate builds a new Activity, so activity is reassigned each time. Doing it twice
        // checks that the back stack survives repeated recreation.
        repeat(2) {
            controller.recreate()
            activity = controller.get()
        }
        activity.onBackPressed()
        idle()
        assertEquals(R.id.subdepartmentFragment, destination)
        // Exactly one WebviewFragment must be among the sub-page's child fragments after the
        // recreations.
        assertEquals(1, activity.currentFragment!!.childFragmentManager.fragments.filterIsInstance<WebviewFragment>().size)
    }

    @Test
    fun contextMenuChangesThePage() {
        start()
        post("""{"type":"showContextMenu","payload":{"spec":{"type":"select","event":"weatherUserAction",
            "ui":[{"text":"Olten","name":"Olten","url":"/wetter/olten"},{"text":"Grenchen","name":"Grenchen","url":"/wetter/grenchen"}]}}}""")
        // The menu is found as a fragment by ContextMenuView.TAG. Clicking an entry's text loads
        // that entry's url under the news base.
        val menu = activity.supportFragmentManager.findFragmentByTag(ContextMenuView.TAG) as ContextMenuView
        click(menu.requireView(), "Grenchen")
        assertEquals("http://localhost:8765/news/wetter/grenchen", page().currentUrl)
    }

    @Test
    fun bookmarkAndUnbookmarkWithSnackbars() {
        start()
        post(articles)
        post("""{"type":"addBookmark","payload":{"cmsId":"ld.1001"}}""")
        // Without a login, addBookmark offers an "Anmelden" action, and its click opens the login.
        click(activity.window.decorView, "Anmelden")
        assertEquals(R.id.loginFragment, destination)
        activity.onBackPressed()
        idle()

        login()
        post(articles)
        post("""{"type":"addBookmark","payload":{"cmsId":"ld.1001"}}""")
        // await reads the stored bookmark state through profileManager, so the check does not
        // depend on any snackbar text.
        assertTrue(await { profileManager.isBookmarked("ld.1001") })
        click(activity.window.decorView, "Zur Merkliste")
        // "Zur Merkliste" opens the bookmark list page at the news base plus "merkliste".
        assertEquals("http://localhost:8765/news/merkliste", activity.currentFragment!!.requireArguments().getString("url"))
        activity.onBackPressed()
        idle()
        post("""{"type":"deleteBookmark","payload":{"cmsId":"ld.1001"}}""")
        assertFalse(await { profileManager.isBookmarked("ld.1001") })
        // an article's legacy address is bookmarked as it is
        post("""{"type":"addBookmark","payload":{"cmsId":"https://www.solothurnerzeitung.ch/a/1.30501"}}""")
        assertTrue(await { profileManager.isBookmarked("https://www.solothurnerzeitung.ch/a/1.30501") })
    }

    /**
     * Builds a pageLoaded or articleLoaded message from type and id. For example,
     * loaded("articleLoaded", "ld.1002") gives nzzId "ld.1002" and nzzPath "/solothurn/ld.1002".
     */
    private fun loaded(type: String, id: String) = """{"type":"$type","payload":{"metadata":{"fullUrl":"","channel":"Solothurn",
        "subChannel":"","subSubChannel":"","nzzId":"$id","nzzPath":"/solothurn/$id","title":"Aare"}}}"""

    /**
     * Null while no fragment with the overlay's tag is attached.
     */
    private fun overlay() = activity.supportFragmentManager.findFragmentByTag(SemiDisruptiveOverlayFragment.TAG)

    /** The reader follows the link that the app was asked to open. */
    private fun followStartedLink() = follow(shadowOf(activity).nextStartedActivity.data.toString())

    @Test
    fun conversionElementsOverlayStickyBarAndRegistrationRequired() {
        start()
        post(loaded("pageLoaded", "solothurn"))
        // A section's pageLoaded brings up the overlay. Its offer button starts a link, which
        // followStartedLink opens as the subscription screen.
        click(waitFor { overlay() }.requireView(), "Angebote ansehen")
        followStartedLink()
        assertEquals(R.id.subscriptionFragment, destination)
        activity.onBackPressed()
        idle()

        post(articles)
        post(loaded("articleLoaded", "ld.1001"))
        // After articleLoaded the sticky bar becomes visible. Its registration button leads to the
        // login.
        waitUntil { activity.findViewById<View>(R.id.sticky_bar).visibility == View.VISIBLE }
        click(activity.findViewById(R.id.sticky_bar), "Jetzt registrieren")
        followStartedLink()
        assertEquals(R.id.loginFragment, destination)
        activity.onBackPressed()
        idle()
        post(articles)
        // Together with ld.1001 these make four distinct articles. By then the app opens the login
        // on its own, without any click.
        for (id in listOf("ld.1002", "ld.1003", "ld.1004")) post(loaded("articleLoaded", id))
        waitUntil { destination == R.id.loginFragment }

        // past the limit a section, which is not metered, still shows its overlay
        activity.onBackPressed()
        idle()
        post(loaded("pageLoaded", "solothurn"))
        waitFor { overlay() }
    }

    @Test
    fun paywallOpensSubscription() {
        start()
        login()
        post(articles)
        // Random ids make every article new. The loop stops as soon as the paywall opens, with 12
        // articles as the upper bound.
        for (i in 1..12) {
            post(loaded("articleLoaded", "ld.${UUID.randomUUID()}"))
            if (destination == R.id.subscriptionFragment) break
        }
        assertEquals(R.id.subscriptionFragment, destination)
        // the paywall offers its product for sale
        assertEquals(View.VISIBLE, view<View>(R.id.subscriptionActionButton).visibility)
        // the footer's "Anmelden" opens the login
        val footer = view<TextView>(R.id.subscriptionFooter)
        (footer.text as Spanned).getSpans(0, footer.text.length, URLSpan::class.java).single().onClick(footer)
        // single() fails unless the footer's text holds exactly one URLSpan. Its onClick starts
        // the link that is followed here.
        followStartedLink()
        assertEquals(R.id.loginFragment, destination)
    }

    @Test
    fun municipalityAndRegionFromThePage() {
        start()
        post("""{"type":"showContextMenu","payload":{"spec":{"type":"select","event":"selectMunicipalityUserAction"}}}""")
        val municipalities = activity.supportFragmentManager.findFragmentByTag(GemeindeView.TAG) as GemeindeView
        // a row that the search takes away chooses nothing
        var solothurn = find(municipalities.requireView(), "Solothurn")!!
        // Climbs from the matched text up to the RecyclerView's direct child, the row view that
        // takes the click.
        while (solothurn.parent !is RecyclerView) solothurn = solothurn.parent as View
        municipalities.requireView().findViewById<EditText>(R.id.gemeinde_search).setText("Gren")
        // The search "Gren" leaves one item, so the Solothurn row kept from before is no longer
        // the item on screen.
        waitUntil { municipalities.requireView().findViewById<RecyclerView>(R.id.gemeinde_data).adapter!!.itemCount == 1 }
        // This click must not choose Solothurn. The selection button below has to take Grenchen
        // instead.
        solothurn.performClick()
        click(municipalities.requireView(), "Grenchen")
        municipalities.requireView().findViewById<View>(R.id.gemeinde_selection_btn).performClick()
        // Choosing a municipality sets gemeindeItem and opens its page, whose title and news-base
        // URL come from the name.
        waitUntil { viewModel.gemeindeItem.value?.name == "Grenchen" }
        assertEquals("Grenchen", activity.currentFragment!!.requireArguments().getString("title"))
        assertEquals("http://localhost:8765/news/grenchen", activity.currentFragment!!.requireArguments().getString("url"))
        activity.onBackPressed()
        idle()
        // Back on the home, the toolbar's region label shows the municipality.
        assertEquals("Grenchen", home.requireView().findViewById<TextView>(R.id.chMediaToolbarRegion).text)
        // the home's page is told the municipality
        assertTrue(shadowOf(page().requireView().findViewById<WebView>(R.id.webview)).lastEvaluatedJavascript.orEmpty().contains("name: \"Grenchen\""))

        post("""{"type":"showContextMenu","payload":{"spec":{"type":"select","event":"regioUserAction"}}}""")
        val regions = activity.supportFragmentManager.findFragmentByTag(RegionView.getTAG()) as RegionView
        click(regions.requireView(), "Olten")
        waitUntil { viewModel.currentRegion.value?.name == "Olten" }
        assertEquals("http://localhost:8765/news/solothurn/olten", activity.currentFragment!!.requireArguments().getString("url"))
    }

    @Test
    fun aLoggedInReadersRegionStaysWithTheAccount() {
        start()
        login("kaeufer@example.ch", "Olten-2024")
        post("""{"type":"showContextMenu","payload":{"spec":{"type":"select","event":"regioUserAction"}}}""")
        val regions = activity.supportFragmentManager.findFragmentByTag(RegionView.getTAG()) as RegionView
        click(regions.requireView(), "Grenchen")
        // For a logged-in reader the chosen region is stored on the AuthenticatedUser itself.
        waitUntil { (get<UserManager>().user as AuthenticatedUser).region?.name == "Grenchen" }

        // the app starts again: the home opens on the region
        controller.pause().stop().destroy()
        // The old activity is paused, stopped and destroyed first, so start() runs on a fresh one.
        start()
        // After the new start, the view model's department URL is the stored region's path,
        // "/solothurn/grenchen" for Grenchen.
        assertEquals("/solothurn/grenchen", viewModel.currentDepartamentUrl.value)
    }
}
