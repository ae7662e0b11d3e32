/*
 * Runs a first start with onboarding and checks that the chosen topics reach both the preferences
 * and the push channel's tags. The test turns off the breaking topic and steps through the
 * notification pages with the footer button. It then expects the home screen, the submitted flag,
 * a push_enabled tag and no breaking tag.
 */
package ch.nzz.vamp.features

import android.widget.CompoundButton
import ch.nzz.vamp.AppTest
import ch.nzz.vamp.R
import ch.nzz.vamp.data.repository.AppPreferencesRepository
import ch.nzz.vamp.home.HomeFragment
import ch.nzz.vamp.onboarding.OnboardingFragment
import com.urbanairship.UAirship
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class OnboardingTest : AppTest() {

    /**
     * The footer button is clicked twice through this helper, once per notification page, so each
     * click first waits for the view again.
     */
    private fun clickShown(id: Int) = waitFor { find<android.view.View> { it.id == id } }.performClick()

    @Test
    fun firstStartWalksThroughTheTopicsAndSubmitsThemOnce() {
        start(onboarding = true)
        waitUntil { activity.currentFragment is OnboardingFragment }
        click(R.id.onboarding_fragment_first_button)

        val breaking = waitFor { find<CompoundButton> { it.getTag(R.string.notification_key) == "breaking" } }
        assertTrue(breaking.isChecked)
        breaking.performClick()
        // With the default true, the wait only passes once false has actually been stored.
        waitUntil { get<AppPreferencesRepository>().getBooleanValue("breaking", true) == false }
        clickShown(R.id.notification_setting_footer_view_button)
        waitUntil { activity.findViewById<android.view.View>(R.id.onboarding_fragment_third_notifications_container)?.isShown == true }
        clickShown(R.id.notification_setting_footer_view_button)

        waitUntil { activity.currentFragment is HomeFragment }
        // The submitted flag, read with default false, proves the onboarding stored its completion
        // rather than being skipped.
        assertTrue(get<AppPreferencesRepository>().getBooleanValue("on_boarding_submitted", false))
        assertTrue(UAirship.shared().channel.tags.contains("push_enabled"))
        assertFalse(UAirship.shared().channel.tags.contains("breaking"))
    }
}
