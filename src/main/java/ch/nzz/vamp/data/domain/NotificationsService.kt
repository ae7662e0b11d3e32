/*
 * Builds the notification settings from the fetched app config, overlaying each stored user
 * boolean and folding the configured channel pairs into one combined sub-item with a joined key.
 * Each load also increments a stored counter, and both the setter and submit load again. The
 * setter splits a joined key back into its parts and stores the value under each part. submit
 * hands the freshly loaded settings to the Airship service before flagging the onboarding as
 * submitted.
 */
package ch.nzz.vamp.data.domain

import android.content.Context
import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.Airship
import ch.nzz.vamp.data.model.Notification
import ch.nzz.vamp.data.repository.AppPreferencesRepository
import ch.nzz.vamp.data.repository.ConfigRepository

/**
 * Default implementation for the [NotificationManager]
 */
class NotificationsService(
    val context: Context,
    val configRepository: ConfigRepository,
    val appPreferencesRepository: AppPreferencesRepository,
    val airshipService: AirshipService
) : NotificationManager {

    override suspend fun getNotificationsSettings(): List<List<Notification>> {
        val config = configRepository.fetchAppConfig()
        // Defaults to 0, so the first load stores 1; loads started by the setter and by submit
        // count as well.
        val newCount = appPreferencesRepository.getIntValue("on_boarding_count", 0) + 1
        appPreferencesRepository.putIntValue("on_boarding_count", newCount)
        // Each group becomes one flat list: every notification, followed by its sub-items after
        // merging.
        return config.airship.notificationSettings.map { setting ->
            val list = mutableListOf<Notification>()
            setting.forEach { notification ->
                list.add(notification)
                // populate notifications subitems
                val childItems = notification.subItems
                // The user value is read from the preference under the item's key and falls back
                // to the configured default value.
                childItems?.forEach { childItem ->
                    childItem.state.userValue = appPreferencesRepository.getBooleanValue(
                        childItem.state.key,
                        childItem.state.value
                    )
                }
                // Merging reorders this mutable copy, and the copy's items are what get appended.
                childItems?.toMutableList()?.let {
                    // merge notification channels
                    NotificationManager.MERGED_CHANNELS.forEach outer@{ (key, _) ->
                        val existingIndex = it.indexOfFirst { item ->
                            item.state.key.equals(key, ignoreCase = true)
                        }
                        // Example: for sub-items "Wirtschaft" and "finanzen", key "wirtschaft"
                        // matches index 0. That item is replaced by "Wirtschaft|finanzen". Key
                        // "finanzen" then matches index 1, and that item is removed without being
                        // re-added, because the merged title already exists.
                        if (existingIndex != -1) {
                            val existing = it.removeAt(existingIndex)
                            var newKey = existing.state.key
                            // The key is joined with "|" so that the setter can split it again,
                            // while the title is joined with a localized separator.
                            val newTitle = NotificationManager.MERGED_CHANNELS[key]?.let { channels ->
                                newKey = channels.joinToString(separator = NotificationManager.MERGED_CHANNELS_KEY_SEPARATOR)
                                channels.joinToString(
                                    separator = context.getString(R.string.onboarding_merged_channels_separator)
                                )
                            } ?: existing.title
                            // The merged item keeps the default and user value of the item it
                            // replaces.
                            val existingAfterMerge = Airship.NotificationSetting.SubItem(
                                Airship.NotificationSetting.SubItem.State(
                                    newKey,
                                    existing.state.value,
                                    existing.state.userValue
                                ),
                                newTitle
                            )
                            // the merged channel is added only once
                            if (it.none { item -> item.title == newTitle }) {
                                // It is inserted at the removed item's position, which keeps the
                                // original order.
                                it.add(existingIndex, existingAfterMerge)
                            }
                        }
                    }
                    list.addAll(it)
                }
                // populate notification configuration
                notification.configuration?.let { configuration ->
                    configuration.userValue =
                        appPreferencesRepository.getBooleanValue(configuration.key, configuration.value)
                }
            }
            list
        }
    }

    override suspend fun setUserNotificationSettings(
        key: String,
        value: Boolean,
        notificationsList: List<List<Notification>>
    ): List<List<Notification>> {
        // Example: "Wirtschaft|finanzen" stores the value under "Wirtschaft" and "finanzen". A key
        // without "|" stores it only under itself.
        key.split(NotificationManager.MERGED_CHANNELS_KEY_SEPARATOR).forEach {
            appPreferencesRepository.putBooleanValue(it, value)
        }
        // The passed list is ignored, and the result is rebuilt from the config and the
        // preferences.
        return getNotificationsSettings()
    }

    override suspend fun submit() {
        val updated = getNotificationsSettings()
        // The tags come from settings loaded after every stored change.
        airshipService.registerTags(updated)
        appPreferencesRepository.putBooleanValue("on_boarding_submitted", true)
    }
}
