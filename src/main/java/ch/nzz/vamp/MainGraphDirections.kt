/*
 * Builds the navigation requests for a navigation graph's global actions. Each data class pairs a
 * fixed action id with arguments packed into a Bundle under string keys, which the destination
 * must read back by the same names. Callers use the companion factory functions. These return one
 * of the data classes, or an ActionOnlyNavDirections when the action carries no arguments. Custom
 * argument types go into the Bundle as Parcelable or Serializable, chosen at run time by checking
 * their class.
 */
package ch.nzz.vamp

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ch.nzz.vamp.data.model.PayWall
import ch.nzz.vamp.presentation.ui.webview.GalleryData
import ch.nzz.vamp.presentation.ui.webview.NavigationPayload
import ch.nzz.vamp.subdepartment.SubdepartmentFragment.URLType
import java.io.Serializable

/**
 * The private constructor means this class is never instantiated; only its nested classes and
 * companion functions are used.
 */
class MainGraphDirections private constructor() {
    data class ActionGlobalSubdepartmentFragment(
        val url: String,
        val title: String,
        val urlType: URLType = URLType.GENERIC
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_subdepartmentFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("url", this.url)
            result.putString("title", this.title)
            // The check is on the class, not the value, so the same branch runs on every call. If
            // URLType implements neither interface, no "urlType" entry is written and nothing is
            // thrown.
            if (Parcelable::class.java.isAssignableFrom(URLType::class.java)) {
                result.putParcelable("urlType", this.urlType as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(URLType::class.java)) {
                result.putSerializable("urlType", this.urlType)
            }
            return result
        }
    }

    data class ActionGlobalSubscriptionFragment(
        val paywall: PayWall?
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_subscriptionFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(PayWall::class.java)) {
                // The nullable cast lets a null paywall through, so the "paywall" key is still
                // present with a null value.
                result.putParcelable("paywall", this.paywall as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(PayWall::class.java)) {
                result.putSerializable("paywall", this.paywall as Serializable?)
            } else {
                // When PayWall implements neither interface, every getArguments call for this
                // action throws, so navigation with it cannot proceed.
                throw UnsupportedOperationException(PayWall::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    data class ActionGlobalArticlePagerFragment(
        val articleId: String? = null,
        val payload: NavigationPayload? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_articlePagerFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            // A null articleId is stored as a null entry under "articleId" rather than being left
            // out.
            result.putString("articleId", this.articleId)
            // Unlike galleryData, a payload type that is neither Parcelable nor Serializable
            // leaves "payload" out of the Bundle without an error.
            if (Parcelable::class.java.isAssignableFrom(NavigationPayload::class.java)) {
                result.putParcelable("payload", this.payload as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(NavigationPayload::class.java)) {
                result.putSerializable("payload", this.payload as Serializable?)
            }
            return result
        }
    }

    data class ActionGlobalGalleryFragment(
        val galleryData: GalleryData,
        val departament: String,
        val articleId: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_galleryFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(GalleryData::class.java)) {
                // The cast is non-nullable because galleryData cannot be null in this constructor.
                result.putParcelable("galleryData", this.galleryData as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(GalleryData::class.java)) {
                result.putSerializable("galleryData", this.galleryData as Serializable)
            } else {
                throw UnsupportedOperationException(GalleryData::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            // The key is spelled "departament", matching the property; the receiving side must use
            // that same spelling.
            result.putString("departament", this.departament)
            result.putString("articleId", this.articleId)
            return result
        }
    }

    companion object {
        /**
         * ActionOnlyNavDirections carries only the action id, so the destination receives no
         * arguments from this call.
         */
        fun actionGlobalLoginFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_global_loginFragment)

        fun actionGlobalSubdepartmentFragment(
            url: String,
            title: String,
            urlType: URLType = URLType.GENERIC
        ): NavDirections = ActionGlobalSubdepartmentFragment(url, title, urlType)

        fun actionGlobalSubscriptionFragment(paywall: PayWall?): NavDirections =
                ActionGlobalSubscriptionFragment(paywall)

        fun actionGlobalSettingsGraph(): NavDirections =
                ActionOnlyNavDirections(R.id.action_global_settings_graph)

        fun actionGlobalArticlePagerFragment(
            articleId: String? = null,
            payload: NavigationPayload? = null
        ): NavDirections = ActionGlobalArticlePagerFragment(articleId, payload)

        fun actionGlobalGalleryFragment(
            galleryData: GalleryData,
            departament: String,
            articleId: String
        ): NavDirections = ActionGlobalGalleryFragment(galleryData, departament, articleId)

        fun actionGlobalFlavorSelectorFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_global_flavorSelectorFragment)
    }
}
