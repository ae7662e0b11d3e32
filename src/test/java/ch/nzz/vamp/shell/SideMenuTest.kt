/*
 * Drives the home side menu by its item texts. A department jumps the home pager, and other items
 * open a page whose url or title arguments are checked. The search field opens a titled result
 * page, and the login items follow the sign-in state. A country switch can be undone from its
 * snackbar.
 */
package ch.nzz.vamp.shell

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.viewpager.widget.ViewPager
import ch.nzz.vamp.AppTest
import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.AnonymousUser
import ch.nzz.vamp.data.model.CountryModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SideMenuTest : AppTest() {

    /**
     * Arguments of the fragment that is current, read after a menu click has navigated.
     */
    private fun subpage() = activity.currentFragment!!.requireArguments()

    @Test
    fun menuOpensSectionTopicAndSearch() {
        start()
        clickMenu("Sport")
        assertEquals(4, home.requireView().findViewById<ViewPager>(R.id.homeViewPager).currentItem)

        clickMenu("Wetter")
        assertEquals(R.id.subdepartmentFragment, destination)
        assertEquals("http://localhost:8765/news/wetter", subpage().getString("url"))
        activity.onBackPressed()
        idle()

        clickMenu("Wahlen")
        assertEquals("Wahlen", subpage().getString("title"))
        activity.onBackPressed()
        idle()

        val search = home.requireView().findViewById<EditText>(R.id.sideMenuSearchEditText)
        search.setText("Aare")
        // Sending IME_ACTION_SEARCH submits the typed query. The result page's title is built from
        // it, so Aare gives Suche: Aare.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idle()
        assertEquals("Suche: Aare", subpage().getString("title"))
    }

    @Test
    fun loginAndLogoutButtons() {
        start()
        clickMenu("Anmelden")
        assertEquals(R.id.loginFragment, destination)
        activity.onBackPressed()
        idle()

        login()
        clickMenu("Abmelden")
        waitUntil { viewModel.user.value is AnonymousUser }
    }

    @Test
    fun countrySwitchWithRevertSnackbar() {
        start()
        clickMenu("Schweiz", 1)
        clickMenu("Deutschland")
        waitUntil { country() == CountryModel.DE }
        assertTrue(shownTexts().contains("Sie sehen jetzt die Ausgabe für Deutschland."))
        // performClick returns true only when a click listener ran, so this checks that the undo
        // action is wired to the button.
        assertTrue(find(activity.window.decorView, "Rückgängig")!!.performClick())
        waitUntil { country() == CountryModel.CH }
    }

    /**
     * Null once the user is not anonymous, so these country checks never throw while a reader is
     * logged in.
     */
    private fun country() = (viewModel.user.value as? AnonymousUser)?.country
}
