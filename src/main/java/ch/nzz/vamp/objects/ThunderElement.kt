package ch.nzz.vamp.objects

/**
 * Conversion elements that C1 asks for; a snippet parameter reads "<value>:<id>".
 */
enum class ThunderElement(val value: String) {
    SEMI_DISRUPTIVE_OVERLAY("semidisruptive"),
    STICKY_BAR("stickybar"),
    PAY_WALL("paywall"),
    FEEDBACK("feedback"),
    REGISTRATION_REQUIRED("registration-required")
}
