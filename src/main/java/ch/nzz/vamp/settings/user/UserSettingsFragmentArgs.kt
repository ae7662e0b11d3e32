/*
 * Carries the single required title navigation argument, written to and read from a Bundle under
 * the key "title".
 */
package ch.nzz.vamp.settings.user

import android.os.Bundle

import androidx.navigation.NavArgs

data class UserSettingsFragmentArgs(
  val title: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("title", this.title)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): UserSettingsFragmentArgs {
      bundle.classLoader = UserSettingsFragmentArgs::class.java.classLoader
      // Both a missing key and a stored null are rejected with IllegalArgumentException, so any
      // returned instance has a non-null title. toBundle writes the same key, so its output always
      // reads back.
      val __title : String?
      if (bundle.containsKey("title")) {
        __title = bundle.getString("title")
        if (__title == null) {
          throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
      }
      return UserSettingsFragmentArgs(__title)
    }
  }
}
