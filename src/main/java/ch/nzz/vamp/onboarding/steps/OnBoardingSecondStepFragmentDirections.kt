/*
 * Action from the second onboarding step to the third, carrying no arguments; call the companion
 * function, not an instance.
 */
package ch.nzz.vamp.onboarding.steps

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ch.nzz.vamp.R

class OnBoardingSecondStepFragmentDirections private constructor() {
  companion object {
    fun actionOnBoardingSecondStepFragmentToOnBoardingThirdStepFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_onBoardingSecondStepFragment_to_onBoardingThirdStepFragment)
  }
}
