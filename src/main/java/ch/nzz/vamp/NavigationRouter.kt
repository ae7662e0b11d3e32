/*
 * Maps a deep-link URI's host to a navigation action, or to null when the host is not recognised.
 */
package ch.nzz.vamp

import android.net.Uri

import androidx.navigation.NavDirections

class NavigationRouter {

    fun handleDeepLink(deepLink: Uri): NavDirections? {
        return when {
            // The whole host is the article argument, e.g. host "ld.123" opens the article pager
            // with "ld.123".
            deepLink.host?.startsWith("ld.") == true -> MainGraphDirections.actionGlobalArticlePagerFragment(
                deepLink.host ?: ""
            )
            deepLink.host == "registrieren" -> MainGraphDirections.actionGlobalLoginFragment()
            deepLink.host == "settings" -> MainGraphDirections.actionGlobalSettingsGraph()
            // The subscription screen opens with a null argument.
            deepLink.host == "abonnemente" -> MainGraphDirections.actionGlobalSubscriptionFragment(null)
            else -> null
        }

    }

    fun getDepartment(deepLink: Uri): String? {
        return deepLink.host
    }

}
