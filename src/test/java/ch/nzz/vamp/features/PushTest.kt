/*
 * Hands two messages to the messaging service that Robolectric builds. The first is an in-app
 * message with a banner text and a click action; the second is a plain alert. The first must show
 * the in-app popup and, when tapped, start an activity whose data is the app's deeplink scheme
 * joined to the action's path. The second must show no popup.
 */
package ch.nzz.vamp.features

import android.widget.TextView
import ch.nzz.vamp.AppTest
import ch.nzz.vamp.R
import ch.nzz.vamp.VampFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class PushTest : AppTest() {

    @Test
    fun aDeliveredMessageShowsThePopupAndItsTapFollowsTheDeeplink() {
        start()
        // the host hands the message to the app's messaging service
        val service = Robolectric.buildService(VampFirebaseMessagingService::class.java).create().get()
        // The in-app payload is the JSON string under the com.urbanairship.in_app key: a banner
        // display with its alert text and an on_click action holding the path.
        service.onMessageReceived(RemoteMessage.Builder("push@gcm.googleapis.com")
            .addData("com.urbanairship.in_app",
                """{"display":{"type":"banner","alert":"Neu: Budget angenommen"},"actions":{"on_click":{"^d":"/ressort/solothurn"}}}""")
            .build())
        val message = waitFor { find<TextView> { it.id == R.id.notification_message } }
        assertEquals("Neu: Budget angenommen", message.text.toString())

        click(R.id.notification_tap_area)
        // The action's path "/ressort/solothurn" becomes the resource scheme plus
        // "://ressort/solothurn", with its leading slash folded into the "://".
        val link = shadowOf(activity).nextStartedActivity.data.toString()
        assertEquals(activity.getString(R.string.deeplink_url_scheme) + "://ressort/solothurn", link)

        // an ordinary push is not shown in the app, nor does it break it
        service.onMessageReceived(RemoteMessage.Builder("push@gcm.googleapis.com")
            .addData("com.urbanairship.push.ALERT", "Gemeinderat tagt").build())
        // Without idle, the null check could run before a wrongly shown popup had appeared.
        idle()
        assertNull(find<TextView> { it.id == R.id.notification_message })
    }
}
