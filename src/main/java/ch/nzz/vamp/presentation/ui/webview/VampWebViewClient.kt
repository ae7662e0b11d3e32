/*
 * Connects the fragment's web view to app config and user state. Load errors are reported only for
 * URLs under the configured web view URL. Basic-auth challenges are answered with configured
 * credentials only for that URL's host. Links leaving the current page for a non-NZZ host open in
 * the external browser. The `user` and `pageLoaded` fields are shared: both `user` assignment and
 * `onPageFinished` call `injectUserData`, which acts only once both are present, so either may
 * arrive first and each later event re-injects the script.
 */
package ch.nzz.vamp.presentation.ui.webview

import android.os.Build
import android.webkit.HttpAuthHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.RequiresApi
import androidx.core.net.toUri

import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.AnonymousUser
import ch.nzz.vamp.data.model.AuthenticatedUser
import ch.nzz.vamp.data.model.CountryModel
import ch.nzz.vamp.data.model.User
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.extensions.handleError
import ch.nzz.vamp.extensions.isNZZDomain
import ch.nzz.vamp.extensions.isSameUrl
import ch.nzz.vamp.extensions.openBrowser
import ch.nzz.vamp.utils.AppUtils
import ch.nzz.vamp.utils.getMd5

import org.json.JSONObject

import timber.log.Timber

class VampWebViewClient(val webviewFragment: WebviewFragment, val configRepository: ConfigRepository) : WebViewClient() {

    /**
     * Every assignment re-runs the injection, even of the same user; assigning null injects
     * nothing because `injectUserData` skips a null user.
     */
    var user: User? = null
        set(value) {
            field = value
            injectUserData()
        }

    /**
     * Within this class only `onPageFinished` sets it, and nothing here sets it back to false.
     */
    var pageLoaded = false

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onReceivedError(webview: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // Prefix match against the configured URL; with no configured URL the prefix is "" and
        // every request URL matches.
        if (request?.url?.toString()?.startsWith(configRepository.config?.general?.webview?.url ?: "") == true) {
            Timber.e(Exception("WebViewError url ${request.url ?: "UNK URL"} - error: ${error?.description ?: "UNK DESC"} [${error?.errorCode ?: "UNK CODE"}]"))
            handleError(webview)
        }
    }

