/*
 * When the WebView script returns, clears the stored referring element, whatever value came back.
 */
package ch.nzz.vamp.presentation.ui.webview

import android.webkit.ValueCallback
import ch.nzz.vamp.data.domain.tracking.ReferringElementTracking

object ReferringCleanCallback : ValueCallback<String> {

    override fun onReceiveValue(value: String?) {
        ReferringElementTracking.cleanReferringElement()
    }
}
