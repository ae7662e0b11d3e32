/*
 * Navigation arguments of the audio settings screen, holding the current autoplay flag and
 * converting it to and from a Bundle under the key currentAutoplay.
 */
package ch.nzz.vamp.settings.audio

import android.os.Bundle

import androidx.navigation.NavArgs

data class AudioSettingsFragmentArgs(
  val currentAutoplay: Boolean
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("currentAutoplay", this.currentAutoplay)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AudioSettingsFragmentArgs {
      bundle.classLoader = AudioSettingsFragmentArgs::class.java.classLoader
      val __currentAutoplay : Boolean
      // Checked first because getBoolean returns false for a missing key; absence throws instead,
      // as the argument has no default.
      if (bundle.containsKey("currentAutoplay")) {
        __currentAutoplay = bundle.getBoolean("currentAutoplay")
      } else {
        throw IllegalArgumentException("Required argument \"currentAutoplay\" is missing and does not have an android:defaultValue")
      }
      return AudioSettingsFragmentArgs(__currentAutoplay)
    }
  }
}
