/*
 * Carries the optional region given to the onboarding submit screen through a navigation Bundle.
 * toBundle stores it under the "region" key as Parcelable or Serializable, depending on which
 * interface Region implements, and fromBundle reads it back from the same key. Both directions
 * throw UnsupportedOperationException when Region implements neither.
 */
package ch.nzz.vamp.onboarding

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import ch.nzz.vamp.data.model.Region
import java.io.Serializable

data class OnboardingSubmitFragmentArgs(
  val region: Region?
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toBundle(): Bundle {
    val result = Bundle()
    // The check is made on the class, not the value, so a null region is still stored under the
    // key, which fromBundle needs to find.
    if (Parcelable::class.java.isAssignableFrom(Region::class.java)) {
      result.putParcelable("region", this.region as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Region::class.java)) {
      result.putSerializable("region", this.region as Serializable?)
    } else {
      throw UnsupportedOperationException(Region::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): OnboardingSubmitFragmentArgs {
      // The class loader is set before reading so that the stored Region object can be rebuilt
      // from its class.
      bundle.setClassLoader(OnboardingSubmitFragmentArgs::class.java.classLoader)
      val __region : Region?
      if (bundle.containsKey("region")) {
        if (Parcelable::class.java.isAssignableFrom(Region::class.java) ||
            Serializable::class.java.isAssignableFrom(Region::class.java)) {
          __region = bundle.get("region") as Region?
        } else {
          throw UnsupportedOperationException(Region::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // The key must be present even when its value is null, because the argument has no default
        // to fall back on.
        throw IllegalArgumentException("Required argument \"region\" is missing and does not have an android:defaultValue")
      }
      return OnboardingSubmitFragmentArgs(__region)
    }
  }
}
