/*
 * Gives the login fragment access to the main graph's global navigation actions. Each function
 * forwards its arguments unchanged to the function of the same name in MainGraphDirections and
 * returns the NavDirections it builds. The private constructor leaves the companion object as the
 * only entry point.
 */
package ch.nzz.vamp.login

import androidx.navigation.NavDirections
import ch.nzz.vamp.MainGraphDirections
import ch.nzz.vamp.data.model.PayWall
import ch.nzz.vamp.presentation.ui.webview.GalleryData
import ch.nzz.vamp.presentation.ui.webview.NavigationPayload
import ch.nzz.vamp.subdepartment.SubdepartmentFragment

class LoginFragmentDirections private constructor() {
    companion object {
        public fun actionGlobalLoginFragment(): NavDirections =
                MainGraphDirections.actionGlobalLoginFragment()

        public fun actionGlobalSettingsGraph(): NavDirections =
                MainGraphDirections.actionGlobalSettingsGraph()

        public fun actionGlobalSubscriptionFragment(paywall: PayWall?): NavDirections =
                MainGraphDirections.actionGlobalSubscriptionFragment(paywall)

        /**
         * Both arguments default to null, so a call with no arguments forwards two nulls.
         */
        public fun actionGlobalArticlePagerFragment(articleId: String? = null,
                payload: NavigationPayload? = null): NavDirections =
                MainGraphDirections.actionGlobalArticlePagerFragment(articleId, payload)

        public fun actionGlobalGalleryFragment(galleryData: GalleryData,
                departament: String, articleId: String): NavDirections =
                MainGraphDirections.actionGlobalGalleryFragment(galleryData, departament, articleId)

        public fun actionGlobalFlavorSelectorFragment(): NavDirections =
                MainGraphDirections.actionGlobalFlavorSelectorFragment()

        /**
         * When no urlType is given, GENERIC is forwarded.
         */
        public fun actionGlobalSubdepartmentFragment(url: String, title: String,
                urlType: SubdepartmentFragment.URLType =
                SubdepartmentFragment.URLType.GENERIC): NavDirections =
                MainGraphDirections.actionGlobalSubdepartmentFragment(url, title, urlType)
    }
}
