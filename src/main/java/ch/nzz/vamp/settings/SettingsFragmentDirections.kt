/*
 * Builds NavDirections for the four actions that leave the settings screen. Each companion factory
 * wraps its argument in a private data class whose getArguments puts it into a fresh Bundle under
 * a fixed key. The notification action carries no arguments at all.
 */
package ch.nzz.vamp.settings

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ch.nzz.vamp.R

/**
 * The private constructor leaves the companion factories as the only entry point.
 */
class SettingsFragmentDirections private constructor() {
  /**
   * The title travels as a string under the key "title".
   */
  private data class ActionSettingsFragmentToUserSettingsFragment(
    val title: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_settingsFragment_to_userSettingsFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("title", this.title)
      return result
    }
  }

  /**
   * The country type string is stored under "defaultCountry".
   */
  private data class ActionSettingsFragmentToCountrySettingsFragment(
    val defaultCountry: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_settingsFragment_to_countrySettingsFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("defaultCountry", this.defaultCountry)
      return result
    }
  }

  /**
   * The value is stored with putBoolean under "currentAutoplay", so the receiving side must read
   * it as a boolean.
   */
  private data class ActionSettingsFragmentToAudioSettingsFragment(
    val currentAutoplay: Boolean
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_settingsFragment_to_audioSettingsFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putBoolean("currentAutoplay", this.currentAutoplay)
      return result
    }
  }

  companion object {
    fun actionSettingsFragmentToUserSettingsFragment(title: String): NavDirections =
        ActionSettingsFragmentToUserSettingsFragment(title)

    fun actionSettingsFragmentToCountrySettingsFragment(defaultCountry: String): NavDirections =
        ActionSettingsFragmentToCountrySettingsFragment(defaultCountry)

    fun actionSettingsFragmentToAudioSettingsFragment(currentAutoplay: Boolean,): NavDirections =
        ActionSettingsFragmentToAudioSettingsFragment(currentAutoplay)

    /**
     * ActionOnlyNavDirections supplies just the action id and no arguments.
     */
    fun actionSettingsFragmentToNotificationSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_notificationSettingsFragment)
  }
}
