/*
 * Action from the first onboarding step to the second, carrying no arguments; the class cannot be
 * instantiated.
 */
package ch.nzz.vamp.onboarding.steps

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ch.nzz.vamp.R

class OnBoardingFirstStepFragmentDirections private constructor() {
  companion object {
    fun actionOnBoardingFirstStepFragmentToOnBoardingSecondStepFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_onBoardingFirstStepFragment_to_onBoardingSecondStepFragment)
  }
}
