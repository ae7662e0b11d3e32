/*
 * Hosts a WebView that loads a page URL taken from the fragment arguments, with a timestamp query
 * parameter and exported consent data added to it. loadPage is the single loading path. The user
 * observer, the article and department URL observers, swipe-to-refresh and addUrl all call it, and
 * it skips the load when the URL without its timestamp matches the last one loaded. For
 * non-article pages the inflated view is kept in rootView and handed back by onCreateView once the
 * page has finished, and usedPersistentView then stops observer-driven reloads. The native side
 * talks to the page through evaluateJavascript calls that dispatch window events or push into
 * window.digitalData, and the page talks back through a JSBridge and VampWebViewClient.
 */
package ch.nzz.vamp.presentation.ui.webview

import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ch.azmediech.azmedien.az_live_solothurn.R
import ch.nzz.vamp.MainViewModel
import ch.nzz.vamp.data.model.AuthenticatedUser
import ch.nzz.vamp.data.model.Municipalities
import ch.nzz.vamp.data.model.TrackingObject
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.data.repository.ProfileManager
import ch.nzz.vamp.extensions.formatBookmarkId
import ch.nzz.vamp.extensions.toFullUrl
import ch.nzz.vamp.home.HomeFragment
import ch.nzz.vamp.tracking.Tracker
import ch.nzz.vamp.tracking.TrackingManager
import ch.nzz.vamp.utils.Performance
import kotlin.math.abs
import net.consentmanager.sdk.CMPConsentTool
import org.json.JSONObject
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

/**
 * Implements Tracker so a TrackingManager can push tracking events into the page, and
 * ContextMenuListener so the JSBridge can switch the shown URL.
 */
class WebviewFragment : Fragment(), Tracker, JSBridge.ContextMenuListener {

    companion object {
        val TAG = WebviewFragment::class.java.toString()
        const val URL_PARAM_KEY = "URL_PARAM"
        const val ID_PARAM_KEY = "ID_PARAM"
        const val WITH_TABBAR_PARAM_KEY = "WITH_TABBAR_PARAM"
        const val IS_ARTICLE_KEY = "IS_ARTICLE"
        /**
         * Private key, so the department flag can only be set through newInstance.
         */
        private const val IS_DEPARTMENT = "IS_DEPARTMENT"

        const val BASE_STARTSEITE_URL = "/startseite"

        /**
         * Puts all five values into the arguments. After recreation, only the URL, id and tabbar
         * flag come from saved state; the article and department flags are always read from these
         * arguments.
         */
        fun newInstance(
                url: String,
                withTabbar: Boolean,
                id: String = "",
                article: Boolean = false,
                department: Boolean = false
        ): WebviewFragment {
            return WebviewFragment().apply {
                arguments = bundleOf(
                        URL_PARAM_KEY to url,
                        ID_PARAM_KEY to id,
                        WITH_TABBAR_PARAM_KEY to withTabbar,
                        IS_ARTICLE_KEY to article,
                        IS_DEPARTMENT to department
                )
            }
        }
    }

    /**
     * View kept across view recreation, only for non-article pages. onDestroy clears it, and so
     * does onDestroyView when the page has not finished.
     */
    private var rootView: View? = null
    /**
     * True while onCreateView has returned the kept view; the observers then skip loadPage.
     * loadPage and onDestroyView reset it.
     */
    private var usedPersistentView = false

    private lateinit var webView: WebView
    private lateinit var vampWebViewClient: VampWebViewClient
    private lateinit var webViewProgress: View
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private var isArticle = false
    private var isDepartment = false
    /**
     * Set by the article URL observer. On article pages loadPage refuses to load until it is true.
     */
    private var isCurrentlyDisplayedArticle = false
    private var isCurrentlyDisplayedDepartment = false
    /**
     * Last vertical scroll offset, from the scroll listener or from saved state; pageCompleted
     * applies it again.
     */
    private var scroll = 0
    /**
     * Set by pageCompleted and never reset in this class, so a kept view stays reusable until
     * onDestroy.
     */
    private var pageFinished = false

    private var performance: Performance? = null
    private val mainViewModel: MainViewModel by sharedViewModel()

    private val configRepository: ConfigRepository by inject()

    private val profileManager: ProfileManager by inject()

    private val trackingManager: TrackingManager by inject()

    /**
     * Page URL without the timestamp and consent fragment that loadPage adds.
     */
    var currentUrl = ""
        private set

