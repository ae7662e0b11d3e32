/*
 * Shows one web page in a toolbar-framed screen by hosting a single tagged WebviewFragment child
 * and serving as its JSBridge host. On view creation it styles the toolbar, takes url, title and
 * urlType from saved state or else from the navigation args, and adds the child only if the child
 * manager has none under that tag. It then observes the shared view model's municipality and
 * region; these set the toolbar title by urlType, and a region change pushes the current url into
 * the child. Bridge callbacks for navigation, login, gallery and overlay elements go to the shared
 * view model, while the bookmark, context-menu and tracker roles are taken from the activity.
 */
package ch.nzz.vamp.subdepartment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import ch.nzz.vamp.MainViewModel
import ch.nzz.vamp.R
import ch.nzz.vamp.audio.Track
import ch.nzz.vamp.data.domain.tracking.ReferringElementTracking
import ch.nzz.vamp.data.model.Municipalities
import ch.nzz.vamp.data.model.Region
import ch.nzz.vamp.data.model.Tenant
import ch.nzz.vamp.data.repository.BaseConfigRepository
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.extensions.toFullUrl
import ch.nzz.vamp.objects.ThunderElement
import ch.nzz.vamp.presentation.ui.webview.GalleryData
import ch.nzz.vamp.presentation.ui.webview.JSBridge
import ch.nzz.vamp.presentation.ui.webview.NavigationPayload
import ch.nzz.vamp.presentation.ui.webview.WebviewFragment
import ch.nzz.vamp.utils.configureToolbar
import ch.nzz.vamp.views.ContextMenuHost
import ch.nzz.vamp.views.customfont.FontTextView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

class SubdepartmentFragment : Fragment(), JSBridge.Host {

    /**
     * set in onViewCreated, so reading these three before then throws; onSaveInstanceState checks
     * url for that reason
     */
    private lateinit var url: String
    private lateinit var title: String
    private lateinit var urlType: URLType
    /**
     * latest values from the view model observers; region is read back when a new url is built
     */
    private var gemeinde: Municipalities.GemeindeItem? = null
    private var region: Region? = null

