/*
 * Wraps the action id action_global_loginMailCheckStepFragment in NavDirections without arguments;
 * the class itself cannot be instantiated.
 */
package ch.nzz.vamp

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class LoginGraphDirections private constructor() {
    companion object {
        fun actionGlobalLoginMailCheckStepFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_loginMailCheckStepFragment)
    }
}
