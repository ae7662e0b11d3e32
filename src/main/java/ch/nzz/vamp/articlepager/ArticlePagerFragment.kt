/*
 * Shows a swipeable pager of articles with a toolbar and a bottom bar for playing, bookmarking and
 * sharing the article on screen. The navigation arguments supply an article id and a payload. Each
 * time the shared user value is emitted, handleUser asks the pager view model to load them, and
 * the article list it publishes rebuilds the adapter and sets the start page. Bookmark, share,
 * play and bottom bar logic all read the article at the pager's current item and bounds-check it
 * against the articles list first. As the JSBridge host, it copies page metadata into the matching
 * article and turns thunder responses into login or element requests on the main view model.
 */
package ch.nzz.vamp.articlepager

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import ch.nzz.vamp.MainViewModel
import ch.nzz.vamp.R
import ch.nzz.vamp.audio.PlaybackService
import ch.nzz.vamp.audio.Track
import ch.nzz.vamp.data.model.AnonymousUser
import ch.nzz.vamp.data.model.ArticleModel
import ch.nzz.vamp.data.model.Municipalities
import ch.nzz.vamp.data.model.NotificationActionType
import ch.nzz.vamp.data.model.Region
import ch.nzz.vamp.data.model.User
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.extensions.LD_PREFIX
import ch.nzz.vamp.extensions.setSafeClickListener
import ch.nzz.vamp.extensions.shareArticle
import ch.nzz.vamp.objects.ThunderElement
import ch.nzz.vamp.presentation.ui.common.SingleEvent
import ch.nzz.vamp.presentation.ui.common.VampViewPager
import ch.nzz.vamp.presentation.ui.webview.GalleryData
import ch.nzz.vamp.presentation.ui.webview.JSBridge
import ch.nzz.vamp.presentation.ui.webview.NavigationPayload
import ch.nzz.vamp.presentation.ui.webview.WebviewFragment
import ch.nzz.vamp.subdepartment.SubdepartmentFragment
import ch.nzz.vamp.tracking.TrackingManager
import ch.nzz.vamp.utils.configureToolbar
import ch.nzz.vamp.views.ContextMenuHost
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class ArticlePagerFragment : Fragment(), JSBridge.Host {
    private val navArgs by navArgs<ArticlePagerFragmentArgs>()

    /**
     * Taken from the navigation arguments. When null, no single article is loaded and getArticleId
     * reports an empty string.
     */
    private var articleId: String? = null
    val articlePagerViewModel: ArticlePagerViewModel by viewModel()
    val configRepository: ConfigRepository by inject()
    private val trackingManager: TrackingManager by inject()
    val mainViewModel: MainViewModel by sharedViewModel()

    /**
     * Replaced as a whole by handleArticles. Every pager position is an index into this list, and
     * metadataLoaded changes its elements in place.
     */
    internal var articles: List<ArticleModel> = listOf()
    /**
     * Set once the view exists. Only the bookmark click and the play start index read it; other
     * methods look the pager up again.
     */
    private var articlePager : VampViewPager? = null
    /**
     * Updated by handleUser. An AnonymousUser here sends play and bookmark clicks to login or the
     * anonymous bookmark flow instead of acting.
     */
    private var user: User? = null

    private var bottomBar: ViewGroup? = null
    private var bookmarkLabel: TextView? = null

    private var payload: NavigationPayload? = null

    /**
     * Keeps the last municipality so a region change can push it again to the visible pages.
     */
    private var gemeindeItem: Municipalities.GemeindeItem? = null

    override fun onNewUri(uri: String) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        articleId = navArgs.articleId

        payload = navArgs.payload
        configureToolbar(configRepository)

        requireView().findViewById<ImageView>(R.id.toolbarLogo).apply {
            setImageResource(configRepository.getToolbarLogoRes())
            layoutParams.height = configRepository.getToolbarLogoHeight()
        }
        requireView().findViewById<ImageButton>(R.id.toolbarBackIcon).setOnClickListener {
            findNavController().popBackStack()
        }
        requireView().findViewById<ImageButton>(R.id.toolbarUserIcon).setOnClickListener {
            mainViewModel.userIconClicked()
        }
        articlePagerViewModel.status.observe(viewLifecycleOwner) { }
        articlePager = requireView().findViewById(R.id.articleViewPager)
        
        // The safe-call operators skip any bottom bar button the inflated layout does not contain.
        requireView().findViewById<LinearLayout>(R.id.bottomBarPlay)?.setSafeClickListener(viewLifecycleOwner.lifecycleScope) { handlePlayButtonClick() }
        requireView().findViewById<LinearLayout>(R.id.bottomBarBookmark)?.setSafeClickListener(viewLifecycleOwner.lifecycleScope) { handleBookmarkClick() }
        requireView().findViewById<LinearLayout>(R.id.bottomBarShare)?.setSafeClickListener(viewLifecycleOwner.lifecycleScope) { handleShareClick() }

        bottomBar = view.findViewById(R.id.bottomBar)
        // The safe cast leaves bookmarkLabel null if the view is missing or is not a TextView. In
        // that case setBookmarkDrawable changes nothing.
        bookmarkLabel = view.findViewById<View>(ch.azmediech.azmedien.az_live_solothurn.R.id.bottom_bar_bookmark_label) as? TextView
        bottomBar?.visibility = View.VISIBLE

        // These observers are registered after the pager and bottom bar fields are set, because
        // their handlers read those fields.
        articlePagerViewModel.articles.observe(viewLifecycleOwner) { handleArticles(it) }
        articlePagerViewModel.bookmarked.observe(viewLifecycleOwner) { handleBookmarked(it) }
        mainViewModel.user.observe(viewLifecycleOwner) { handleUser(it) }
        mainViewModel.gemeindeItem.observe(viewLifecycleOwner) { handleGemeinde(it) }
        mainViewModel.currentRegion.observe(viewLifecycleOwner) { handleRegion(it) }
    }

    /**
     * Brings the header toolbar, toolbar content, bottom bar and its content back to zero
     * translation and full opacity. All four use the same 300 ms decelerating animation, so they
     * arrive together.
     */
    internal fun expandToolbar() {
        view?.findViewById<RelativeLayout>(R.id.headerToolbar)?.animate()
            ?.translationY(0f)
            ?.setDuration(300)
            ?.setInterpolator(DecelerateInterpolator())
            ?.start()

        // Show toolbar content
        view?.findViewById<RelativeLayout>(R.id.toolbarContent)?.animate()
            ?.alpha(1f)
            ?.setDuration(300)
            ?.setInterpolator(DecelerateInterpolator())
            ?.start()

        // Show bottom bar
        bottomBar?.animate()
            ?.alpha(1f)
            ?.translationY(0f)
            ?.setDuration(300)
            ?.setInterpolator(DecelerateInterpolator())
            ?.start()

        // Show bottom bar content
        view?.findViewById<View>(R.id.bottomBarContent)?.animate()
            ?.alpha(1f)
            ?.setDuration(300)
            ?.setInterpolator(DecelerateInterpolator())
            ?.start()
    }

    /**
     * The steps run in a fixed order: a new adapter over the list, a page change listener, the
     * start position from the view model, the bottom bar, the bookmark check and finally the
     * current article URL. Each new emission repeats all of these steps.
     */
    internal fun handleArticles(items: List<ArticleModel>) {
        articles = items
        val fragmentAdapter = ArticlePagerAdapter(articles, childFragmentManager)

        val pager = requireView().findViewById<VampViewPager>(R.id.articleViewPager)

        pager.adapter = fragmentAdapter
        Timber.tag("VAMP").d("PAGER SETTINGS OK")
        
        // Add the page change listener
        pager.addOnPageChangeListener(ArticlePageChangeListener(this))

        Timber.d("IAP - currentArticle 0")
        // Set initial position
        pager.setCurrentItem(articlePagerViewModel.currentIndex)
        // Initial update of bottom bar
        updateBottomBar(articlePagerViewModel.currentIndex)

        // Initial bookmark state
        val currentPosition = pager.currentItem
        // With an empty list, or a position outside it, there is no current article, so the
        // bookmark state is not checked.
        val currentArticle = if (currentPosition in articles.indices) articles[currentPosition] else null
        currentArticle?.id?.let { articlePagerViewModel.checkBookmarked(it)}

        // Set initial article url
        pager.currentItem.let { articles.getOrNull(it)?.let { article ->
            mainViewModel.setCurrentArticleUrl(article.url)
        }}
    }

    /**
     * Builds a playlist only from articles that have a trackUrl and starts at the one matching the
     * current page. Example: for articles [A with track, B without, C with track] on page 2, the
     * tracks are [A, C] and startIndex is 1.
     */
    internal fun handlePlayButtonClick() {
        if (user is AnonymousUser) return mainViewModel.navigateToLogin()
        with(view?.findViewById<VampViewPager>(R.id.articleViewPager)) {
            if (this != null) {
                val tracks = articles.filter { it.trackUrl != null }.map {
                    Track(
                        description = it.trackTitle,
                        imageUrl = it.trackImageUrl,
                        soundUrl = it.trackUrl,
                        podcast = false,
                        componentId = it.id,
                        componentName = it.trackTitle,
                        componentUrl = it.trackUrl
                    )
                }

                val serviceIntent = Intent(this@ArticlePagerFragment.context, PlaybackService::class.java).apply {
                    // The tracks are copied into an ArrayList for the intent extra.
                    putExtra("playlist", ArrayList(tracks))
                    // The start track is found by comparing soundUrl with the current article's
                    // trackUrl, because indexes in tracks differ from pager positions once
                    // articles without audio are filtered out.
                    putExtra("startIndex", tracks.indexOfFirst { it.soundUrl == articles[articlePager?.currentItem ?: 0].trackUrl })
                    action = "playlist"
                }
                this@ArticlePagerFragment.context?.startService(serviceIntent)
            }
        }
    }

    /**
     * Only toggles the article at the pager position when that position lies inside the articles
     * list. The result arrives later through handleBookmarked.
     */
    internal fun handleBookmarkClick() {
        Timber.tag("VAMP").d("Bookmark button clicked")
        if (user is AnonymousUser) return mainViewModel.bookmarkAnonymous()
        
        // Get current article ID from ViewPager
        articlePager?.let { pager ->
            val currentPosition = pager.currentItem
            if (currentPosition in articles.indices)  {
                val currentArticle = articles[currentPosition]
                
                // Toggle bookmark state from ViewModel
                articlePagerViewModel.toggleBookmark(currentArticle.id)
            }
        }
    }

    /**
     * A SingleEvent yields its content only once, so a replayed event returns early. The event is
     * applied to whichever article is current when it is handled.
     */
    internal fun handleBookmarked(event: SingleEvent<ArticlePagerViewModel.BookmarkEvent>?) {
        val bookmarkEvent = event?.getContentIfNotHandled() ?: return
        val pager = requireView().findViewById<VampViewPager>(R.id.articleViewPager)

        val isVisible = pager.currentItem in articles.indices
        val currentArticle = if (isVisible) articles[pager.currentItem] else return

        if (bookmarkEvent.bookmarked) {
            // Update drawable using stored label
            setBookmarkDrawable(currentArticle.id, R.drawable.ic_bookmark_filled)

            // updated the article in the webview
            for (fragment in childFragmentManager.fragments) {
                // Only child fragments that are visible, and are WebviewFragment instances, are
                // told about the change.
                if (fragment.isVisible) {
                    (fragment as? WebviewFragment)?.addBookmark(currentArticle.id)
                }
            }

            // Only bookmarks added by the user request a success notification, with the article id
            // as urlOverride. Removing a bookmark never shows one.
            if (bookmarkEvent.userInvoked) {
                mainViewModel.fetchThunderNotification(
                    actionType = NotificationActionType.BOOKMARK_ADD_SUCCESS,
                    urlOverride = currentArticle.id
                )
            }
        } else {
            // Not bookmarked: show non-bookmarked icon
            setBookmarkDrawable(currentArticle.id, R.drawable.ic_bookmark)

            // updated the article in the webview
            for (fragment in childFragmentManager.fragments) {
                if (fragment.isVisible) {
                    (fragment as? WebviewFragment)?.removeBookmark(currentArticle.id)
                }
            }
        }
    }

    /**
     * Sharing needs a shareUrl, which metadataLoaded fills in. The title falls back from
     * trackTitle to the payload title, then to an empty string.
     */
    internal fun handleShareClick() {
        val pager = view?.findViewById<VampViewPager>(R.id.articleViewPager)
        if (pager != null && pager.currentItem in articles.indices) {
            val url = articles[pager.currentItem].shareUrl
            if (url != null) {
                val articleId = articles[pager.currentItem].id
                val articleTitle = articles[pager.currentItem].trackTitle ?: payload?.title.orEmpty()
                trackingManager.share(articleId, articleTitle, fromToolbar = true)
                activity?.shareArticle(url, articleTitle)
            }
        }
    }
    /**
     * Runs on every user emission, so each change of user reloads the payload and the single
     * article.
     */
    internal fun handleUser(user: User?) {
        this.user = user
        payload?.let { articlePagerViewModel.loadData(it) }
        articleId?.let { articlePagerViewModel.loadArticle(it) }
    }

    /**
     * Updates the icon only if articleId names the current article, either plainly or with
     * String.LD_PREFIX in front. Events for any other article leave the label unchanged.
     */
    fun setBookmarkDrawable(articleId: String, @DrawableRes drawable: Int) {
        val pager = requireView().findViewById<VampViewPager>(R.id.articleViewPager)
        val isVisible = pager.currentItem in articles.indices
        val currentArticle = if (isVisible) articles[pager.currentItem] else return
        if (currentArticle.id == articleId || "${String.LD_PREFIX}${currentArticle.id}" == articleId) {
            bookmarkLabel?.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(requireContext(), drawable),
                null,
                null,
                null
            )
        }
    }
    
    /**
     * A position of -1 comes from metadataLoaded when the article was not found. Positions past
     * the list end are ignored too. Only the play and share buttons are shown or hidden here.
     */
    fun updateBottomBar(position: Int) {
        if (position == -1) return
        if (position < articles.size) {
            val article = articles[position]

            // Update play button visibility
            view?.findViewById<LinearLayout>(R.id.bottomBarPlay)?.visibility =
                if (article.trackUrl != null) View.VISIBLE else View.GONE

            view?.findViewById<LinearLayout>(R.id.bottomBarShare)?.visibility =
                if (article.shareUrl != null) View.VISIBLE else View.GONE
        }
    }

    internal fun handleGemeinde(gemeinde: Municipalities.GemeindeItem?) {
        this.gemeindeItem = gemeinde
        updateGemeinde()
    }

    /**
     * The region value itself is unused; a region change only re-sends the stored municipality.
     */
    internal fun handleRegion(region: Region?) {
        updateGemeinde()
    }

    /**
     * Does nothing until a municipality has been received.
     */
    fun updateGemeinde() {
        val gemeinde = gemeindeItem ?: return
        for (fragment in childFragmentManager.fragments) {
            if (fragment.isVisible) {
                (fragment as? WebviewFragment)?.updateGemeinde(gemeinde)
            }
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_article_pager, container, false)
    }

    override fun injectTrackingHeader() {
    }

    /**
     * Returns an empty string when no article id was passed in.
     */
    override fun getArticleId(): String = articleId ?: ""

    override fun getDepartment(): String = payload?.metadata?.department?.name.orEmpty()

    /**
     * These getters expect the host activity to implement each interface. A null activity gives
     * null, while an activity of another type makes the cast throw.
     */
    override val bookmarkHandler: JSBridge.BookmarksHandler?
        get() = activity as JSBridge.BookmarksHandler?

    override val thunderEventsTracker: JSBridge.ThunderEventsTracker?
        get() = activity as JSBridge.ThunderEventsTracker?

    override val contextMenuHost: ContextMenuHost?
        get() = activity as ContextMenuHost?

    override fun openSubdepartment(url: String) {
        // Opens the subdepartment with an empty title and the GENERIC URL type.
        mainViewModel.navigateToSubdepartament(url, "", SubdepartmentFragment.URLType.GENERIC)
    }
    override fun openArticlePager(payload: NavigationPayload) {
        mainViewModel.navigateToArticlePager(payload)
    }
    override fun openGallery(galleryData: GalleryData, articleId: String, department: String) {
        mainViewModel.navigateToGallery(galleryData, articleId, department)
    }

    /**
     * Writes the sharing URL and track fields into the article with the matching id. A null track
     * clears all three track fields.
     */
    override fun metadataLoaded(articleId: String?, track: Track?, sharingUrl: String?, channel: String?, nzzPath: String?) {
        val article = articles.firstOrNull { it.id == articleId }
        article?.apply {
            this.shareUrl = sharingUrl
            this.trackImageUrl = track?.imageUrl
            this.trackTitle = track?.description
            this.trackUrl = track?.soundUrl
        }
        // The bottom bar update is posted to the bottom bar's view queue and then runs on the UI
        // thread. When no article matched, indexOf gives -1 and updateBottomBar returns early.
        bottomBar?.post {
            updateBottomBar(articles.indexOf(article))
        }
    }
    
    override fun openLogin() {
        mainViewModel.navigateToLogin()
    }

    /**
     * A registration-required response takes priority over all others. It sets the thunder flag,
     * logs a registration prompt for the visible page whose URL matches the current article, and
     * always ends by navigating to login.
     */
    override fun onThunderSuccess(response: List<String>) {
        if (response.contains(ThunderElement.REGISTRATION_REQUIRED.value)) {
            mainViewModel.showingThunderElement = true
            for (fragment in childFragmentManager.fragments) {
                // visibleFragment exists and is WebviewFragment
                val visibleFragment = (fragment as? WebviewFragment) ?: continue
                if (!fragment.isVisible) continue
                // currentItem exists
                val pager = requireView().findViewById<VampViewPager>(R.id.articleViewPager)
                val isVisible = pager.currentItem in articles.indices
                // If the pager position lies outside the list, the loop stops and no prompt is
                // tracked.
                val currentArticle = if (isVisible) articles[pager.currentItem] else break
                // visibleFragment url matches currentArticle url
                if (currentArticle.url != visibleFragment.currentUrl) continue
                trackingManager.registrationPrompt(tracker = visibleFragment)
            }
            return mainViewModel.navigateToLogin()
        }
        // The result is a map of thunder elements. When any entry is a paywall, only the paywall
        // entries are requested; otherwise all of them are.
        val thunderElements = getThunderElements(response)
        if (thunderElements.isNotEmpty()) {
            val payWall = thunderElements.filter { it.value ==  ThunderElement.PAY_WALL }
            mainViewModel.showingThunderElement = true
            if (payWall.isNotEmpty()) {
                mainViewModel.getThunderElements(payWall.toMutableMap())
            } else {
                mainViewModel.getThunderElements(thunderElements)
            }
        }
    }


    override fun onThunderError(exception: Exception?) {
    }
}
