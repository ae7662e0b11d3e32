package ch.nzz.vamp.config

/**
 * The app runs as one tenant; the flavor picker is only offered when this is set.
 */
const val showFlavorPickerAtStartup = false
