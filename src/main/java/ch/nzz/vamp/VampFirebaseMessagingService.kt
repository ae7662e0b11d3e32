/*
 * Receives Firebase push messages, hands each one to Airship first, then pulls alert text and a
 * link target out of the message data. For banner payloads it re-sends them as a broadcast whose
 * extras use MainActivity.NotificationBroadcastReceiver's keys; new tokens are only forwarded to
 * Airship.
 */
package ch.nzz.vamp

import android.content.Intent

import ch.nzz.vamp.data.model.PushPayload

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.urbanairship.push.fcm.AirshipFirebaseIntegration

import timber.log.Timber

class VampFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        AirshipFirebaseIntegration.processMessageSync(this.applicationContext, message)

        for (key in message.data.keys) {
            Timber.d("NOTIFICATION data: $key = ${message.data[key]}")
        }
        // The in-app JSON is preferred over the actions JSON; if neither key is present, payload
        // stays null and only the plain ALERT value can supply text.
        val properties =
            message.data["com.urbanairship.in_app"] ?: message.data["com.urbanairship.actions"]
        val payload: PushPayload? = properties?.let {
            Gson().fromJson(it, PushPayload::class.java)
        }
        val pushAlert = message.data["com.urbanairship.push.ALERT"]
        var alert =
            payload?.display?.alert ?: pushAlert
        // Lookup runs from most to least specific: click deeplink, click url, actions deeplink,
        // actions url, then top-level deeplink and url; the first non-null wins.
        val deeplink = payload?.actions?.onClick?.deeplink
            ?: payload?.actions?.onClick?.url
            ?: payload?.actions?.deeplink
            ?: payload?.actions?.url
            ?: payload?.deeplink
            ?: payload?.url

        // An empty display alert, not only a null one, falls back to the plain ALERT value.
        if (alert.isNullOrEmpty()) {
            alert = pushAlert
        }

        Timber.d("Notification in app with message = $alert, action = $deeplink")
        // A broadcast goes out only when an alert exists and the display type is exactly "banner";
        // every other message, even one with text, is logged as an error.
        if (alert != null && payload?.display?.type == "banner") {
            // The action is the URL scheme resource plus a fixed suffix, so a receiver must
            // register for that same composed string.
            val intent = Intent(getString(R.string.deeplink_url_scheme) + ".NOTIFICATION_INTENT_BROADCAST_ACTION")
            intent.putExtra(MainActivity.NotificationBroadcastReceiver.NOTIFICATION_MESSAGE, alert)
            deeplink?.let {
                intent.putExtra(MainActivity.NotificationBroadcastReceiver.NOTIFICATION_ACTION, deeplink)
            }
            applicationContext.sendBroadcast(intent)
        } else {
            Timber.e(Exception("Push notification with empty message"))
        }
    }

    override fun onNewToken(token: String) {
        AirshipFirebaseIntegration.processNewToken(this.applicationContext)
    }
}
