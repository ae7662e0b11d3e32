/*
 * Builds the navigation actions available from the subdepartment screen. The companion's global
 * actions forward their arguments unchanged to MainGraphDirections.
 * actionSubdepartmentFragmentSelf instead wraps url, title and urlType in a private NavDirections
 * whose getArguments writes the keys that SubdepartmentFragmentArgs.fromBundle reads, so the
 * destination opens again with the new values. The private constructor leaves the companion
 * functions as the only way to use this class.
 */
package ch.nzz.vamp.subdepartment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import ch.nzz.vamp.MainGraphDirections
import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.PayWall
import ch.nzz.vamp.presentation.ui.webview.GalleryData
import ch.nzz.vamp.presentation.ui.webview.NavigationPayload
import java.io.Serializable

class SubdepartmentFragmentDirections private constructor() {
    /**
     * As a data class, two actions with equal url, title and urlType compare equal; being private,
     * it is reachable only through actionSubdepartmentFragmentSelf.
     */
    private data class ActionSubdepartmentFragmentSelf(
        val url: String,
        val title: String,
        val urlType: SubdepartmentFragment.URLType
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_subdepartmentFragment_self

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("url", this.url)
            result.putString("title", this.title)
            // Uses the same order and keys as SubdepartmentFragmentArgs.toBundle, so the receiving
            // screen parses these arguments without a mismatch.
            if (Parcelable::class.java.isAssignableFrom(SubdepartmentFragment.URLType::class.java)) {
                result.putParcelable("urlType", this.urlType as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(SubdepartmentFragment.URLType::class.java)) {
                result.putSerializable("urlType", this.urlType as Serializable)
            }
            return result
        }
    }

    companion object {
        fun actionGlobalArticlePagerFragment(articleId: String? = null,
                payload: NavigationPayload? = null) =
        MainGraphDirections.actionGlobalArticlePagerFragment(articleId, payload)

        fun actionGlobalFlavorSelectorFragment() =
        MainGraphDirections.actionGlobalFlavorSelectorFragment()

        fun actionGlobalGalleryFragment(galleryData: GalleryData, departament: String, articleId:
                String) = MainGraphDirections.actionGlobalGalleryFragment(galleryData,
        departament, articleId)

        fun actionGlobalLoginFragment() =
        MainGraphDirections.actionGlobalLoginFragment()

        fun actionGlobalSettingsGraph() =
        MainGraphDirections.actionGlobalSettingsGraph()

        /**
         * The default GENERIC here matches the default that SubdepartmentFragmentArgs.fromBundle
         * applies when urlType is absent.
         */
        fun actionGlobalSubdepartmentFragment(
            url: String,
            title: String,
            urlType: SubdepartmentFragment.URLType = SubdepartmentFragment.URLType.GENERIC
        ) = MainGraphDirections.actionGlobalSubdepartmentFragment(url, title, urlType)

        fun actionGlobalSubscriptionFragment(paywall: PayWall?) =
        MainGraphDirections.actionGlobalSubscriptionFragment(paywall)

        /**
         * The return type is NavDirections, so callers only see the action id and the argument
         * bundle and never the private class.
         */
        fun actionSubdepartmentFragmentSelf(
            url: String,
            title: String,
            urlType: SubdepartmentFragment.URLType = SubdepartmentFragment.URLType.GENERIC
        ): NavDirections = ActionSubdepartmentFragmentSelf(url, title, urlType)
    }
}
