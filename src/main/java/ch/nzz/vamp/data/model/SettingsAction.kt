/*
 * Lists the actions a SettingsModel row can carry, ending with none.
 */
package ch.nzz.vamp.data.model

enum class SettingsAction {
    login,
    account,
    subscription,
    notification,
    country,
    audio,
    feedback,
    contact,
    imprint,
    termsAndCondition,
    restorePurchase,
    none
}
