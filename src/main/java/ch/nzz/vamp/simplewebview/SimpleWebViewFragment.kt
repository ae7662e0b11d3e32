/*
 * Shows a single web page in a WebView with a toolbar title, a back button and pull-to-refresh. On
 * first creation the title and URL come from the navigation arguments; after recreation they come
 * from saved state, which onSaveInstanceState writes back. When a URL is present, onViewCreated
 * shows the progress overlay, configures the WebView, starts a performance measurement and loads
 * the page. simpleWebViewClient then stops the measurement and fades the overlay out when a page
 * finishes. It logs and handles load errors only for URLs under the configured web view prefix.
 */
package ch.nzz.vamp.simplewebview

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageButton

import androidx.annotation.RequiresApi
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import ch.nzz.vamp.R
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.extensions.handleError
import ch.nzz.vamp.utils.configureToolbar
import ch.nzz.vamp.utils.Performance
import ch.nzz.vamp.views.customfont.FontTextView

import org.koin.android.ext.android.inject

import timber.log.Timber

class SimpleWebViewFragment : Fragment() {

    companion object {
        /**
         * Keys for this fragment's own saved state, separate from the navigation argument names.
         */
        private const val BUNDLE_TITLE = "BUNDLE_TITLE"
        private const val BUNDLE_URL = "BUNDLE_URL"
    }

    private val args: SimpleWebViewFragmentArgs by navArgs()
    private val configRepository: ConfigRepository by inject()
    /**
     * Copied out of the arguments so they survive recreation; a null URL means nothing is loaded
     * and refresh does nothing.
     */
    private var title = ""
    private var url: String? = null
    /**
     * Stays null when there is no URL, so the safe call in onPageFinished then skips it.
     */
    private var performance : Performance? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.fragment_simple_web_view, container, false)

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        savedInstanceState.putString(BUNDLE_TITLE, title)
        savedInstanceState.putString(BUNDLE_URL, url)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Saved state takes precedence over the navigation arguments, so a recreated screen keeps
        // what it had; a missing saved title falls back to an empty string.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString(BUNDLE_TITLE, "")
            url = savedInstanceState.getString(BUNDLE_URL, null)
        } else {
            title = args.title
            url = args.url
        }

        configureToolbar(configRepository)
        requireView().findViewById<FontTextView>(R.id.toolbarTitle).text = title
        requireView().findViewById<ImageButton>(R.id.toolbarActionIcon).setOnClickListener {
            findNavController().popBackStack()
        }

        if (url != null) {
            showLoading()
            requireView().findViewById<WebView>(R.id.webView).visibility = View.VISIBLE
            requireView().findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
            requireView().findViewById<WebView>(R.id.webView).settings.loadWithOverviewMode = true
            requireView().findViewById<WebView>(R.id.webView).settings.allowFileAccessFromFileURLs = false
            requireView().findViewById<WebView>(R.id.webView).settings.allowUniversalAccessFromFileURLs = false
            requireView().findViewById<WebView>(R.id.webView).settings.domStorageEnabled = true
            requireView().findViewById<WebView>(R.id.webView).setBackgroundColor(Color.TRANSPARENT)
            requireView().findViewById<WebView>(R.id.webView).setLayerType(View.LAYER_TYPE_HARDWARE, null)
            requireView().findViewById<WebView>(R.id.webView).webViewClient = simpleWebViewClient
            performance = Performance(Performance.Event.WEBVIEW_SIMPLE).start()
            // url is a mutable property and cannot be smart-cast; the null check above is what
            // makes the !! hold.
            requireView().findViewById<WebView>(R.id.webView).loadUrl(url!!)
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            url?.let { requireView().findViewById<WebView>(R.id.webView).loadUrl(it) }
        }
        // The refresh spinner scales in and travels down to twice the toolbar height, e.g. 112 px
        // for a 56 px toolbar.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setProgressViewEndTarget(true, 2 * resources.getDimensionPixelSize(R.dimen.toolbarHeight))
    }

    private val simpleWebViewClient = object : WebViewClient() {
        @RequiresApi(Build.VERSION_CODES.M)
        override fun onReceivedError(webview: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            // Only errors whose URL starts with the configured web view URL are logged and
            // handled. If that setting is absent, the prefix is empty, every URL starts with it,
            // and so every error is handled.
            if(request?.url?.toString()?.startsWith(configRepository.config?.general?.webview?.url ?: "") == true) {
                Timber.e(Exception("WebViewError url ${request?.url ?: "UNK URL"} - error: ${error?.description ?: "UNK DESC"} [${error?.errorCode ?: "UNK CODE"}]"))
                handleError(webview)
            }
        }

        // Older callback with a plain error code and URL, used where the request-based overload
        // above is not available; it applies the same prefix rule.
        override fun onReceivedError(webview: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            if(failingUrl?.startsWith(configRepository.config?.general?.webview?.url ?: "") == true) {
                Timber.e(Exception("WebViewError url $failingUrl - error: ${description ?: "UNK DESC"} [$errorCode]"))
                handleError(webview)
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Stops the measurement started in onViewCreated, then clears both the overlay and the
            // pull-to-refresh spinner.
            performance?.stop()
            hideLoading()
        }
    }

    fun showLoading() {
        requireView().findViewById<FrameLayout>(R.id.webViewProgress).alpha = 1.0f
        requireView().findViewById<FrameLayout>(R.id.webViewProgress).visibility = View.VISIBLE
    }

    fun hideLoading() {
        // the page may finish loading after the screen is gone
        if (view == null) return
        // Resets to opaque before fading, so the 500 ms fade always starts from full alpha; the
        // overlay is hidden once the fade ends.
        requireView().findViewById<FrameLayout>(R.id.webViewProgress).alpha = 1f
        requireView().findViewById<FrameLayout>(R.id.webViewProgress).animate().alpha(0f).setDuration(500L).setInterpolator(
            DecelerateInterpolator()
        ).withEndAction {
            // the view may already be gone when the animation ends
            view?.findViewById<FrameLayout>(R.id.webViewProgress)?.let {
                it.isVisible = false
            }
        }.start()
        // Ends a spinner started by the refresh listener, since a refreshed page also reaches
        // onPageFinished.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
