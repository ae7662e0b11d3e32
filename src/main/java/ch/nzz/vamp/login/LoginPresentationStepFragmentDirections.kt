/*
 * Actions from the presentation step: one to the mail check step, and the graph-wide one,
 * delegated to LoginGraphDirections so both share one id.
 */
package ch.nzz.vamp.login

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ch.nzz.vamp.LoginGraphDirections
import ch.nzz.vamp.R

class LoginPresentationStepFragmentDirections private constructor() {
    companion object {
        fun actionLoginPresentationStepFragmentToLoginMailCheckStepFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_loginPresentationStepFragment_to_loginMailCheckStepFragment)

        fun actionGlobalLoginMailCheckStepFragment(): NavDirections =
            LoginGraphDirections.actionGlobalLoginMailCheckStepFragment()
    }
}
