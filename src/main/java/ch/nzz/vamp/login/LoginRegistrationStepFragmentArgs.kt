/*
 * Holds the registration step's nullable email argument and converts it to and from a Bundle under
 * the key "email".
 */
package ch.nzz.vamp.login

import android.os.Bundle
import androidx.navigation.NavArgs

data class LoginRegistrationStepFragmentArgs(
    val email: String?
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("email", this.email)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LoginRegistrationStepFragmentArgs {
            bundle.setClassLoader(LoginRegistrationStepFragmentArgs::class.java.classLoader)
            // The key must be present, but its value may be null. A missing key throws
            // IllegalArgumentException, while a stored null yields email = null.
            val __email: String?
            if (bundle.containsKey("email")) {
                __email = bundle.getString("email")
            } else {
                throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
            }
            return LoginRegistrationStepFragmentArgs(__email)
        }
    }
}
