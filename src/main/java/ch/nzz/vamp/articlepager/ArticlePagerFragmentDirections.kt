/*
 * Exposes the article pager's navigation actions by forwarding each call, with its arguments
 * unchanged, to the matching global action in MainGraphDirections and returning that
 * NavDirections. The private constructor leaves the companion functions as the only entry points.
 */
package ch.nzz.vamp.articlepager

import androidx.navigation.NavDirections
import ch.nzz.vamp.MainGraphDirections
import ch.nzz.vamp.data.model.PayWall
import ch.nzz.vamp.presentation.ui.webview.GalleryData
import ch.nzz.vamp.presentation.ui.webview.NavigationPayload
import ch.nzz.vamp.subdepartment.SubdepartmentFragment.URLType

class ArticlePagerFragmentDirections private constructor() {
    companion object {
        /**
         * Both arguments default to null, so a call with none opens the pager without a chosen
         * article or payload.
         */
        fun actionGlobalArticlePagerFragment(articleId: String? = null, payload: NavigationPayload? = null): NavDirections = MainGraphDirections.actionGlobalArticlePagerFragment(articleId, payload)

        fun actionGlobalFlavorSelectorFragment(): NavDirections = MainGraphDirections.actionGlobalFlavorSelectorFragment()

        fun actionGlobalGalleryFragment(galleryData: GalleryData, departament: String, articleId: String): NavDirections = MainGraphDirections.actionGlobalGalleryFragment(galleryData, departament, articleId)

        fun actionGlobalLoginFragment(): NavDirections = MainGraphDirections.actionGlobalLoginFragment()

        fun actionGlobalSettingsGraph(): NavDirections = MainGraphDirections.actionGlobalSettingsGraph()

        /**
         * GENERIC is used unless a caller passes another URLType.
         */
        fun actionGlobalSubdepartmentFragment(
            url: String,
            title: String,
            urlType: URLType = URLType.GENERIC,
        ): NavDirections = MainGraphDirections.actionGlobalSubdepartmentFragment(url, title, urlType)

        fun actionGlobalSubscriptionFragment(paywall: PayWall?): NavDirections = MainGraphDirections.actionGlobalSubscriptionFragment(paywall)
    }
}