    /**
     * Pre-Marshmallow variant that applies the same prefix filter to the failing URL string.
     */
    override fun onReceivedError(webview: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        if ((failingUrl)?.startsWith(configRepository.config?.general?.webview?.url ?: "") == true) {
            val exception = Exception("WebViewError url $failingUrl - error: ${description ?:"UNK DESC"} [${errorCode}]")
            Timber.e(exception)
            handleError(webview)
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        pageLoaded = true
        injectUserData()
    }

    override fun onReceivedHttpAuthRequest(view: android.webkit.WebView?, handler: android.webkit.HttpAuthHandler, host: String?, realm: String?) {
        Timber.tag("VAMP").d("webview basic auth")
        // the configured login only goes to the configured web view host
        if (host != null && host == configRepository.config?.general?.webview?.url?.toUri()?.host) {
            // Missing login or password values are passed to `proceed` as null.
            handler.proceed(configRepository.config?.general?.webview?.login, configRepository.config?.general?.webview?.password)
        } else {
            // Other hosts get the default `WebViewClient` handling, so they never see the
            // configured credentials.
            super.onReceivedHttpAuthRequest(view, handler, host, realm)
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        val uri = url?.toUri()

        // For example, a link to another page on a non-NZZ host goes to the browser, while
        // reloading the current URL stays in the web view.
        if (!webviewFragment.currentUrl.isSameUrl(url) && !uri?.host.isNZZDomain()) {
            url?.let { webviewFragment.activity?.openBrowser(it) }
            // Returning true stops the web view from loading the URL itself.
            return true
        }

        // False lets the web view load the URL normally.
        return false
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val uri = request?.url?.toString()?.toUri()

        // Redirects always stay in the web view, so a server redirect to another host is not sent
        // to the external browser; the other two tests match the legacy overload.
        if (request?.isRedirect == true || webviewFragment.currentUrl.isSameUrl(request?.url?.toString()) || uri?.host.isNZZDomain()) {
            return false
        }

        // Every other request opens in the browser; if the fragment has no activity, the link is
        // dropped, but true is still returned.
        request?.url?.toString()?.let { webviewFragment.activity?.openBrowser(it) }

        return true
    }

    // Pushes the user profile and page settings into the loaded page once both are available
    fun injectUserData() {
        // Until the first page finishes, there is no document to receive the script.
        if (pageLoaded) {
            // A null user means nothing is injected; a later `user` assignment retries.
            user?.let { user ->
                val whatsAppInstalled = AppUtils().isWhatsAppInstalled()

                // Authenticated users get the full profile, user actions and bookmarks. Any other
                // user gets empty identifiers and empty arrays. Both paths fall back to CH when
                // the country is UNKNOWN.
                val userJson = when (user) {
                    is AuthenticatedUser -> {
                        // A null tracking id is written as an empty JSON string rather than
                        // omitted.
                        val trackingId = user.trackingId ?: ""
                        val userActions = if (user.userActions.isNotEmpty()) {
                            // Quotes each action and joins them, so ["a", "b"] becomes "a", "b"
                            // inside the `parameters` array.
                            user.userActions.joinToString("\", \"", "\"", "\"")
                        } else ""
                        // Empty when config or the c1 section is absent.
                        val subscriptionStatusSite = configRepository.config?.c1?.subscriptionStatusSite
                                ?: ""

                        """
            var user =
            [
                {
                    "profile": [{
                        "profileInfo": {
                            "profileID": "${user.userId}",
                            "userHash": "${user.email.getMd5()}"
                        },
                        "attributes": {
                            "c1": {
                                "trackingID": "$trackingId",
                                "sessionID": "${user.serviceSessionId}",
                                "subscriptionStatus": ${user.isSubscriber()},
                                "subscriptionStatusStore": "true",
                                "subscriptionStatusSite": "$subscriptionStatusSite",
                                "clientCountryCode": "${if (user.country != CountryModel.UNKNOWN) user.country?.type else CountryModel.CH.type}",
                                "clientRegionCode": "${user.region?.key?.takeIf { !it.isBlank() } ?: ""}",
                                "hasTrial": ${user.hasTrial},
                                "hasAdFree": ${user.hasAdFree(configRepository)},
                                "optins": {
                                    "c1LegalPer": ${user.c1LegalPer}
                                },
                                "actionGroups": {
                                    "cmsSnippet": {
                                        "parameters": [
                                            $userActions
                                        ]
                                    }
                                }
                            }
                        }
                    }]
                }
            ];
            window.vamp = window.vamp || {};
            window.vamp.isWhatsAppInstalled = $whatsAppInstalled;
            window.digitalData = window.digitalData || {};
            window.digitalData.user = user;
            if (!window.dS || !window.dS.ingress) {
                window.dS = {ingress: {app: {}}}
            }
            window.dS.ingress.app = window.dS.ingress.app || { "version": "5.1.00(50100)" };
            window.vamp.bookmarks = [${user.bookmarks.joinToString(separator = ",") { "\"$it\"" }}];
            """
                    }
                    else -> {

                        """
            var user =
            [
                {
                    "profile": [{
                        "profileInfo": {
                            "profileID": "",
                            "userHash": null
                        },
                        "attributes": {
                            "c1": {
                                "trackingID": "",
                                "sessionID": "",
                                "subscriptionStatus": "false",
                                "clientCountryCode": "${((user as? AnonymousUser)?.country?.takeIf { it != CountryModel.UNKNOWN } ?: CountryModel.CH).type}",
                                "clientRegionCode": "${(user as? AnonymousUser)?.region?.key?.takeIf { !it.isBlank() } ?: ""}",
                                "actionGroups": {
                                    "cmsSnippet": {
                                        "parameters": [
                                        ]
                                    }
                                }
                            }
                        }
                    }]
                }
            ];
            window.vamp = window.vamp || {};
            window.vamp.isWhatsAppInstalled = $whatsAppInstalled;
            window.digitalData = window.digitalData || {};
            window.digitalData.user = user;
            if (!window.dS || !window.dS.ingress) {
                window.dS = {ingress: {app: {}}}
            }
            window.dS.ingress.app = window.dS.ingress.app || { "version": "5.1.00(50100)" };
            window.vamp.bookmarks = [];
            """
                    }
                }

                // The script runs as an immediately invoked function. User data and the page paths
                // are set before `appDataReady` is dispatched, so listeners read complete data.
                // The body's top padding is set to the fragment's `heightSize` in pixels.
                val appReady = "javascript:(function() { " +
                        userJson +
                        " window.nzzFirebase = window.nzzFirebase || {}; " +
                        " window.nzzFirebase.pages = { " +
                        "     'leserReporter': '${configRepository.config?.general?.pages?.leserReporter ?: ""}', " +
                        "     'leserBildUpload': '${configRepository.config?.general?.pages?.leserBildUpload ?: ""}' " +
                        " }; " +
                        " console.log('Action: appready'); " +
                        " window.dispatchEvent(new Event('appDataReady')); " +
                        " document.body.style.paddingTop = '${webviewFragment.heightSize}px'; " +
                        "})()"
                Timber.d(appReady)
                // The web view is looked up on each call; if the fragment's view is gone, the
                // script is silently not run.
                webviewFragment.view?.findViewById<WebView>(R.id.webview)?.loadUrl(appReady)

                // Both user types can carry a municipality; for other user types it is null.
                val currentGemeinde = (user as? AnonymousUser)?.gemeinde ?: (user as? AuthenticatedUser)?.gemeinde
                // Without an id, no `setMunicipality` event is sent.
                if (currentGemeinde != null && currentGemeinde.id != null) {
                    // `JSONObject.quote` turns each value into an escaped string literal, so
                    // quotes in names cannot break the generated script.
                    webviewFragment.view?.findViewById<WebView>(R.id.webview)?.evaluateJavascript(
                            "javascript:(function() { " +
                                    " window.dispatchEvent(new CustomEvent('setMunicipality', { detail: { municipality: { id: ${JSONObject.quote(currentGemeinde.id)}, name: ${JSONObject.quote(currentGemeinde.name)}, slug: ${JSONObject.quote(currentGemeinde.slug)} }}}));" +
                                    "})()"
                    ) {
                        // Runs after the script has been evaluated and only logs.
                        Timber.tag("VAMP").d("WebView set gemeinde ${currentGemeinde.name} callback")
                    }
                }
            }
        }
    }

}
