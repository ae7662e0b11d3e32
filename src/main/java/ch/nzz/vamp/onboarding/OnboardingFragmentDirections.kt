/*
 * Lets onboarding screens use the main graph's global navigation actions under their own
 * directions class. Each function passes its arguments unchanged to the MainGraphDirections
 * function of the same name and returns that function's NavDirections.
 */
package ch.nzz.vamp.onboarding

import androidx.navigation.NavDirections

import ch.nzz.vamp.MainGraphDirections
import ch.nzz.vamp.data.model.PayWall
import ch.nzz.vamp.presentation.ui.webview.GalleryData
import ch.nzz.vamp.presentation.ui.webview.NavigationPayload
import ch.nzz.vamp.subdepartment.SubdepartmentFragment

/**
 * The private constructor means callers use only the companion functions.
 */
class OnboardingFragmentDirections private constructor() {
  companion object {
    /**
     * Both arguments default to null.
     */
    fun actionGlobalArticlePagerFragment(articleId: String? = null,payload: NavigationPayload? = null): NavDirections =
      MainGraphDirections.actionGlobalArticlePagerFragment(articleId, payload)

    /**
     * urlType defaults to GENERIC when the caller leaves it out.
     */
    fun actionGlobalSubdepartmentFragment(
      url: String,
      title: String,
      urlType: SubdepartmentFragment.URLType = SubdepartmentFragment.URLType.GENERIC
    ): NavDirections = MainGraphDirections.actionGlobalSubdepartmentFragment(url, title, urlType)

    fun actionGlobalSettingsGraph(): NavDirections = MainGraphDirections.actionGlobalSettingsGraph()

    fun actionGlobalFlavorSelectorFragment(): NavDirections =
      MainGraphDirections.actionGlobalFlavorSelectorFragment()

    fun actionGlobalLoginFragment(): NavDirections = MainGraphDirections.actionGlobalLoginFragment()
    fun actionGlobalSubscriptionFragment(paywall: PayWall?): NavDirections =
      MainGraphDirections.actionGlobalSubscriptionFragment(paywall)

    fun actionGlobalGalleryFragment(
      galleryData: GalleryData,
      departament: String,
      articleId: String
    ): NavDirections = MainGraphDirections.actionGlobalGalleryFragment(galleryData, departament, articleId)
  }
}
