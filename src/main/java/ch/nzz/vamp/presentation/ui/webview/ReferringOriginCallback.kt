/*
 * Stores the value returned by a WebView script as the referring element origin in
 * ReferringElementTracking.
 */
package ch.nzz.vamp.presentation.ui.webview

import android.webkit.ValueCallback
import ch.nzz.vamp.data.domain.tracking.ReferringElementTracking

object ReferringOriginCallback : ValueCallback<String> {

    override fun onReceiveValue(value: String?) {
        // Only the literal string "null" is skipped, which is what a script null result arrives
        // as; a Kotlin null still passes and is stored.
        if (value != "null") {
            ReferringElementTracking.referringElementOrigin = value
        }
    }
}
