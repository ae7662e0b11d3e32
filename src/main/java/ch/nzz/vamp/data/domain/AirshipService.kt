/*
 * Turns the reader's notification settings into Airship channel tags, gathering every addition and
 * removal in one editor before applying them.
 */
package ch.nzz.vamp.data.domain

import ch.nzz.vamp.data.model.Airship
import ch.nzz.vamp.data.model.Notification
import com.urbanairship.UAirship

/**
 * Sends the reader's notification settings to Airship as channel tags.
 */
class AirshipService {

    /**
     * A setting without configuration changes no tag. A SubItem key is split on the separator, so
     * a key "a<separator>b" with userValue true adds both tags a and b.
     */
    fun registerTags(notifications: List<List<Notification>>) {
        val editor = UAirship.shared().channel.editTags()
        notifications.flatten().forEach { notification ->
            when (notification) {
                is Airship.NotificationSetting -> notification.configuration?.let {
                    if (it.userValue) editor.addTag(it.key) else editor.removeTag(it.key)
                }
                is Airship.NotificationSetting.SubItem -> notification.state.key
                    .split(NotificationManager.MERGED_CHANNELS_KEY_SEPARATOR)
                    .forEach { key ->
                        if (notification.state.userValue) editor.addTag(key) else editor.removeTag(key)
                    }
            }
        }
        // Edits take effect only here, all together.
        editor.apply()
    }
}
