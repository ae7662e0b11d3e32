package ch.nzz.vamp.data.domain

import ch.nzz.vamp.data.model.Notification

/**
 * Manages access to the various available notifications.
 *
 */
interface NotificationManager {

    /**
     * Returns the configuration of the notifications with up to date user value.
     *
     * @return A list of notifications configuration with up to date user value.
     */
    @Suppress("UnsafeCallOnNullableType")
    suspend fun getNotificationsSettings(): List<List<Notification>>

    /**
     * Sets the user's notifications setting.
     *
     * @param key The key value that will be used to store the user's value.
     * @param value The value that will be set
     * @param notificationsList The current notification list; it is not read, the settings are loaded again.
     *
     * @return The updated notification list that contains all of the changes.
     */
    suspend fun setUserNotificationSettings(
        key: String,
        value: Boolean,
        notificationsList: List<List<Notification>>
    ): List<List<Notification>>

    /**
     * Registers the current notification settings as tags and marks the onboarding as submitted.
     */
    suspend fun submit()

    /**
     * Both keys map to the same channel list, so either channel found among the sub items becomes
     * one item keyed "Wirtschaft|finanzen". Its title joins the same names with a localized
     * separator. The "|" separator must never occur in a real channel key, because saving a merged
     * key splits on it.
     */
    companion object {
        /**
         * When merging channels, a new separator for the channels has to be defined in order not to confuse it
         * with a real category.
         */
        const val MERGED_CHANNELS_KEY_SEPARATOR = "|"

        /**
         * Contains the merged channels that we show together as one.
         */
        @Suppress("MagicNumber")
        val MERGED_CHANNELS = mapOf(
            "wirtschaft" to listOf("Wirtschaft", "finanzen"),
            "finanzen" to listOf("Wirtschaft", "finanzen")
        )
    }
}
