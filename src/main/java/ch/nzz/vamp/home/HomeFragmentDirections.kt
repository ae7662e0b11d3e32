/*
 * Builds the NavDirections objects the home screen hands to navigation, each pairing an action ID
 * with a Bundle of named arguments. Actions local to the home screen use private data classes that
 * fill the Bundle only when getArguments is called. Global actions are forwarded unchanged to
 * MainGraphDirections. Callers only ever see the NavDirections interface.
 */
package ch.nzz.vamp.home

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ch.nzz.vamp.MainGraphDirections
import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.PayWall
import ch.nzz.vamp.presentation.ui.webview.GalleryData
import ch.nzz.vamp.presentation.ui.webview.NavigationPayload
import ch.nzz.vamp.subdepartment.SubdepartmentFragment.URLType
import java.io.Serializable

/**
 * The private constructor prevents instances, so only the companion factories are usable.
 */
class HomeFragmentDirections private constructor() {
  private data class ActionHomeFragmentToArticlePagerFragment(
    public val articleId: String? = null,
    public val payload: NavigationPayload? = null,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_homeFragment_to_articlePagerFragment

    public override fun getArguments(): Bundle {
        val result = Bundle()
        // A null articleId is still written, so the "articleId" key is present with a null value.
        result.putString("articleId", this.articleId)
        // The check tests the declared class, not the payload value, so the same branch is taken
        // on every call, and a null payload is stored as null. If NavigationPayload were neither
        // Parcelable nor Serializable, no "payload" key would be written.
        if (Parcelable::class.java.isAssignableFrom(NavigationPayload::class.java)) {
          result.putParcelable("payload", this.payload as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(NavigationPayload::class.java)) {
          result.putSerializable("payload", this.payload as Serializable?)
        }
        return result
    }
  }

  /**
   * Being a data class, two directions with equal title and url compare equal.
   */
  private data class ActionHomeFragmentToSimpleWebViewFragment(
    public val title: String,
    public val url: String,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_homeFragment_to_simpleWebViewFragment

    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("title", this.title)
        result.putString("url", this.url)
        return result
    }
  }

  private data class ActionHomeFragmentToSubdepartmentFragment(
    public val url: String,
    public val title: String,
    public val urlType: URLType,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_homeFragment_to_subdepartmentFragment

    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("url", this.url)
        result.putString("title", this.title)
        if (Parcelable::class.java.isAssignableFrom(URLType::class.java)) {
          // Unlike payload, urlType is non-null, so this cast never receives null.
          result.putParcelable("urlType", this.urlType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(URLType::class.java)) {
          result.putSerializable("urlType", this.urlType as Serializable)
        }
        return result
    }
  }

  public companion object {
    /**
     * With no arguments, ActionOnlyNavDirections supplies an empty Bundle, so no private class is
     * needed.
     */
    public fun actionHomeFragmentToOnboardingFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_onboardingFragment)

    public fun actionHomeFragmentToArticlePagerFragment(articleId: String? = null, payload:
        NavigationPayload? = null): NavDirections =
        ActionHomeFragmentToArticlePagerFragment(articleId, payload)

    public fun actionHomeFragmentToSimpleWebViewFragment(title: String, url: String): NavDirections
        = ActionHomeFragmentToSimpleWebViewFragment(title, url)

    /**
     * Omitting urlType sends URLType.GENERIC, for example when a caller passes only url and title.
     */
    public fun actionHomeFragmentToSubdepartmentFragment(
      url: String,
      title: String,
      urlType: URLType = URLType.GENERIC,
    ): NavDirections = ActionHomeFragmentToSubdepartmentFragment(url, title, urlType)

    /**
     * This and the following global actions delegate to MainGraphDirections, so their IDs and
     * Bundles come from there and not from this class.
     */
    public fun actionGlobalArticlePagerFragment(articleId: String? = null, payload: NavigationPayload? = null):
        NavDirections = MainGraphDirections.actionGlobalArticlePagerFragment(articleId, payload)

    public fun actionGlobalGalleryFragment(
      galleryData: GalleryData,
      departament: String,
      articleId: String,
    ): NavDirections = MainGraphDirections.actionGlobalGalleryFragment(galleryData, departament,
        articleId)

    public fun actionGlobalLoginFragment(): NavDirections =
        MainGraphDirections.actionGlobalLoginFragment()

    /**
     * The paywall may be null and is passed on as given.
     */
    public fun actionGlobalSubscriptionFragment(paywall: PayWall?): NavDirections =
        MainGraphDirections.actionGlobalSubscriptionFragment(paywall)

    public fun actionGlobalSubdepartmentFragment(
      url: String,
      title: String,
      urlType: URLType = URLType.GENERIC,
    ): NavDirections = MainGraphDirections.actionGlobalSubdepartmentFragment(url, title, urlType)

    public fun actionGlobalSettingsGraph(): NavDirections =
        MainGraphDirections.actionGlobalSettingsGraph()

    public fun actionGlobalFlavorSelectorFragment(): NavDirections =
        MainGraphDirections.actionGlobalFlavorSelectorFragment()
  }
}
