package ch.nzz.vamp.data

import ch.nzz.vamp.VampApp
import ch.nzz.vamp.data.domain.NotificationManager
import ch.nzz.vamp.data.domain.ThunderManager
import ch.nzz.vamp.data.model.Airship
import ch.nzz.vamp.data.model.FeedbackElement
import ch.nzz.vamp.data.model.NotificationActionType
import ch.nzz.vamp.data.model.PayWall
import ch.nzz.vamp.data.model.SemiDisruptiveOverlay
import ch.nzz.vamp.data.model.StickyBar
import ch.nzz.vamp.data.model.TrackingObject
import ch.nzz.vamp.objects.ThunderElement
import ch.nzz.vamp.tracking.Tracker
import ch.nzz.vamp.tracking.TrackingManager
import com.urbanairship.UAirship
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ThunderAndNotificationsTest : DataLayerTest() {

    @Test
    fun fetchesEachConversionElementAndANotification() {
        val thunder = get<ThunderManager>()
        // The unknown id brings no element, so four come back, in the order the map lists the
        // known ids.
        val elements = await {
            thunder.getElements(
                mapOf(
                    "soz-paywall-digital" to ThunderElement.PAY_WALL,
                    "soz-sticky-register" to ThunderElement.STICKY_BAR,
                    "soz-overlay-app" to ThunderElement.SEMI_DISRUPTIVE_OVERLAY,
                    "soz-feedback-article" to ThunderElement.FEEDBACK,
                    "unbekannt" to ThunderElement.PAY_WALL
                )
            )
        }!!
        assertEquals(listOf("paywall", "stickybar", "semidisruptive", "feedback"), elements.map { it.type })
        assertTrue(elements[0].settings is PayWall)
        assertTrue(elements[1].settings is StickyBar)
        assertTrue(elements[2].settings is SemiDisruptiveOverlay)
        assertTrue(elements[3].settings is FeedbackElement)

        val notification = await { thunder.getNotification(NotificationActionType.LOGIN) }!!
        assertEquals("Sie sind jetzt angemeldet.", notification.settings?.text)
    }

    @Test
    fun savesNotificationSettingsAndSubmitsThemAsAirshipTags() {
        val notifications = get<NotificationManager>()
        var settings = await { notifications.getNotificationsSettings() }
        // Each call takes the settings returned by the one before, so both changes survive in the
        // final value.
        settings = await { notifications.setUserNotificationSettings("Wirtschaft|finanzen", true, settings) }
        settings = await { notifications.setUserNotificationSettings("breaking", false, settings) }
        val merged = settings.flatten().filterIsInstance<Airship.NotificationSetting.SubItem>()
        assertTrue(merged.single { it.state.key == "Wirtschaft|finanzen" }.state.userValue)

        await { notifications.submit() }
        val tags = UAirship.shared().channel.tags
        // The key "Wirtschaft|finanzen" shows up as two tags split at the bar, while "breaking",
        // switched off, gives no tag.
        assertTrue(tags.containsAll(listOf("Wirtschaft", "finanzen", "push_enabled", "region")))
        assertFalse(tags.contains("breaking"))
    }

    @Test
    fun sendsEachQueuedTrackingObjectOnce() {
        val sent = mutableListOf<TrackingObject>()
        val callbacks = ArrayDeque<Tracker.Callback>()
        // Records each object and keeps its callback, so nothing counts as delivered until the
        // test answers.
        val tracker = object : Tracker {
            override fun trackEvent(trackingObject: TrackingObject, callback: Tracker.Callback): Boolean {
                sent.add(trackingObject)
                callbacks.add(callback)
                return true
            }
        }
        val trackingManager = get<TrackingManager>()
        trackingManager.addBookmark("ld.1234", "Titel", true)
        // Events recorded before startTracking are held, not sent.
        assertTrue(sent.isEmpty())
        trackingManager.startTracking(tracker)
        // the share is queued while the bookmark is on its way
        trackingManager.share("ld.1234", "Titel", false)
        // Answering each callback releases the next queued object, so the loop ends once all have
        // been sent, and each appears exactly once in the list.
        while (callbacks.isNotEmpty()) callbacks.removeFirst().trackedSuccessfully()
        assertEquals(listOf("bookmarks", "social shares"), sent.map { it.event.category.primaryCategory })
        assertEquals("ld.1234", sent[0].component.componentInfo.componentID)
    }
}
