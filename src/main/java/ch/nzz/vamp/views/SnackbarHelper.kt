/*
 * Builds and shows a short Snackbar for a notification response, and does nothing when the
 * response has no notification element. Message and action texts pass through fromHtml, and a null
 * text becomes an empty string. When the element asks for a follow-up action, the response's
 * action type decides which optional callback the action click reaches; a callback passed as null
 * has no effect.
 */
package ch.nzz.vamp.views

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.CountryModel
import ch.nzz.vamp.data.model.NotificationActionType
import ch.nzz.vamp.data.model.NotificationResponse
import ch.nzz.vamp.extensions.fromHtml

import com.google.android.material.snackbar.Snackbar

fun showSnackbar(
    view: View,
    notificationResponse: NotificationResponse,
    anchor: View?,
    bookmarksListOpener: BookmarksListOpener? = null,
    countryChanger: CountryChanger? = null,
    loginOpener: LoginOpener? = null
) {
    val notificationElement = notificationResponse.notificationElement

    if (notificationElement != null) {
        val text = notificationElement.text?.fromHtml() ?: ""
        val snackbar = Snackbar.make(
            view,
            text,
            Snackbar.LENGTH_SHORT
        )

        anchor?.let {
            // Only anchor if visible
            if (anchor.visibility == View.VISIBLE) {
                snackbar.anchorView = anchor
            }
        }

        notificationElement.hasFollowUpAction?.let {
            // A null or false flag leaves the Snackbar with no action button.
            if (it) {
                snackbar.setAction(notificationElement.followUpActionText?.fromHtml() ?: "") {

                    // Each handled type maps to one callback; for example, GERMAN_TO_SWISS calls
                    // changeCountry(CountryModel.DE). Any other type does nothing beyond the
                    // Snackbar's own dismissal on an action click.
                    when (notificationResponse.action) {
                        NotificationActionType.BOOKMARK_ADD_SUCCESS -> {
                            notificationResponse.itemId?.let { itemId ->
                                bookmarksListOpener?.openBookmarks(itemId)
                            }
                        }
                        NotificationActionType.BOOKMARK_ANONYMOUS -> {
                            loginOpener?.openLogin()
                        }
                        NotificationActionType.GERMAN_TO_SWISS -> {
                            countryChanger?.changeCountry(CountryModel.DE)
                        }
                        NotificationActionType.SWISS_TO_GERMAN -> {
                            countryChanger?.changeCountry(CountryModel.CH)
                        }
                        else -> {}
                    }
                }
            }
        }
        // setActionTextColor returns the same Snackbar, so finalSnackbar keeps the anchor and
        // action set above.
        val finalSnackbar = snackbar.setActionTextColor(
            ContextCompat.getColor(
                view.context,
                R.color.snackbar_action
            )
        )

        // Enables multiline snackbar
        try {
            // If looking up the text view throws, the exception is swallowed and the message stays
            // on a single line.
            val textView = finalSnackbar.view.findViewById<View>(
                ch.nzz.vamp.R.id.snackbar_text
            ) as TextView?
            textView?.isSingleLine = false
        } catch (e: Exception) {
            // ignore any exceptions (if could not enable multiline)
        }
        finalSnackbar.show()
    }
}