    /**
     * activity-scoped, so navigation requests made here go through the same instance other screens
     * use
     */
    private val viewModel: MainViewModel by sharedViewModel()
    private val args: SubdepartmentFragmentArgs by navArgs()
    private val configRepository: ConfigRepository by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_subdepartment, container, false)

    /**
     * a null activity yields null, but an activity lacking the interface throws ClassCastException
     */
    override val bookmarkHandler: JSBridge.BookmarksHandler? get() = activity as JSBridge.BookmarksHandler?

    override val contextMenuHost: ContextMenuHost? get() = activity as ContextMenuHost?

    override fun getDepartment(): String = title

    override val thunderEventsTracker: JSBridge.ThunderEventsTracker? get() = activity as JSBridge.ThunderEventsTracker?

    override fun onNewUri(newPath: String) {
        // for "search?q=zurich", indexOf gives 7, so the title query is "zurich"
        val query = newPath.substring(newPath.indexOf("q=") + 2)
        requireView().findViewById<FontTextView>(R.id.toolbarTitle).text =
            getString(R.string.search_title, query)
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        // a page whose view was never made keeps its arguments
        if (::url.isInitialized) {
            // values written here can differ from the args, since handleRegion rewrites url and
            // title
            savedInstanceState.putString(BUNDLE_URL, url)
            savedInstanceState.putString(BUNDLE_TITLE, title)
            savedInstanceState.putSerializable(BUNDLE_TYPE, urlType)
        }

        super.onSaveInstanceState(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        configureToolbar(configRepository)

        requireView().findViewById<ImageView>(R.id.toolbarLogo).also {
            // the logo is hidden only for the NZZ tenant
            it.visibility = if (Tenant.NZZ == BaseConfigRepository.tenant) View.GONE else View.VISIBLE
            it.setImageResource(configRepository.getToolbarLogoRes())
            it.layoutParams.height = configRepository.getToolbarLogoHeight()
        }

        requireView().findViewById<ImageButton>(R.id.toolbarActionIcon).setOnClickListener {
            findNavController().popBackStack()
        }

        requireView().findViewById<ImageButton>(R.id.toolbarUserIcon).setOnClickListener {
            viewModel.userIconClicked()
        }

        // saved values win over the args so a url or title changed by a region survives recreation
        if (savedInstanceState?.containsKey(BUNDLE_URL) == true) {
            url = savedInstanceState.getString(BUNDLE_URL) ?: throw IllegalArgumentException("URL param in sub department is required.")
            title = savedInstanceState.getString(BUNDLE_TITLE) ?: throw IllegalArgumentException("TITLE param in sub department is required.")
            // a missing or wrongly typed entry falls back to GENERIC
            urlType = (savedInstanceState.get(BUNDLE_TYPE) as? URLType) ?: URLType.GENERIC
        } else {
            url = args.url
            title = args.title
            urlType = args.urlType
        }

        // the child manager keeps its page when the view comes back
        if (childFragmentManager.findFragmentByTag(WebviewFragment.TAG) == null) {
            val webviewFragment = WebviewFragment.newInstance(url, false)
            childFragmentManager.beginTransaction().also {
                it.add(R.id.frameContainer, webviewFragment, WebviewFragment.TAG)
            }.commit()
        }

        // these must follow the url, title and urlType assignments, because LiveData can deliver a
        // current value at once and both handlers read them
        viewModel.gemeindeItem.observe(viewLifecycleOwner, Observer { handleGemeinde(it) })
        viewModel.currentRegion.observe(viewLifecycleOwner, Observer { handleRegion(it) })
    }

    private fun handleGemeinde(gemeinde: Municipalities.GemeindeItem?) {
        this.gemeinde = gemeinde
        // a null municipality only clears the stored field and leaves title and page alone
        gemeinde?.let {
            if (urlType == URLType.GEMEINDE) {
                requireView().findViewById<FontTextView>(R.id.toolbarTitle).text = gemeinde.name
            }

            // only visible children get the update
            childFragmentManager.fragments
                .filter { it.isVisible }
                .forEach { (it as? WebviewFragment)?.updateGemeinde(gemeinde) }
        }
    }

    private fun handleRegion(region: Region?) {
        this.region = region
        region?.let {
            if (urlType == URLType.REGION) {
                // a region without a name leaves both title and toolbar empty
                title = region.name ?: ""
                requireView().findViewById<FontTextView>(R.id.toolbarTitle).text = region.name ?: ""

                // with no link the old url stays, and the child is still handed that unchanged url
                // below
                this.region?.link?.also { url = it.toFullUrl(configRepository) }
            }

            (childFragmentManager.findFragmentByTag(WebviewFragment.TAG) as? WebviewFragment)
                ?.addUrl(url)
        }
    }

    override fun onThunderSuccess(response: List<String>) {
        Timber.tag("VAMP").d("Received response: $response")

        // a registration-required response stops all overlay handling
        if (response.contains(ThunderElement.REGISTRATION_REQUIRED.value)) return
        // pay wall entries are dropped; if nothing else is left, nothing is shown
        val elements = getThunderElements(response).filterValues { it != ThunderElement.PAY_WALL }
        if (elements.isNotEmpty()) {
            // the flag is set before the elements are requested
            viewModel.showingThunderElement = true
            viewModel.getThunderElements(elements)
        }
    }

    override fun onThunderError(exception: Exception?) {}

    override fun openSubdepartment(url: String) {
        // pages opened from the bridge get no title and the GENERIC type
        viewModel.navigateToSubdepartament(url, "", URLType.GENERIC)
    }

    override fun openArticlePager(payload: NavigationPayload) {
        viewModel.navigateToArticlePager(payload)
    }

    override fun openLogin() {
        viewModel.navigateToLogin()
    }

    override fun openGallery(galleryData: GalleryData, articleId: String, department: String) {
        viewModel.navigateToGallery(galleryData, articleId, department)
    }

    override fun metadataLoaded(articleId: String?, track: Track?, sharingUrl: String?, channel: String?, nzzPath: String?) {

    }

    /**
     * the referring element goes only to the child found under the webview tag
     */
    override fun injectTrackingHeader() {
        (childFragmentManager.findFragmentByTag(WebviewFragment.TAG) as? WebviewFragment)?.injectReferringElement(ReferringElementTracking.getReferringElement())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * this screen reports no article id to the bridge
     */
    override fun getArticleId(): String = ""

    companion object {
        const val BUNDLE_URL = "bundle_url"
        const val BUNDLE_TITLE = "bundle_title"
        const val BUNDLE_TYPE = "bundle_type"
    }

    /**
     * GEMEINDE and REGION decide which observer may rewrite the toolbar title; GENERIC keeps the
     * given title
     */
    enum class URLType {
        GENERIC, GEMEINDE, REGION
    }
}
