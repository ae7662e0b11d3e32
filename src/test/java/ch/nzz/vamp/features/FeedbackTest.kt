/*
 * Drives the article feedback sheet from start to finish. After a login, a navigate message and an
 * articleLoaded message are posted the way the page's script posts them, which makes the sheet
 * appear. The test then rates the article, writes a text and sends it. Each stage waits for a
 * visible change before the next click, because the sheet's views change state asynchronously.
 */
package ch.nzz.vamp.features

import android.view.View
import android.widget.TextView
import ch.nzz.vamp.AppTest
import ch.nzz.vamp.R
import ch.nzz.vamp.views.feedbackelement.FeedbackBottomSheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class FeedbackTest : AppTest() {

    @Test
    fun ratesThenSendsTheTextAndThanks() {
        start()
        login("kaeufer@example.ch", "Olten-2024")
        post("""{"type":"navigate","payload":{"to":"article","id":"ld.1001","title":"Aare","metadata":{"fullUrl":"","channel":"Solothurn",
            "subChannel":"","subSubChannel":"","documentsUrls":["/solothurn/ld.1001"]}}}""")
        post("""{"type":"articleLoaded","payload":{"metadata":{"fullUrl":"","channel":"Solothurn","subChannel":"","subSubChannel":"",
            "nzzId":"ld.1001","nzzPath":"/solothurn/ld.1001","title":"Aare"}}}""")
        // The sheet is looked up by its fragment tag. Waiting first for the fragment and then for
        // its shown view keeps the assertions from reading views before the sheet is on screen.
        val sheet = waitFor { activity.supportFragmentManager.findFragmentByTag("FeedbackBottomSheet") as FeedbackBottomSheet? }
        val root = waitFor { sheet.view?.takeIf { it.isShown } }
        assertEquals("Wie hat Ihnen dieser Artikel gefallen?", root.findViewById<TextView>(R.id.message).text.toString())

        val confirm = root.findViewById<TextView>(R.id.confirm_button)
        assertFalse(confirm.isEnabled)
        // The click goes to the parent view of the TextView showing 4, not to the digit itself.
        // Until a rating is chosen the confirm button stays disabled, as asserted just above.
        find(TextView::class.java, { it.id == R.id.rate && it.text == "4" }, root)!!.let { it.parent as View }.performClick()
        waitUntil { confirm.isEnabled }
        confirm.performClick()
        // The first confirm turns the sheet into its text step: the edit field appears and the
        // button is relabelled with the send label.
        waitUntil { root.findViewById<View>(R.id.feedback_edit_text).isShown && confirm.text == activity.getString(R.string.send_button_label) }

        root.findViewById<TextView>(R.id.feedback_edit_text).text = "Mehr aus Olten"
        confirm.performClick()
        val snackbar = waitFor { find<TextView> { it.id == com.google.android.material.R.id.snackbar_text } }
        assertEquals("Danke für Ihr Feedback!", snackbar.text.toString())
        // Sending also dismisses the sheet, so its tag no longer resolves to a fragment.
        waitUntil { activity.supportFragmentManager.findFragmentByTag("FeedbackBottomSheet") == null }
    }
}
