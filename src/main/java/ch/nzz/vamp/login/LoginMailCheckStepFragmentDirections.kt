/*
 * Builds the navigation directions for the mail-check step's two outgoing actions and hands the
 * global action to LoginGraphDirections. Each action class pairs a fixed action id with a Bundle
 * that carries the address under the "email" key, which the destination receives as its argument.
 * Equality and hashing depend on the address alone, so two directions built for the same address
 * compare equal.
 */
package ch.nzz.vamp.login

import android.os.Bundle
import androidx.navigation.NavDirections
import ch.nzz.vamp.LoginGraphDirections
import ch.nzz.vamp.R

class LoginMailCheckStepFragmentDirections {
    companion object {
        fun actionLoginMailCheckStepFragmentToLoginPasswordStepFragment(email: String): NavDirections =
            ActionToPasswordStep(email)

        fun actionLoginMailCheckStepFragmentToLoginRegistrationStepFragment(email: String?): NavDirections =
            ActionToRegistrationStep(email)

        fun actionGlobalLoginMailCheckStepFragment(): NavDirections =
            LoginGraphDirections.actionGlobalLoginMailCheckStepFragment()
    }

    /**
     * The email is non-null here; the fragment supplies "" when it has no address.
     */
    class ActionToPasswordStep(val email: String) : NavDirections {
        override fun getActionId() = R.id.action_loginMailCheckStepFragment_to_loginPasswordStepFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("email", email)
            return result
        }

        /**
         * The same instance is equal; a null or a different class is not; otherwise only the
         * addresses are compared.
         */
        override fun equals(other: Any?): Boolean {
            if (this !== other) {
                if (other == null || javaClass != other.javaClass) {
                    return false
                }
                val that = other as ActionToPasswordStep
                return email == that.email
            }
            return true
        }

        /**
         * Consistent with equals, since both use only the email.
         */
        override fun hashCode(): Int = email.hashCode()

        override fun toString() =
            "ActionLoginMailCheckStepFragmentToLoginPasswordStepFragment(email=$email)"
    }

    /**
     * Unlike the password action, the email may be null and is put into the Bundle as is.
     */
    class ActionToRegistrationStep(val email: String?) : NavDirections {
        override fun getActionId() = R.id.action_loginMailCheckStepFragment_to_loginRegistrationStepFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("email", email)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this !== other) {
                if (other == null || javaClass != other.javaClass) {
                    return false
                }
                val that = other as ActionToRegistrationStep
                return email == that.email
            }
            return true
        }

        /**
         * A null email hashes to 0, matching equals, which treats two null emails as equal.
         */
        override fun hashCode() = email?.hashCode() ?: 0

        override fun toString() =
            "ActionLoginMailCheckStepFragmentToLoginRegistrationStepFragment(email=$email)"
    }
}
