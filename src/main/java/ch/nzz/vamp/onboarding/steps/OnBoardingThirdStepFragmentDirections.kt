/*
 * Builds the navigation action from the third onboarding step to the submit screen, carrying the
 * region as an argument. The companion factory wraps the region, and navigation reads the action
 * id and the argument bundle.
 */
package ch.nzz.vamp.onboarding.steps

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.Region
import java.io.Serializable

class OnBoardingThirdStepFragmentDirections {
  data class ActionOnBoardingThirdStepFragmentToOnboardingSubmitFragment(
    public val region: Region?
  ) : NavDirections {
    public override fun getActionId(): Int =
        R.id.action_onBoardingThirdStepFragment_to_onboardingSubmitFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override fun getArguments(): Bundle {
      val result = Bundle()
      // The region is stored under "region" as a Parcelable if Region implements that, else as a
      // Serializable; if Region implements neither, building the arguments throws. A null region
      // is stored as null.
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
  }

  companion object {
    public fun actionOnBoardingThirdStepFragmentToOnboardingSubmitFragment(region: Region?):
        NavDirections = ActionOnBoardingThirdStepFragmentToOnboardingSubmitFragment(region)
  }
}
