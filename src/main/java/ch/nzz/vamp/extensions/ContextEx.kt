/*
 * Context helpers that open a URL in a viewer app and share an article link through a chooser.
 */
package ch.nzz.vamp.extensions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import timber.log.Timber

fun Context.openBrowser(url: String) {
    // NEW_TASK lets a non-Activity context start it; a missing handler is logged instead of
    // crashing.
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Timber.tag("VAMP").e(e)
    }
}

fun Context.shareArticle(url: String, title: String) {
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_SUBJECT, title)
        // A blank title leaves only the URL; otherwise title and URL go on separate lines.
        putExtra(Intent.EXTRA_TEXT, if (title.isBlank()) url else "$title\n$url")
    }
    startActivity(Intent.createChooser(intent, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