    private var articleId = ""


    private var withTabbar = true

    /**
     * Vertical translation of the parent's header toolbar, cut to an int; it is 0 when the parent
     * has no view or no toolbar.
     */
    private val toolbarTranslation: Int
        get() {
            val parent = parentFragment as HomeFragment?
            val toolbarView = parent?.view?.findViewById<View>(R.id.headerToolbar)
            return toolbarView?.translationY?.toInt() ?: 0
        }

    private fun buildUrlWithConsent(): String {
        return try {
            // Epoch seconds, so two builds a second apart differ; for that reason comparisons go
            // through stripTimestamp.
            val timestamp = System.currentTimeMillis() / 1000L

            val uriBuilder = Uri.parse(currentUrl).buildUpon()

            uriBuilder.appendQueryParameter("timestamp", timestamp.toString())

            val finalConsentString = CMPConsentTool.exportCMPData(requireContext())

            val urlWithTimestamp = uriBuilder.build().toString()

            "$urlWithTimestamp#cmpimport=$finalConsentString"
        } catch (e: Exception) {
            currentUrl
        }
    }

    /**
     * Whether loadPage has issued a load. addUrl and pull-to-refresh clear it, and it is saved
     * under "LOADED".
     */
    private var loaded = false
    /**
     * Full URL last passed to loadUrl, timestamp and consent fragment included.
     */
    private var loadedUrl = ""
    fun loadPage(showProgress: Boolean = true, force: Boolean = false) {
            // Skips only when the URL matches ignoring the timestamp, a load was already issued,
            // and force is false. The consent fragment is still part of the comparison, so changed
            // consent data triggers a reload.
            if (stripTimestamp(loadedUrl) == stripTimestamp(buildUrlWithConsent()) && loaded && force == false) return

            // Cleared before the guards, so it is false even when a guard below returns.
            usedPersistentView = false

            // Article and department pages stay unloaded until their observer marks them as the
            // page being shown.
            if (isArticle && !isCurrentlyDisplayedArticle) return
            if (isDepartment && !isCurrentlyDisplayedDepartment) return

            // Nothing loads until the user observer in onViewCreated has set a user on the client.
            if (vampWebViewClient.user == null) return

            // Refresh passes false because the SwipeRefreshLayout already shows its own spinner.
            if (showProgress) {
                webViewProgress.alpha = 1f
                webViewProgress.visibility = View.VISIBLE
            }
            // Set before the load starts, so repeated calls during the load hit the early return
            // at the top.
            loaded = true

            // Timing is stopped in pageCompleted.
            performance = Performance(Performance.Event.WEBVIEW_VAMP).start()
            // Builds a fresh URL with a new timestamp instead of reusing the one built for the
            // comparison above.
            loadedUrl = buildUrlWithConsent()
            webView.loadUrl(loadedUrl)

    }
    private fun stripTimestamp(url: String): String {
        return try {
            val uri = Uri.parse(url)
            val uriBuilder = uri.buildUpon().clearQuery()

            uri.queryParameterNames.forEach { paramName ->
                if (paramName != "timestamp") {
                    uriBuilder.appendQueryParameter(paramName, uri.getQueryParameter(paramName))
                }
            }

            uriBuilder.build().toString()
        } catch (e: Exception) {
            ""
        }
    }
    /**
     * Clears loaded so the next loadPage is not skipped. The load only starts when the fragment
     * currently has a view; otherwise only the fields change.
     */
    fun addUrl(newUrl: String) {
        currentUrl = newUrl
        loaded = false
        view?.run {
            loadPage()
        }
    }

    /**
     * URL changes from the context menu take the same path as addUrl.
     */
    override fun contextMenuUrlChange(newUrl: String) {
        addUrl(newUrl)
    }

    /**
     * Header height, or toolbar height without the tabbar, converted from pixels to dp by dividing
     * by the density. For example, 160px at density 2 gives 80. It falls back to 106 when there is
     * no context.
     */
    val heightSize: Int
        get() {
            return context?.resources?.let {
                if (withTabbar) it.getDimension(R.dimen.headerHeight) / it.displayMetrics.density
                else it.getDimension(R.dimen.toolbarHeight) / it.displayMetrics.density
            }?.toInt() ?: 106
        }

