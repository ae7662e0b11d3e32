/*
 * Checks the image gallery that a navigate message from the page opens. The counter, caption and
 * author views follow the pager's position, and a tap opens the picture in a zoomable overlay. A
 * simulated two-finger pinch scales the image there. Going back returns the gallery to the
 * overlay's last position. The single test's steps must run in order, because each one starts from
 * the screen the previous one left.
 */
package ch.nzz.vamp.features

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.MotionEvent.PointerCoords
import android.view.MotionEvent.PointerProperties
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import ch.nzz.vamp.AppTest
import ch.nzz.vamp.R
import ch.nzz.vamp.gallery.gallery.GalleryFragment
import ch.nzz.vamp.gallery.imageoverlay.ImageOverlayFragment
import ch.nzz.vamp.home.HomeFragment
import com.facebook.samples.zoomable.ZoomableDraweeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class GalleryTest : AppTest() {

    // the third picture has neither caption nor authors
    private val images = (1..3).joinToString(",") {
        // joinToString puts commas between the entries but no brackets, so the message adds the [
        // ] around $images. For it = 1 the entry has url bild1.jpg, captionHtml "Bild 1" and
        // authors "SZ".
        if (it == 3) """{"url":"http://localhost:8765/news/bild3.jpg"}"""
        else """{"url":"http://localhost:8765/news/bild$it.jpg","captionHtml":"Bild $it","authors":"SZ"}"""
    }

    /**
     * The counter shows position plus one over the count, so selectedImage 2 reads "3 / 3".
     */
    private fun counter() = view<TextView>(R.id.activity_gallery_image_counter).text.toString()

    /** The position of the picture that the gallery's pager shows. */
    private fun shownPicture() = ((view<ViewPager2>(R.id.activity_gallery_viewpager).getChildAt(0) as RecyclerView)
        .layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()

    /** The host's touch events of two fingers that move apart by [span] pixels. */
    private fun pinch(view: View, span: Float) {
        // All events share one down time, and each step adds 20 ms to the event time, so step 10
        // is 200 ms after the down.
        val time = SystemClock.uptimeMillis()
        val properties = Array(2) { PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        // At step s the two fingers sit at 150 ∓ (40 + span·s/10). With span 200 each finger is 40
        // px from the centre at step 0 and 240 px at step 10, so the gap grows from 80 px to 480
        // px.
        fun event(action: Int, pointers: Int, step: Int) = MotionEvent.obtain(time, time + step * 20L, action, pointers, properties,
            Array(pointers) { i -> PointerCoords().apply { x = 150f + (if (i == 0) -1 else 1) * (40f + span * step / 10); y = 200f } },
            0, 0, 1f, 1f, 0, 0, 0, 0)
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 1, 0))
        // The second finger's down and up carry pointer index 1 shifted into the action, so the
        // event tells which pointer changed. The first ACTION_DOWN and the final ACTION_UP carry
        // one pointer only.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 0))
        for (step in 1..10) view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 2, step))
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 10))
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 1, 10))
    }

    @Test
    fun opensSwipesZoomsAnImageAndGoesBack() {
        start()
        post("""{"type":"navigate","payload":{"to":"gallery","galleryData":{"images":[$images],"selectedImage":2,
            "articleTitle":"Aare","sharingUrl":"https://www.solothurnerzeitung.ch/ld.1002"}}}""")
        waitUntil { activity.currentFragment is GalleryFragment }
        assertEquals("3 / 3", counter())
        assertEquals(2, shownPicture())
        // The third picture has no captionHtml, so its caption view is hidden rather than shown
        // empty.
        assertFalse(view<View>(R.id.activity_gallery_image_caption).isShown)

        val pager = view<ViewPager2>(R.id.activity_gallery_viewpager)
        // Setting currentItem moves the pager without a gesture. The counter and caption update
        // later, hence the wait for both.
        pager.currentItem = 1
        waitUntil { counter() == "2 / 3" && view<TextView>(R.id.activity_gallery_image_caption).text.toString() == "Bild 2" }
        assertTrue(view<View>(R.id.activity_gallery_image_caption).isShown && view<View>(R.id.activity_gallery_image_author).isShown)

        // a tap on the image opens it on its own, where it zooms
        waitFor { find<View> { it.id == R.id.gallery_image_view && it.isShown && it.getGlobalVisibleRect(android.graphics.Rect()) } }.performClick()
        // Advancing the main looper's clock by 300 ms lets work that the tap posted with a delay
        // run before the fragment check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        waitUntil { activity.currentFragment is ImageOverlayFragment }
        val overlay = view<ViewPager2>(R.id.activity_image_overlay_pager)
        // The overlay opens on the tapped picture, index 1.
        assertEquals(1, overlay.currentItem)
        val image = waitFor { find<ZoomableDraweeView> { it.getGlobalVisibleRect(android.graphics.Rect()) } }
        pinch(image, 200f)
        // The assertion reads the view's own scaleX, so the pinch has to scale the view itself.
        assertTrue(image.scaleX > 1.5f)

        // Moving the overlay to index 2 before going back checks that the gallery picks up the
        // overlay's last position: "3 / 3" and pager position 2.
        overlay.currentItem = 2
        activity.onBackPressed()
        waitUntil { activity.currentFragment is GalleryFragment && counter() == "3 / 3" }
        assertEquals(2, shownPicture())
        // The close button leaves the gallery for the home screen.
        click(R.id.activity_gallery_image_close_btn)
        waitUntil { activity.currentFragment is HomeFragment }
    }
}
