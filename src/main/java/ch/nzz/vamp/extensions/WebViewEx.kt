package ch.nzz.vamp.extensions

import android.webkit.WebView
import android.webkit.WebViewClient

// A page of the app's own site that failed to load is not left half shown
fun WebViewClient.handleError(webview: WebView?) {
    webview?.stopLoading()
    webview?.loadUrl("about:blank")
}
