package ch.nzz.vamp.login

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Navigation arguments of the password step; email is required and never null.
 */
data class LoginPasswordStepFragmentArgs(
    val email: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("email", this.email)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LoginPasswordStepFragmentArgs {
            // The class loader is set before reading so the bundle can unpack values of app
            // classes.
            bundle.setClassLoader(LoginPasswordStepFragmentArgs::class.java.classLoader)
            val __email: String?
            if (bundle.containsKey("email")) {
                __email = bundle.getString("email")
                if (__email == null) {
                    throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
            }
            return LoginPasswordStepFragmentArgs(__email)
        }
    }
}
