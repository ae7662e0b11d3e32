/*
 * Logs in, then opens the profile sheet from the toolbar icon once for each item. It checks that
 * the three list items open subpages with their URLs and that settings opens its screen. Logout
 * must turn the user back into an anonymous one.
 */
package ch.nzz.vamp.shell

import android.view.View
import ch.nzz.vamp.AppTest
import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.AnonymousUser
import ch.nzz.vamp.views.ProfileView
import org.junit.Assert.assertEquals
import org.junit.Test

class ProfileSheetTest : AppTest() {

    /**
     * Finds the sheet by ProfileView's tag, so the idle after the icon click must run first to
     * show it. The idle after the item click lets the resulting navigation happen.
     */
    private fun openSheetAndClick(item: Int) {
        home.requireView().findViewById<View>(R.id.toolbarUserIcon).performClick()
        idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag(ProfileView.getTAG()) as ProfileView
        sheet.requireView().findViewById<View>(item).performClick()
        idle()
    }

    /**
     * Reads the url argument of the opened subpage, then goes back to home so the next
     * openSheetAndClick can reach the toolbar icon again.
     */
    private fun openedPage(): String? = activity.currentFragment!!.requireArguments().getString("url").also {
        activity.onBackPressed()
        idle()
    }

    @Test
    fun profileSheetOpensListsSettingsAndLogsOut() {
        start()
        login()
        openSheetAndClick(R.id.profile_bookmarks)
        assertEquals("http://localhost:8765/news/merkliste", openedPage())
        openSheetAndClick(R.id.profile_recently)
        assertEquals("http://localhost:8765/news/kuerzlich-gelesen", openedPage())
        openSheetAndClick(R.id.profile_recommendation)
        assertEquals("http://localhost:8765/news/leseempfehlung", openedPage())
        openSheetAndClick(R.id.profile_settings)
        assertEquals(R.id.settingsFragment, destination)
        activity.onBackPressed()
        idle()
        openSheetAndClick(R.id.profile_logout)
        waitUntil { viewModel.user.value is AnonymousUser }
    }
}
