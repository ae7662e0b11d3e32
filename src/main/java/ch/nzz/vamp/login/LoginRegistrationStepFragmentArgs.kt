package ch.nzz.vamp.login

import android.os.Bundle
import androidx.navigation.NavArgs

data class LoginRegistrationStepFragmentArgs(
    val email: String?
) : NavArgs {
    fun toBundle(): Bundle {
        val __outBundle = Bundle()
        __outBundle.putString("email", this.email)
        return __outBundle
    }

    companion object {
        @JvmStatic
        fun fromBundle(__bundle: Bundle): LoginRegistrationStepFragmentArgs {
            __bundle.setClassLoader(LoginRegistrationStepFragmentArgs::class.java.classLoader)
            val __arg_email: String?
            if (__bundle.containsKey("email")) {
                __arg_email = __bundle.getString("email")
            } else {
                throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
            }
            return LoginRegistrationStepFragmentArgs(__arg_email)
        }
    }
}
