/*
 * Holds the push-notification setup read from JSON with Gson: development and production keys and
 * secrets, plus grouped notification settings. Each setting and sub-item keeps a JSON default
 * beside a mutable user choice.
 */
package ch.nzz.vamp.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Airship (
        @SerializedName("appKeyDevelopment")
        val appKeyDevelopment: String,
        @SerializedName("appKeyProduction")
        val appKeyProduction: String,
        @SerializedName("notificationSettings")
        val notificationSettings: List<List<NotificationSetting>>,
        @SerializedName("secretDevelopment")
        val secretDevelopment: String,
        @SerializedName("secretProduction")
        val secretProduction: String
) {
    data class NotificationSetting(
            @SerializedName("configuration")
            val configuration: Configuration?,
            @SerializedName("description")
            val description: String,
            @SerializedName("subItems")
            val subItems: List<SubItem>?,
            @SerializedName("title")
            val title: String
    ) : Notification() {
        data class Configuration(
                @SerializedName("key")
                val key: String,
                @SerializedName("default")
                val value: Boolean,
                @Expose
                var userValue: Boolean
        )
        data class SubItem(
                @SerializedName("state")
                val state: State,
                @SerializedName("title")
                val title: String
        ) : Notification() {
            /**
             * Same shape as Configuration, reached through a sub-item's state.
             */
            data class State(
                    @SerializedName("key")
                    val key: String,
                    @SerializedName("default")
                    val value: Boolean,
                    @Expose
                    var userValue: Boolean
            )
        }
    }
}
