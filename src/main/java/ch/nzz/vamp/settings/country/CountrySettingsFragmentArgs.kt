/*
 * Carries the one required navigation argument for the country settings screen as a string and
 * converts it to and from a Bundle under the "defaultCountry" key. fromBundle throws
 * IllegalArgumentException when the key is absent or holds null.
 */
package ch.nzz.vamp.settings.country

import android.os.Bundle
import androidx.navigation.NavArgs

data class CountrySettingsFragmentArgs(
    val defaultCountry: String
) : NavArgs {
    fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("defaultCountry", this.defaultCountry)
        return bundle
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CountrySettingsFragmentArgs {
            // The class loader is set on the bundle before any read, so its values are unpacked
            // with this class's loader.
            bundle.classLoader = CountrySettingsFragmentArgs::class.java.classLoader
            val __defaultCountry : String?
            if (bundle.containsKey("defaultCountry")) {
                __defaultCountry = bundle.getString("defaultCountry")
                if (__defaultCountry == null) {
                    throw IllegalArgumentException("Argument \"defaultCountry\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"defaultCountry\" is missing and does not have an android:defaultValue")
            }
            return CountrySettingsFragmentArgs(__defaultCountry)
        }
    }
}
