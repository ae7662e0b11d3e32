/*
 * Receives the settings row a user tapped, called from SettingsAdapter's click handler.
 */
package ch.nzz.vamp.settings

import ch.nzz.vamp.data.model.SettingsModel

interface SettingsAdapterListener {
    fun onItemSelect(item: SettingsModel)
}
