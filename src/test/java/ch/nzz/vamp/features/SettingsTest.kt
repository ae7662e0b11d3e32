/*
 * Walks one logged-in session through the settings. It covers the audio autoplay switch with its
 * summary text, a notification topic, the country, and finally logout from the user's own row.
 * back() returns from each sub-screen by the toolbar icon and waits for the settings list, so
 * every section starts from that list.
 */
package ch.nzz.vamp.features

import android.widget.CompoundButton
import androidx.navigation.findNavController
import ch.nzz.vamp.AppTest
import ch.nzz.vamp.R
import ch.nzz.vamp.data.domain.UserManager
import ch.nzz.vamp.data.model.AnonymousUser
import ch.nzz.vamp.data.model.CountryModel
import ch.nzz.vamp.data.repository.AppPreferencesRepository
import ch.nzz.vamp.objects.ProfileAction
import ch.nzz.vamp.settings.SettingsFragment
import ch.nzz.vamp.settings.SettingsFragmentDirections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SettingsTest : AppTest() {

    private fun text(id: Int) = activity.getString(id)

    private fun back() {
        click(R.id.toolbarActionIcon)
        waitUntil { activity.currentFragment is SettingsFragment }
    }

    @Test
    fun listsTheSettingsAndChangesAutoplayNotificationsCountryAndLogsOut() {
        start()
        login("leser@example.ch", "Solothurn-2024")
        // The wait on the autoplay-off text shows both that the list has loaded and that autoplay
        // starts off.
        activity.onClick(ProfileAction.SETTINGS)
        waitUntil { find<android.widget.TextView> { it.text == text(R.string.settings_autoplay_false) } != null }

        clickRow(text(R.string.settings_audio))
        val autoplay = waitFor { find<CompoundButton> { it.id == R.id.settings_audio_autoplay_switch } }
        assertFalse(autoplay.isChecked)
        autoplay.performClick()
        // The switch is checked in UserManager right after the click with no wait. After back(),
        // the list's summary must show the autoplay-on text.
        assertTrue(get<UserManager>().audioAutoPlay)
        back()
        waitUntil { find<android.widget.TextView> { it.text == text(R.string.settings_autoplay_true) } != null }

        clickRow(text(R.string.settings_notification))
        val breaking = waitFor { find<CompoundButton> { it.getTag(R.string.notification_key) == "breaking" } }
        breaking.performClick()
        // With the default true, only a stored false passes.
        waitUntil { !get<AppPreferencesRepository>().getBooleanValue("breaking", true) }
        back()

        // The country screen is reached through the navigation action with CH as its argument, not
        // by a row click. Picking DE and going back must leave CountryModel.DE in UserManager.
        activity.findViewById<android.view.View>(R.id.settingsRecyclerView).findNavController()
            .navigate(SettingsFragmentDirections.actionSettingsFragmentToCountrySettingsFragment(CountryModel.CH.type))
        click(waitFor { find<CompoundButton> { it.id == R.id.settings_country_de } }.id)
        activity.onBackPressed()
        waitUntil { activity.currentFragment is SettingsFragment }
        assertEquals(CountryModel.DE, get<UserManager>().country)

        // The user's row is found as a settingsName view starting with the account's first name,
        // and its full text is passed to clickRow.
        clickRow(waitFor { find<android.widget.TextView> { it.id == R.id.settingsName && it.text.startsWith("Lea") } }.text.toString())
        click(waitFor { find<android.view.View> { it.id == R.id.settings_user_logout_btn } }.id)
        // Logout swaps in an AnonymousUser but keeps the settings screen current.
        waitUntil { get<UserManager>().user is AnonymousUser && activity.currentFragment is SettingsFragment }
    }
}
