/*
 * Describes one settings row: its texts, its SettingsAction and display flags, with isLogMessage
 * defaulting to false.
 */
package ch.nzz.vamp.data.model

class SettingsModel(
    val title: String,
    val info: String,
    val action: SettingsAction,
    val showInfo: Boolean,
    val showIcon: Boolean,
    val showSeparator: Boolean,
    val grayText: Boolean,
    val isLogMessage: Boolean = false
)
