package ch.nzz.vamp.login

import android.os.Bundle
import androidx.navigation.NavArgs

data class LoginPasswordStepFragmentArgs(
    val email: String
) : NavArgs {
    fun toBundle(): Bundle {
        val __outBundle = Bundle()
        __outBundle.putString("email", this.email)
        return __outBundle
    }

    companion object {
        @JvmStatic
        fun fromBundle(__bundle: Bundle): LoginPasswordStepFragmentArgs {
            __bundle.setClassLoader(LoginPasswordStepFragmentArgs::class.java.classLoader)
            val __arg_email: String?
            if (__bundle.containsKey("email")) {
                __arg_email = __bundle.getString("email")
                if (__arg_email == null) {
                    throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
            }
            return LoginPasswordStepFragmentArgs(__arg_email)
        }
    }
}
