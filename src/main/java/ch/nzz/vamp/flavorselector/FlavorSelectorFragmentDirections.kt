/*
 * Supplies the navigation actions that can be taken from the flavor selector destination. It has
 * one local action to the home screen, and global actions that pass their arguments unchanged to
 * MainGraphDirections. The private constructor leaves the companion functions as the only entry
 * points.
 */
package ch.nzz.vamp.flavorselector

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ch.nzz.vamp.MainGraphDirections
import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.PayWall
import ch.nzz.vamp.presentation.ui.webview.GalleryData
import ch.nzz.vamp.presentation.ui.webview.NavigationPayload
import ch.nzz.vamp.subdepartment.SubdepartmentFragment

class FlavorSelectorFragmentDirections private constructor() {
  companion object {
    /**
     * ActionOnlyNavDirections carries only the action id, with no arguments.
     */
    public fun actionFlavorSelectorFragmentToHomeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_flavorSelectorFragment_to_homeFragment)

    /**
     * Both arguments default to null, so this can be called with no arguments.
     */
    public fun actionGlobalArticlePagerFragment(articleId: String? = null,
        navigationPayload: NavigationPayload? = null): NavDirections =
        MainGraphDirections.actionGlobalArticlePagerFragment(articleId, navigationPayload)

    public fun actionGlobalFlavorSelectorFragment(): NavDirections =
        MainGraphDirections.actionGlobalFlavorSelectorFragment()

    public fun actionGlobalGalleryFragment(galleryData: GalleryData, departament: String,
        articleId: String): NavDirections = MainGraphDirections.actionGlobalGalleryFragment(galleryData,
        departament, articleId)

    public fun actionGlobalLoginFragment(): NavDirections = MainGraphDirections.actionGlobalLoginFragment()

    public fun actionGlobalSettingsGraph(): NavDirections = MainGraphDirections.actionGlobalSettingsGraph()

    /**
     * When no urlType is given, it defaults to GENERIC.
     */
    public fun actionGlobalSubdepartmentFragment(url: String, title: String,
        urlType: SubdepartmentFragment.URLType = SubdepartmentFragment.URLType.GENERIC): NavDirections =
        MainGraphDirections.actionGlobalSubdepartmentFragment(url, title, urlType)

    public fun actionGlobalSubscriptionFragment(payWall: PayWall?): NavDirections =
        MainGraphDirections.actionGlobalSubscriptionFragment(payWall)
  }
}
