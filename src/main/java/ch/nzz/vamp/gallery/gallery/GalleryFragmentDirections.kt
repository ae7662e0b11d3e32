/*
 * Builds the NavDirections values the gallery screen uses to leave for other destinations. Each
 * value pairs an action id with a Bundle of arguments. The move to the image overlay is a local
 * class that packs the gallery data and the current index. Every other function forwards its
 * arguments unchanged to the matching MainGraphDirections function, so the gallery can start
 * graph-wide actions with the same signatures.
 */
package ch.nzz.vamp.gallery.gallery

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import ch.nzz.vamp.MainGraphDirections
import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.PayWall
import ch.nzz.vamp.presentation.ui.webview.GalleryData
import ch.nzz.vamp.presentation.ui.webview.NavigationPayload
import ch.nzz.vamp.subdepartment.SubdepartmentFragment

import java.io.Serializable

/**
 * The private constructor blocks instances, so callers reach everything through the companion
 * object or the nested class.
 */
class GalleryFragmentDirections private constructor() {
    /**
     * equals and hashCode below use only galleryData and currentIndex, so two actions built with
     * equal values compare as equal.
     */
    class ActionToImageOverlayFragment(
        public val galleryData: GalleryData,
        public val currentIndex: Int
    ) : NavDirections {
        public override fun getActionId(): Int = R.id.action_galleryFragment_to_imageOverlayFragment

        public override fun getArguments(): Bundle {
            val result = Bundle()
            // This uses the same class-level Parcelable-then-Serializable choice as
            // GalleryFragmentArgs.toBundle, so both bundles hold galleryData in the same form.
            if (Parcelable::class.java.isAssignableFrom(GalleryData::class.java)) {
                result.putParcelable("galleryData", this.galleryData as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(GalleryData::class.java)) {
                result.putSerializable("galleryData", this.galleryData as Serializable)
            } else {
                throw UnsupportedOperationException(GalleryData::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            // currentIndex goes in without any range check, so any Int, including a negative one,
            // reaches the destination.
            result.putInt("currentIndex", this.currentIndex)
            return result
        }

        public override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            // The runtime classes are compared, so an object of any other class is unequal even if
            // it has matching fields.
            if (other == null || other::class != this::class) {
                return false
            }
            other as ActionToImageOverlayFragment
            if (this.galleryData != other.galleryData) {
                return false
            }
            if (this.currentIndex != other.currentIndex) {
                return false
            }
            return true
        }

        /**
         * For example, a galleryData hash of 5 and a currentIndex of 2 give 31 * 5 + 2 = 157. The
         * hash uses the same two fields that equals compares.
         */
        public override fun hashCode(): Int {
            var result = galleryData.hashCode()
            result = 31 * result + currentIndex
            return result
        }

        public override fun toString(): String =
                "ActionGalleryFragmentToImageOverlayFragment(galleryData=$galleryData, currentIndex=$currentIndex)"
    }

    public companion object {
        /**
         * This returns the nested action typed only as NavDirections.
         */
        public fun actionGalleryFragmentToImageOverlayFragment(galleryData: GalleryData,
            currentIndex: Int): NavDirections = GalleryFragmentDirections.ActionToImageOverlayFragment(galleryData,
                currentIndex)

        /**
         * Both parameters default to null, so a call with no arguments forwards two nulls.
         */
        public fun actionGlobalArticlePagerFragment(
            articleId: String? = null,
            navigationPayload: NavigationPayload? = null
        ): NavDirections =
                MainGraphDirections.actionGlobalArticlePagerFragment(articleId,
                    navigationPayload)

        public fun actionGlobalFlavorSelectorFragment(): NavDirections =
                MainGraphDirections.actionGlobalFlavorSelectorFragment()

        public fun actionGlobalGalleryFragment(
            galleryData: GalleryData,
            departament: String,
            articleId: String
        ): NavDirections =
                MainGraphDirections.actionGlobalGalleryFragment(galleryData, departament,
                    articleId)

        public fun actionGlobalLoginFragment(): NavDirections =
                MainGraphDirections.actionGlobalLoginFragment()

        public fun actionGlobalSettingsGraph(): NavDirections =
                MainGraphDirections.actionGlobalSettingsGraph()

        /**
         * When urlType is omitted, it defaults to GENERIC before being forwarded.
         */
        public fun actionGlobalSubdepartmentFragment(
            url: String,
            title: String,
            urlType: SubdepartmentFragment.URLType = SubdepartmentFragment.URLType.GENERIC
        ): NavDirections =
                MainGraphDirections.actionGlobalSubdepartmentFragment(url, title, urlType)

        /**
         * paywall may be null and is forwarded as is.
         */
        public fun actionGlobalSubscriptionFragment(paywall: PayWall?): NavDirections =
                MainGraphDirections.actionGlobalSubscriptionFragment(paywall)
    }
}
