/*
 * Receives JSON messages that the web page's JavaScript posts into the WebView. Each message is
 * parsed with Gson into a WebViewAction and handled according to its type, going to the Host, the
 * WebviewFragment, the PlaybackService or the shared ReferringElementTracking state. Android runs
 * JavascriptInterface methods on a WebView background thread, so most Host and fragment calls are
 * posted with runOnUiThread. Page and article load messages write primaryCategory and
 * subSourceElement on ReferringElementTracking, and a later PAGE navigation reads primaryCategory,
 * so the order of messages affects which referring element is generated. Any exception during
 * parsing or dispatch is caught and logged, and the message is then dropped.
 */
package ch.nzz.vamp.presentation.ui.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.JavascriptInterface
import ch.nzz.vamp.VampApp
import ch.nzz.vamp.audio.PlaybackService
import ch.nzz.vamp.audio.Track
import ch.nzz.vamp.data.domain.tracking.ReferringElementPageType
import ch.nzz.vamp.data.domain.tracking.ReferringElementSourceElement
import ch.nzz.vamp.data.domain.tracking.ReferringElementTracking
import ch.nzz.vamp.data.model.ContextMenuItem
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.data.repository.ProfileManager
import ch.nzz.vamp.extensions.openBrowser
import ch.nzz.vamp.extensions.shareArticle
import ch.nzz.vamp.extensions.toFullUrl
import ch.nzz.vamp.objects.DocType
import ch.nzz.vamp.objects.ThunderElement
import ch.nzz.vamp.views.ContextMenuHost
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.util.Locale
import org.json.JSONException
import timber.log.Timber

/**
 * Holds no state of its own. Every action resolves to a call on one of these four collaborators or
 * on ReferringElementTracking.
 */
