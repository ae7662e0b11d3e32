/*
 * Gives the billing library's PlayStore one monthly subscription product, then opens the
 * subscription screen through the global navigation action after a login. It checks that the
 * listed price comes from that product. A purchase left open changes nothing. Only after
 * completePurchaseFlow does the app go home and the profile show one entitlement.
 */
package ch.nzz.vamp.features

import android.view.View
import android.widget.TextView
import ch.nzz.vamp.AppTest
import ch.nzz.vamp.MainGraphDirections
import ch.nzz.vamp.R
import ch.nzz.vamp.data.repository.ProfileManager
import ch.nzz.vamp.home.HomeFragment
import ch.nzz.vamp.subscription.SubscriptionFragment
import com.android.billingclient.api.PlayStore
import com.android.billingclient.api.SkuDetails
import androidx.navigation.findNavController
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SubscriptionTest : AppTest() {

    @Test
    fun thePaywallListsTheOfferAndOnlyAPaidPurchaseGivesTheEntitlement() {
        // The product has to be added before start(), so the paywall that opens later lists it.
        val store = PlayStore.get(activityContext())
        store.addProduct(SkuDetails(JSONObject().put("productId", "soz_digital_monthly").put("type", "subs")
            .put("title", "Digital-Abo").put("price", "CHF 9.50").put("subscriptionPeriod", "P1M").toString()))
        start()
        login("kaeufer@example.ch", "Olten-2024")
        activity.findViewById<View>(R.id.nav_host_fragment).findNavController()
            .navigate(MainGraphDirections.actionGlobalSubscriptionFragment(null))
        // startsWith lets the price label add text after the product's "CHF 9.50".
        waitUntil { find<TextView> { it.id == R.id.subscription1Price && it.text.startsWith("CHF 9.50") } != null }

        click(R.id.subscriptionActionButton)
        // the store leaves the flow open and unpaid: nothing changes
        assertTrue(activity.currentFragment is SubscriptionFragment)
        // The profile is read while the purchase flow is still open, and it must have no
        // entitlements.
        assertTrue(await { get<ProfileManager>().getUserInfo() }.entitlements.isEmpty())

        store.completePurchaseFlow()
        // The wait gets a limit of 30, longer than usual, to cover the purchase being handled
        // before the app returns home.
        waitUntil(30) { activity.currentFragment is HomeFragment }
        assertEquals(1, await { get<ProfileManager>().getUserInfo() }.entitlements.size)
    }

    private fun activityContext() = org.robolectric.RuntimeEnvironment.getApplication()
}