    /**
     * Evaluates a page expression and logs the JSON-encoded result under the "REF" tag.
     */
    fun getOrigin() {
        webView.evaluateJavascript("dS.cfg.REOrigin", ValueCallback<String> { value ->
            Timber.tag("REF").d(value)
        })
    }

    /**
     * The value is inserted as a raw JavaScript expression, so a string must arrive already
     * quoted. Null does nothing.
     */
    fun injectReferringElement(referringElement: String?) {
        referringElement?.let {
            val js = "digitalData.page.pageInfo.referringElement = $it"
            webView.evaluateJavascript(js, ValueCallback<String> { value ->
                Timber.tag("REF").d(value)
            })
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Returns the kept view only once its page has finished; otherwise a new view is inflated
        // and all setup below runs again.
        rootView?.let {
            if (pageFinished) {
                usedPersistentView = true
                return rootView
            }
        }

        val view = inflater.inflate(R.layout.webview_fragment, container, false)
        webViewProgress = view.findViewById(R.id.webviewProgress)
        webView = view.findViewById(R.id.webview)

        // Third-party cookies are enabled for this WebView only.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        webView.visibility = View.VISIBLE
        webView.settings.javaScriptEnabled = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.allowFileAccessFromFileURLs = false
        webView.settings.allowUniversalAccessFromFileURLs = false
        webView.settings.domStorageEnabled = true
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        // The client must exist before onViewCreated, because the user observer writes
        // vampWebViewClient.user and loadPage reads it.
        vampWebViewClient = VampWebViewClient(this, configRepository)

        // The parent fragment must implement JSBridge.Host. Page scripts reach the bridge through
        // the global name "ReactNativeWebView".
        val jsBridge = JSBridge(parentFragment as JSBridge.Host, this, configRepository, profileManager)
        webView.addJavascriptInterface(jsBridge, "ReactNativeWebView")
        webView.webViewClient = vampWebViewClient
        // The scroll listener needs API 23; on older versions scroll only changes through saved
        // state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
                scroll = scrollY
            })
        }


        isArticle = (arguments?.getBoolean(IS_ARTICLE_KEY) ?: false)
        isDepartment = (arguments?.getBoolean(IS_DEPARTMENT) ?: false)

        // Saved state takes precedence over the arguments for the URL, id and tabbar flag.
        if (savedInstanceState != null) {
            currentUrl = savedInstanceState.getString(URL_PARAM_KEY, "")!!
            articleId = savedInstanceState.getString(ID_PARAM_KEY, "")!!
            withTabbar = savedInstanceState.getBoolean(WITH_TABBAR_PARAM_KEY, true)
        } else {
            arguments?.run {
                currentUrl = getString(URL_PARAM_KEY, "")
                withTabbar = getBoolean(WITH_TABBAR_PARAM_KEY, true)
                articleId = getString(ID_PARAM_KEY, "")
            }
        }

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        // The spinner stops below the header, plus the tabbar when one is shown. For example, a
        // 56px header and a 48px tabbar give 104.
        var swipeEndTarget = resources.getDimensionPixelSize(R.dimen.headerHeight)
        if (withTabbar) {
            swipeEndTarget += resources.getDimensionPixelSize(R.dimen.tabbarHeight)
        }
        swipeRefreshLayout.setProgressViewEndTarget(true, swipeEndTarget)
        swipeRefreshLayout.run {
            setOnRefreshListener {
                // Clearing loaded and forcing makes refresh reload even an unchanged URL.
                loaded = false
                loadPage(showProgress = false, force = true)
            }
        }

        savedInstanceState?.let {
            loaded = it.getBoolean("LOADED")
            scroll = it.getInt("SCROLL")
        }

        // Article views are never kept, so each article opens with a freshly inflated view.
        if (!isArticle) rootView = view

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        rootView = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the kept view from its old container so the next onCreateView can return it; a
        // view that still has a parent cannot be added to another one.
        try {
            (rootView?.parent as ViewGroup?)?.removeView(rootView)

            usedPersistentView = false
        } catch (e: Exception) {
            // ignored
        }

        // An unfinished page is dropped, so the next onCreateView inflates a new view.
        if (!pageFinished) {
            rootView = null
            usedPersistentView = false
        }
    }

    override fun onPause() {
        super.onPause()

        // only resolves the injected tracking manager
        trackingManager
    }

    override fun onResume() {
        super.onResume()

        // Tracking restarts only for a finished page that is the currently shown article or
        // department. Pages with neither flag are never tracked here.
        if (pageFinished && !(isCurrentlyDisplayedArticle || isCurrentlyDisplayedDepartment)) {
            // not displayed, nothing to track
        } else if (pageFinished && (isCurrentlyDisplayedArticle || isCurrentlyDisplayedDepartment)) {
            trackingManager.startTracking(this)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(URL_PARAM_KEY, currentUrl)
        outState.putBoolean(WITH_TABBAR_PARAM_KEY, withTabbar)
        outState.putString(ID_PARAM_KEY, articleId)
        outState.putBoolean("LOADED", loaded)
        // The WebView is only set once onCreateView has inflated a view, so its scroll is saved
        // only then.
        if (::webView.isInitialized)
            outState.putInt("SCROLL", webView.scrollY)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bookmark events go to whatever page the WebView holds at that moment, before loadPage
        // runs. All of this is skipped while the kept view is in use.
        mainViewModel.user.observe(viewLifecycleOwner, Observer { user ->
            if (!usedPersistentView) {
                (user as? AuthenticatedUser)?.let { authenticatedUser ->
                    authenticatedUser.bookmarks.forEach { bookmark ->
                        addBookmark(bookmark)
                    }
                    authenticatedUser.removedBookmarks.forEach { bookmark ->
                        removeBookmark(bookmark)
                    }
                }
                vampWebViewClient.user = user

                loadPage()
            }
        })

        // Registered only for article pages, so isCurrentlyDisplayedArticle stays false everywhere
        // else.
        if (isArticle) {
            mainViewModel.currentArticleUrl.observe(
                    viewLifecycleOwner,
                    Observer { articleUrl ->
                        if (!usedPersistentView) {

                            // Exact string match against currentUrl.
                            isCurrentlyDisplayedArticle = articleUrl == currentUrl
                            loadPage()
                        }
                    }
            )
        }

        if (isDepartment) {
            mainViewModel.currentDepartamentUrl.observe(viewLifecycleOwner, Observer {
                // The department URL is expanded with toFullUrl before the exact comparison.
                isCurrentlyDisplayedDepartment = it.toFullUrl(configRepository) == currentUrl
                //regain toolbar overscroll if needed when department selected again
                if (isCurrentlyDisplayedDepartment && webView.scrollY < abs(toolbarTranslation) * 2.5) {
                    webView.scrollBy(0, (abs(toolbarTranslation) * 2.5).toInt() - webView.scrollY)
                }
                if (!usedPersistentView) {
                    loadPage()
                }
            })
        }
    }

    /**
     * Stops the timing and marks the page finished. It then fades the progress view out over 500
     * ms and sets it to GONE, ends the refresh spinner, logs the origin, starts tracking and
     * restores the saved scroll.
     */
    fun pageCompleted() {
        performance?.stop()

        pageFinished = true
        // Starts the fade from fully opaque even when the progress view was not shown for this
        // load.
        webViewProgress.alpha = 1f
        webViewProgress
            .animate()
            .alpha(0f)
            .setDuration(500)
            .setInterpolator(DecelerateInterpolator())
            .withEndAction(::progressGone)
            .start()

        swipeRefreshLayout.isRefreshing = false

        getOrigin()
        trackingManager.startTracking(this)
        webView.scrollY = scroll
    }

    private fun progressGone() {
        webViewProgress.visibility = View.GONE
    }

    /**
     * Dispatches an "addBookmark" window event with the formatted id in detail.articleId. The
     * callback logs once the evaluation returns.
     */
    fun addBookmark(id: String) {
        val formattedId = id.formatBookmarkId()
        Timber.tag("VAMP").d("WebView bookmark $formattedId add")
        webView.evaluateJavascript(
                "javascript:(function() { " +
                        " window.dispatchEvent(new CustomEvent('addBookmark', { detail: { " +
                        "articleId: '$formattedId', " +
                        "} }));" +
                        "})()",
                ValueCallback<String> {
                    Timber.tag("VAMP").d("WebView bookmark $formattedId added")
                }
        )
    }

    /**
     * Same as addBookmark, but dispatches "deleteBookmark".
     */
    fun removeBookmark(id: String) {
        val formattedId = id.formatBookmarkId()
        Timber.tag("VAMP").d("WebView bookmark $formattedId remove")
        webView.evaluateJavascript(
                "javascript:(function() { " +
                        " window.dispatchEvent(new CustomEvent('deleteBookmark', { detail: { " +
                        "articleId: '$formattedId', " +
                        "} }));" +
                        "})()",
                ValueCallback<String> {
                    Timber.tag("VAMP").d("WebView bookmark $formattedId removed")
                }
        )
    }

    override fun trackEvent(
            trackingObject: TrackingObject,
            callback: Tracker.Callback
    ): Boolean {
        // Returns false without an activity. Otherwise the script is posted to the UI thread and
        // true is returned before it runs.
        activity?.let { activity ->
            activity.runOnUiThread {
                Timber.tag("VAMP").d("TRACKING - activity is not null")
                val component = trackingObject.component
                val event = trackingObject.event

                // The component is pushed only if window.digitalData.component exists and holds no
                // entry with the same componentID. The event array is created when it is absent.
                // shouldAwakeEnsightenNamespace is inserted as a literal true or false.
                val js = """
                
                    var component = {
                            componentInfo: {
                                componentID: "${component.componentInfo.componentID}",
                                componentName: "${component.componentInfo.componentName}",
                                componentURL: "${component.componentInfo.componentURL}",
                                componentSize: "${component.componentInfo.componentSize}"
                            },
                            category: {
                                primaryCategory: "${component.category.primaryCategory}",
                                subCategory1: "${component.category.subCategory1}",
                                subCategory2: "${component.category.subCategory2}",
                                subCategory3: "${component.category.subCategory3}",
                                componentType: "${component.category.componentType}",
                                componentSubType1: "${component.category.componentSubType1}",
                                componentSubType2: "${component.category.componentSubType2}"
                            }
                    };
    
                    var event =  {
                        eventInfo: {
                            eventName: "${event.eventInfo.eventName}",
                            eventAction: "${event.eventInfo.eventAction}",
                            eventPosition: "${event.eventInfo.eventPosition}",
                            eventValue: "${event.eventInfo.eventValue}",
                            eventNonInteractive: "${event.eventInfo.eventNonInteractive}",
                            type: "${event.eventInfo.type}",
                            timeStamp: "${event.eventInfo.timeStamp}",
                            componentID: "${event.eventInfo.componentID}",
                            componentName: "${event.eventInfo.componentName}"
                        },
                        category: {
                            primaryCategory: "${event.category.primaryCategory}",
                            subCategory1: "${event.category.subCategory1}",
                            subCategory2: "${event.category.subCategory2}",
                            subCategory3: "${event.category.subCategory3}"
                        }
                    };
    
                    if(window.digitalData.component && !window.digitalData.component.some(element => element.componentInfo.componentID === "${component.componentInfo.componentID}")) {
                        window.digitalData.component.push(component);
                    }
                    
                    if(window.digitalData.event) {
                        window.digitalData.event.push(event);
                    } else {
                        window.digitalData.event = [event];
                    }
                    
                    if(${trackingObject.shouldAwakeEnsightenNamespace}) {
                        window.deferred(() => window.DANZZ.webviewPageView("native-trigger"), () => window.DANZZ)
                    }
                """

                // The wrapping function keeps the var declarations out of the page's global scope.
                // trackedSuccessfully runs whenever evaluation returns, whatever the returned
                // value is.
                webView.evaluateJavascript("javascript:(function() { $js})()", object: ValueCallback<String> {
                    override fun onReceiveValue(value: String?) {
                        callback.trackedSuccessfully()
                        Timber.tag("VAMP").d("TRACKING - WebView tracking event ${trackingObject.event.eventInfo.eventName} ")
                    }
                })

            }

        } ?: run {
            return false
        }

        return true
    }

    /**
     * Does nothing when the item or its id is null. JSONObject.quote turns each value into a
     * quoted JavaScript string literal.
     */
    fun updateGemeinde(gemeindeItem: Municipalities.GemeindeItem?) {
        gemeindeItem?.let { municipality ->
            municipality.id?.let { municipalityId ->
                val js = buildString {
                    append("javascript:(function() { ")
                    append(" window.dispatchEvent(new CustomEvent('setMunicipality', { detail: { municipality: { id: ${JSONObject.quote(municipalityId)}, name: ${JSONObject.quote(municipality.name)}, slug: ${JSONObject.quote(municipality.slug)} }}}));")
                    append("})()")
                }

                webView.evaluateJavascript(js, ValueCallback<String> {
                    Timber.tag("VAMP").d("WebView municipality ${municipality.name} set")
                })
            }
        }
    }
}
