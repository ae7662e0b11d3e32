/*
 * Logs under the VAMP tag that the bookmark-remove WebView script finished for this url, ignoring
 * the returned value.
 */
package ch.nzz.vamp.presentation.ui.webview

import android.webkit.ValueCallback
import timber.log.Timber

class BookmarkRemoveCallback(private val url: String) : ValueCallback<String> {

    override fun onReceiveValue(value: String?) {
        Timber.tag("VAMP").d("WebView bookmark ${url} remove callback")
    }
}
