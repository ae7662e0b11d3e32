package ch.nzz.vamp.shell

import android.content.Intent
import androidx.viewpager.widget.ViewPager
import ch.nzz.vamp.AppTest
import ch.nzz.vamp.R
import ch.nzz.vamp.home.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class DeeplinkTest : AppTest() {

    /**
     * Current index of the home ViewPager. With the tab order Startseite, Solothurn, Grenchen,
     * Olten, Sport, Schweiz, the sport link gives 4 and the solothurn link gives 1.
     */
    private fun tab() = home.requireView().findViewById<ViewPager>(R.id.homeViewPager).currentItem

    @Test
    fun articleLinkOpensThePagerAtStart() {
        start("szapp://ld.1001")
        waitUntil { destination == R.id.articlePagerFragment }
        waitUntil { page().currentUrl == "http://localhost:8765/news/ld.1001" }
    }

    @Test
    fun linksOpenRegistrationSettingsSubscriptionAndDepartments() {
        start("szapp://sport")
        assertEquals(4, tab())
        for ((link, screen) in listOf("registrieren" to R.id.loginFragment, "settings" to R.id.settingsFragment,
                "abonnemente" to R.id.subscriptionFragment)) {
            follow("szapp://$link")
            assertEquals(screen, destination)
        }
        follow("szapp://solothurn")
        waitUntil { activity.currentFragment is HomeFragment && tab() == 1 }

        // This runs after the solothurn link, so an ignored link must leave the pager on tab 1.
        follow("szapp://unbekannt")
        assertTrue(activity.currentFragment is HomeFragment)
        assertEquals(1, tab())
    }

    @Test
    fun pushPopupFromTheBroadcastOpensItsLink() {
        start()
        activity.sendBroadcast(Intent("szapp.NOTIFICATION_INTENT_BROADCAST_ACTION").setPackage(activity.packageName)
            .putExtra("NOTIFICATION_MESSAGE", "Neuer Stadtpräsident gewählt").putExtra("NOTIFICATION_ACTION", "/ld.1003"))
        idle()
        click(activity.window.decorView, "Neuer Stadtpräsident gewählt")
        assertNull(find(activity.window.decorView, "Neuer Stadtpräsident gewählt"))
        val link = shadowOf(activity).nextStartedActivity
        // The popup's click starts an activity with the article link rather than navigating
        // itself. Delivering that intent to the running activity is what opens the article page.
        controller.newIntent(link)
        waitUntil { destination == R.id.articlePagerFragment && page().currentUrl == "http://localhost:8765/news/ld.1003" }
    }
}