class JSBridge(
    private val host: JSBridge.Host,
    private val webviewFragment: WebviewFragment,
    private val configRepository: ConfigRepository,
    private val profileManager: ProfileManager) {

    /**
     * Callbacks and optional handlers the bridge needs from its screen. getContext, getActivity
     * and the three handler properties may return null, and the bridge then skips that action.
     */
    interface Host {
        fun getContext(): Context?
        fun getActivity(): Activity?

        val thunderEventsTracker: JSBridge.ThunderEventsTracker?
        val bookmarkHandler: JSBridge.BookmarksHandler?
        val contextMenuHost: ContextMenuHost?

        fun onNewUri(uri: String)
        fun onThunderError(exception: Exception?)
        fun onThunderSuccess(response: List<String>)

        fun openSubdepartment(url: String)
        fun openArticlePager(payload: NavigationPayload)
        fun openGallery(galleryData: GalleryData, articleId: String, department: String)

        fun metadataLoaded(articleId: String?, track: Track?, sharingUrl: String?, channel: String?, nzzPath: String?)

        /**
         * Builds a map from a parameter name to the ThunderElement whose value the parameter
         * starts with. For example, a parameter "abc:foo" matched by an element with value "abc"
         * is stored as "foo". A parameter that matches no element is left out. If two parameters
         * give the same key, the later one overwrites the earlier.
         */
        fun getThunderElements(parameters: List<String>): Map<String, ThunderElement> {
            val thunderElements = mutableMapOf<String, ThunderElement>()
            parameters.forEach { element ->
                for (thunderElement in ThunderElement.values()) {
                    if (element.startsWith(thunderElement.value)) {
                        // replace removes every occurrence of "value:" in the string, not only the
                        // leading one. If the prefix is not followed by a colon, nothing is
                        // removed and the whole parameter becomes the key.
                        thunderElements[element.replace(thunderElement.value + ":", "")] = thunderElement
                    }
                }
            }
            return thunderElements
        }

        fun injectTrackingHeader()

        fun getDepartment(): String?
        fun getArticleId(): String?

        fun openLogin()
    }

    interface ThunderEventsTracker {
        fun trackEvent(metadata: Metadata, docType: DocType, host: Host?)
    }

    interface ContextMenuListener {
        fun contextMenuUrlChange(newUrl: String)
    }

    interface BookmarksHandler {
        fun addBookmark(id: String)
        fun removeBookmark(id: String)
    }

    /**
     * The JSON field for CurrentItem may be a bare primitive or an object, and this adapter maps
     * each form onto the same CurrentItem type.
     */
    class CurrentItemDeserializer : JsonDeserializer<ContextMenuItem.CurrentItem> {
        override fun deserialize(json: JsonElement?,
                                 typeOfT: Type?,
                                 context: JsonDeserializationContext?): ContextMenuItem.CurrentItem {

            // A primitive form gives only the current flag, with path and name left null.
            return if (json?.isJsonPrimitive == true) {
                ContextMenuItem.CurrentItem(path = null, name = null, current = json.asBoolean)
            } else {
                val jsonObject = json?.asJsonObject
                if (jsonObject != null) {
                    // Both "path" and "name" must be present. A missing key fails inside this
                    // call, and the error propagates out of fromJson to the catch in postMessage.
                    ContextMenuItem.CurrentItem(
                        path = jsonObject["path"].asString,
                        name = jsonObject["name"].asString,
                        current = null
                    )
                } else {
                    // A null element makes the whole message fail to parse, and postMessage then
                    // logs it.
                    throw JSONException("json is null")
                }
            }
        }
    }

    /**
     * Exposed to the page's JavaScript. The entire message must be valid JSON for WebViewAction,
     * otherwise nothing in it is handled.
     */
    @JavascriptInterface
    fun postMessage(message: String) {
        try {
            Timber.d(message)

            //region creates Gson object with json from JS
            val gsonBuilder: GsonBuilder = GsonBuilder()
            // Registered so that CurrentItem values nested anywhere in the payload go through
            // CurrentItemDeserializer.
            gsonBuilder.registerTypeAdapter(ContextMenuItem.CurrentItem::class.java, CurrentItemDeserializer())
            val gson = gsonBuilder.create()
            val webViewAction = gson.fromJson<WebViewAction>(message, WebViewAction::class.java)
            //endregion

            Timber.tag("VAMP").d("JSBridge - Action: ${webViewAction.type}")

            when (webViewAction.type) {
                NavigationMessageType.NAVIGATE -> {
                    Timber.tag("VAMP").d("JSBridge - Navigation payload.to ${webViewAction.payload.to}")

                    when (webViewAction.payload.to) {
                        NavigationType.PAGE -> {
                            // The target URL is the configured webview base URL joined with the
                            // payload path. Without a path, no subdepartment is opened, but the
                            // tracking below still runs.
                            val baseUrl = configRepository.config?.general?.webview?.url
                            val url = webViewAction.payload.path?.let {
                                baseUrl + webViewAction.payload.path
                            }
                            url?.let {
                                host.getActivity()?.runOnUiThread {
                                    host.openSubdepartment(it)
                                }
                            }
                            // The raw payload path is compared with the municipality slugs. No
                            // municipality list means the topic-cluster branch is taken.
                            val municipalities = VampApp.municipalities?.data?.map { it.slug }
                            if (municipalities?.contains(webViewAction.payload.path) == true) {
                                ReferringElementTracking.apply {
                                    // A null primaryCategory makes this test false, so the HOME
                                    // branch runs. For example, with primaryCategory "Startseite"
                                    // (set when a loaded page had a blank channel) the
                                    // municipality selector is used with sub-source "widget". With
                                    // "Sport" the tag cluster is used instead.
                                    if (primaryCategory?.lowercase(Locale.US)?.contains("startseite") == false) {
                                        generateReferringElement(
                                            ReferringElementPageType.REGULAR,
                                            ReferringElementSourceElement.TAG_CLUSTER_MUNICIPALITY
                                        )
                                    } else {
                                        generateReferringElement(
                                            ReferringElementPageType.HOME,
                                            ReferringElementSourceElement.MUNICIPALITY_SELECTOR
                                        )
                                        subSourceElement = "widget"
                                    }
                                }
                            } else {
                                // Every non-municipality page navigation is tracked as a topic tag
                                // cluster, even when no URL could be built.
                                ReferringElementTracking
                                    .generateReferringElement(
                                        ReferringElementPageType.REGULAR,
                                        ReferringElementSourceElement.TAG_CLUSTER_TOPIC
                                    )
                            }
                        }
                        NavigationType.ARTICLE -> {
                            Timber.tag("VAMP").d("JSBridge - Navigation article")
                            // The document URLs are only logged here. The whole payload goes to
                            // openArticlePager.
                            webViewAction.payload.metadata?.documentsUrls?.forEach {
                                Timber.tag("VAMP").d("JSBridge - Navigation article found url $it")
                            }
                            host.getActivity()?.runOnUiThread {
                                host.openArticlePager(webViewAction.payload)
                            }
                        }
                        NavigationType.GALLERY -> {
                            webViewAction.payload.galleryData?.let {
                                Timber.tag("VAMP").d("JSBridge - Navigation gallery")

                                // Both values are read on the bridge thread before posting. A
                                // missing value becomes an empty string.
                                val articleId = host.getArticleId() ?: ""
                                val department = host.getDepartment() ?: ""

                                host.getActivity()?.runOnUiThread {
                                    host.openGallery(it, articleId, department)
                                }
                            }
                        }
                        // A blank or missing link does nothing. The browser is opened directly
                        // from the bridge thread.
                        NavigationType.EXTERNAL -> {
                            webViewAction.payload.link?.let {
                                if (!it.isBlank()) {
                                    host.getActivity()?.also { activity ->
                                        activity.openBrowser(it)
                                    }
                                }
                            }
                        }
                        else -> Unit
                    }
                }
                NavigationMessageType.ADD_BOOKMARK -> {
                    // Needs a cmsId, and does nothing when no bookmark handler is set.
                    webViewAction.payload.cmsId?.let { cmsId ->
                        host.getActivity()?.runOnUiThread {
                            host.bookmarkHandler?.addBookmark(cmsId)
                        }
                    }
                }
                NavigationMessageType.DELETE_BOOKMARK -> {
                    webViewAction.payload.cmsId?.let { cmsId ->
                        host.getActivity()?.runOnUiThread {
                            host.bookmarkHandler?.removeBookmark(cmsId)
                        }
                    }
                }
                NavigationMessageType.SHARE_ARTICLE -> {
                    // Sharing needs both a title and a URL. If either is missing, nothing happens.
                    webViewAction.payload.title?.let { title ->
                        webViewAction.payload.url?.let { url ->
                            host.getActivity()?.also {
                                it.shareArticle(url, title)
                            }
                        }
                    }
                }
                NavigationMessageType.CLOSE_LOADING_SPINNER -> {
                    // Removes the spinner
                    host.getActivity()?.runOnUiThread {
                        webviewFragment.pageCompleted()
                    }
                }
                NavigationMessageType.ARTICLE_LOADED, NavigationMessageType.PAGE_LOADED -> {
                    // Metadata is required. The MetadataDispatcher runnable is queued on the UI
                    // thread ahead of the thunder tracking runnable below, so it runs first.
                    val metaData  = webViewAction.payload.metadata
                    metaData?.let {
                        host.getActivity()?.runOnUiThread(MetadataDispatcher(host, it))

                        ReferringElementTracking.apply {
                            // A blank or missing channel is recorded as "Startseite", which steers
                            // the next municipality navigation to the HOME branch.
                            primaryCategory =
                                if (metaData.channel.isNullOrBlank()) "Startseite" else metaData.channel

                            // Only article loads replace subSourceElement, with the article id.
                            // Page loads leave the previous value in place.
                            if (webViewAction.type == NavigationMessageType.ARTICLE_LOADED) {
                                metaData.nzzId?.let { subSourceElement = it }
                            }
                        }

                        host.getActivity()?.runOnUiThread {
                            host.thunderEventsTracker?.trackEvent(
                                it, if (NavigationMessageType.ARTICLE_LOADED == webViewAction.type) DocType.ARTICLE else DocType.SECTION, host
                            )
                        }
                    }

                }
                NavigationMessageType.UPDATE_URI -> {
                    // updates the url of the page
                    webViewAction.payload.path?.let { path ->
                        host.getActivity()?.runOnUiThread {
                            host.onNewUri(path)
                            // Only the last path segment is kept. For example, the path "a/b/c"
                            // becomes "/c" before toFullUrl expands it.
                            webviewFragment.addUrl("/${path.substringAfterLast("/")}".toFullUrl(configRepository))
                        }
                    }
                }
                // opens the context menu
                NavigationMessageType.SHOW_CONTEXT_MENU -> {
                    // Opens the context menu only when the payload has a spec, and passes the
                    // fragment's current URL.
                    webViewAction.payload.spec?.let {
                        host.getActivity()?.runOnUiThread {
                            host.contextMenuHost?.showContextMenu(webviewFragment.currentUrl, it, webviewFragment)
                        }
                    }
                }
                //service MP3
                NavigationMessageType.PlayMp3 -> {
                    // Nothing happens without an activity. A logged-out user is sent to login, and
                    // the return ends postMessage without starting playback.
                    host.getActivity()?.let { activity ->
                        if (!profileManager.isUserLogged()) {
                            activity.runOnUiThread {
                                host.openLogin()
                            }
                            return
                        } else {
                            val title = webViewAction.payload.audioName
                            val cover = webViewAction.payload.metadata?.image?.url
                            val id = webViewAction.payload.audioSrc
                            // The album is the last path segment of audioSrc. For example,
                            // ".../show/ep1.mp3" gives "ep1.mp3", and a null audioSrc gives "".
                            val album = webViewAction.payload.audioSrc?.let {
                                Uri.parse(it).lastPathSegment ?: ""
                            } ?: ""
                            val author = webViewAction.payload.title
                            val audioSrc = webViewAction.payload.audioSrc

                            // audioSrc serves as both the track id and the source, and the payload
                            // title becomes the author.
                            val track = Track(title, cover, id, true, album, author, audioSrc)
                            Intent(activity, PlaybackService::class.java).also {
                                it.action = "playlist"
                                // The service receives a one-track playlist under the "playlist"
                                // action and extra.
                                it.putExtra("playlist", arrayListOf(track))
                                activity.startService(it)
                            }
                        }
                    }
                }

                NavigationMessageType.AudioStop -> {
                    host.getActivity()?.let { activity ->
                        Intent(activity, PlaybackService::class.java).also {
                            // Sent through startService with the "stop" action and no extras.
                            it.action = "stop"
                            activity.startService(it)
                        }
                    }
                }

                else -> {}
            }
        } catch (e: Exception) {
            // Bad JSON, a failing deserializer or any error thrown during dispatch ends up here.
            // The message is then ignored.
            e.printStackTrace()
            Timber.tag("VAMP").d("JSBridge - Action json bad format: ${e.localizedMessage}")
        }
    }
}
