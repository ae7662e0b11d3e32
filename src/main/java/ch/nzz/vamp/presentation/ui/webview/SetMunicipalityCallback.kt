/*
 * Logs under the VAMP tag the id and name of the municipality item once the WebView script that
 * set it returns; the script's value is ignored.
 */
package ch.nzz.vamp.presentation.ui.webview

import android.webkit.ValueCallback
import ch.nzz.vamp.data.model.Municipalities
import timber.log.Timber

class SetMunicipalityCallback(private val item: Municipalities.GemeindeItem) : ValueCallback<String> {

    override fun onReceiveValue(value: String?) {
        Timber.tag("VAMP").d("WebView set gemeinde ${item.id} - ${item.name} callback")
    }
}
