/*
 * Action from the region step to the second onboarding step, without arguments, reachable only
 * through the companion.
 */
package ch.nzz.vamp.onboarding.steps

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ch.nzz.vamp.R

class OnBoardingRegionStepFragmentDirections private constructor() {
  companion object {
    fun actionOnBoardingRegionStepFragmentToOnBoardingSecondStepFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_onBoardingRegionStepFragment_to_onBoardingSecondStepFragment)
  }
}
