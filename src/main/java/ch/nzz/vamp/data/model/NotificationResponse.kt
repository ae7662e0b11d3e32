/*
 * Bundles an optional notification element, a required action type and an optional item id.
 */
package ch.nzz.vamp.data.model

data class NotificationResponse (val notificationElement: NotificationElement?,
                                 val action: NotificationActionType,
                                 val itemId: String?)
