/*
 * Hosts the home screen: a drawer side menu, a pager of web view tabs built from navigation data,
 * a configurable bottom navigation bar, and a briefing bar with play, bookmark and share buttons.
 * onViewCreated wires the views and subscribes to the shared MainViewModel. Its data observer
 * rebuilds the menu, the tabs and the bottom navigation on each emission, filtering entries by
 * user type and subscription. The items list it builds is read by page selection, tracking,
 * department lookup and metadataLoaded. Web view pages call back through the JSBridge.Host
 * members, and most user actions become MainViewModel navigation calls.
 */
package ch.nzz.vamp.home

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import ch.nzz.vamp.MainViewModel
import ch.nzz.vamp.R
import ch.nzz.vamp.VampApp
import ch.nzz.vamp.audio.PlaybackService
import ch.nzz.vamp.audio.Track
import ch.nzz.vamp.data.domain.tracking.MunicipalityTrackingObjectFactory
import ch.nzz.vamp.data.domain.tracking.ReferringElementPageType
import ch.nzz.vamp.data.domain.tracking.ReferringElementSourceElement
import ch.nzz.vamp.data.domain.tracking.ReferringElementTracking
import ch.nzz.vamp.data.model.AnonymousUser
import ch.nzz.vamp.data.model.AuthenticatedUser
import ch.nzz.vamp.data.model.CountryModel
import ch.nzz.vamp.data.model.Municipalities
import ch.nzz.vamp.data.model.Region
import ch.nzz.vamp.data.model.SideMenuChildItem
import ch.nzz.vamp.data.model.SideMenuItem
import ch.nzz.vamp.data.model.SliderMenu
import ch.nzz.vamp.data.model.User
import ch.nzz.vamp.data.repository.BaseConfigRepository
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.data.repository.mapper.toSideMenu
import ch.nzz.vamp.extensions.openBrowser
import ch.nzz.vamp.extensions.setSafeClickListener
import ch.nzz.vamp.extensions.shareArticle
import ch.nzz.vamp.extensions.toFullUrl
import ch.nzz.vamp.objects.Action
import ch.nzz.vamp.objects.BottomBarItemType
import ch.nzz.vamp.objects.BottomBarMenu
import ch.nzz.vamp.objects.SideMenuSectionName
import ch.nzz.vamp.objects.ThunderElement
import ch.nzz.vamp.presentation.ui.common.VampViewPager
import ch.nzz.vamp.presentation.ui.menu.SideMenuAdapter
import ch.nzz.vamp.presentation.ui.menu.SideMenuAdapterListener
import ch.nzz.vamp.presentation.ui.webview.GalleryData
import ch.nzz.vamp.presentation.ui.webview.JSBridge
import ch.nzz.vamp.presentation.ui.webview.NavigationPayload
import ch.nzz.vamp.presentation.ui.webview.WebviewFragment
import ch.nzz.vamp.presentation.ui.webview.WebviewPagerAdapter
import ch.nzz.vamp.subdepartment.SubdepartmentFragment.URLType
import ch.nzz.vamp.utils.configureToolbar
import ch.nzz.vamp.views.ContextMenuHost
import ch.nzz.vamp.views.customfont.setTypeface
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import net.consentmanager.sdk.CMPConsentTool
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.net.URLEncoder
import timber.log.Timber

/**
 * The lateinit view fields are only assigned in onViewCreated, so listeners,
 * trackReferringElement, navigateToDepartment and onNavigationItemSelected must not run before the
 * view exists.
 */
class HomeFragment : Fragment(), BottomNavigationView.OnNavigationItemSelectedListener, JSBridge.Host,
    SideMenuAdapterListener {
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var bottomBar: BottomNavigationView
    private lateinit var viewPager: VampViewPager
    /**
     * Last value from mainViewModel.user. While it is still null, the play button routes to login
     * and the bookmark button toggles rather than calling bookmarkAnonymous.
     */
    private var user: User? = null
    private var gemeindeItem: Municipalities.GemeindeItem? = null
    private var region: Region? = null
    /**
     * Gates the data observer. Saved and restored through the "onboarding_shown" key so that a
     * recreated fragment does not open onboarding a second time.
     */
    private var onboardingShown = false
    /**
     * Briefing state, written only by metadataLoaded for briefing sharing URLs. track and
     * sharingUrl decide whether the play and share buttons are shown, and bookmarkArticleId
     * enables the bookmark button.
     */
    private var bookmarkArticleId: String? = null
    private var track: Track? = null
    private var sharingUrl: String? = null
    /**
     * Mirrors mainViewModel.briefingBookmarked and selects the filled or empty bookmark icon in
     * updateBottomBar.
     */
    private var briefingBookmarked = false

    /**
     * Each bridge member casts the hosting activity. It yields null while detached, and a
     * ClassCastException is thrown if the activity does not implement the interface.
     */
    override val bookmarkHandler: JSBridge.BookmarksHandler?
        get() = activity as JSBridge.BookmarksHandler?

    override val contextMenuHost: ContextMenuHost?
        get() = activity as ContextMenuHost?

    override val thunderEventsTracker: JSBridge.ThunderEventsTracker?
        get() = activity as JSBridge.ThunderEventsTracker?

    override fun onNewUri(uri: String) {

    }

    override fun getArticleId(): String? = null

    override fun getDepartment(): String? = null

    override fun injectTrackingHeader() {}

    override fun metadataLoaded(articleId: String?, track: Track?, sharingUrl: String?, channel: String?, nzzPath: String?) {
        // Stores the channel on the tab item whose url equals nzzPath. trackReferringElement reads
        // it later and falls back to "Startseite" while it is null.
        items.firstOrNull { it.url == nzzPath }?.channel = channel
        // Only briefing pages replace the bottom bar state. Metadata from other pages leaves the
        // last briefing values in place. checkBookmarked runs only with a non-null article id, and
        // its answer returns through the briefingBookmarked observer.
        if (sharingUrl != null && sharingUrl.contains("briefing")) {
            this.track = track
            this.sharingUrl = sharingUrl
            this.bookmarkArticleId = articleId
            if (articleId != null) {
                mainViewModel.checkBookmarked(articleId)
            }
        }
        // Runs on every call, so the visibility of the play and share buttons always matches the
        // current track and sharingUrl.
        updateBottomBar()
    }

    override fun openSubdepartment(url: String) {
        mainViewModel.navigateToSubdepartament(url, "", URLType.GENERIC)
    }

    override fun openGallery(galleryData: GalleryData, articleId: String, department: String) {
        mainViewModel.navigateToGallery(galleryData, articleId, department)
    }

    override fun openArticlePager(payload: NavigationPayload) {
        mainViewModel.navigateToArticlePager(payload)
    }

    override fun openLogin() {
        mainViewModel.navigateToLogin()
    }

    /**
     * Both are resolved lazily through Koin. sharedViewModel scopes MainViewModel to the activity,
     * so this fragment and its siblings use one instance.
     */
    private val configRepository: ConfigRepository by inject()
    private val mainViewModel: MainViewModel by sharedViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        drawerLayout = view.findViewById(R.id.drawer_layout)

        val toolbarUserIcon = view.findViewById<ImageButton>(R.id.toolbarUserIcon)
        toolbarUserIcon.setOnClickListener {
            mainViewModel.userIconClicked()
        }

        bottomBar = view.findViewById<BottomNavigationView>(R.id.bottom_navigation_bar)
        bottomBar.setOnNavigationItemSelectedListener(this)

        viewPager = view.findViewById(R.id.homeViewPager)
        view.findViewById<View>(R.id.bottomBar)?.run {
            // An authenticated user with a known track starts PlaybackService with the "playlist"
            // action and a one-track list. An authenticated user without a track gets nothing.
            // Every other user, including a null one, is sent to login.
            findViewById<LinearLayout>(R.id.bottomBarPlay)?.setSafeClickListener(viewLifecycleOwner.lifecycleScope) {
                val user = user
                if (user is AuthenticatedUser) track?.let {
                    val playIntent = Intent(this@HomeFragment.context, PlaybackService::class.java)
                    playIntent.action = "playlist"
                    playIntent.putParcelableArrayListExtra("playlist", arrayListOf(it))
                    this@HomeFragment.context?.startService(playIntent)
                }
                else {
                    mainViewModel.navigateToLogin()
                }
            }
            // Does nothing until a briefing article id is known. Anonymous users get
            // bookmarkAnonymous, and any other user gets toggleBookmark.
            findViewById<LinearLayout>(R.id.bottomBarBookmark)?.setSafeClickListener(viewLifecycleOwner.lifecycleScope) {
                bookmarkArticleId?.let { articleId ->
                    val user = user
                    if (user is AnonymousUser) {
                        mainViewModel.bookmarkAnonymous()
                    } else {
                        mainViewModel.toggleBookmark(articleId)
                    }
                }
            }
            // Shares only when a briefing sharing URL has been recorded. The empty second argument
            // is passed as is.
            findViewById<LinearLayout>(R.id.bottomBarShare)?.setSafeClickListener(viewLifecycleOwner.lifecycleScope) {
                val url = sharingUrl
                if (url != null) {
                    this@HomeFragment.context?.shareArticle(url, "")
                }
            }
        }

        configureToolbar(configRepository)

        // Both the logo image and its height in pixels come from the config repository.
        requireView().findViewById<ImageView>(R.id.toolbarLogo).setImageResource(configRepository.getToolbarLogoRes())
        requireView().findViewById<ImageView>(R.id.toolbarLogo).layoutParams.height = configRepository.getToolbarLogoHeight()

        requireView().findViewById<ImageButton>(R.id.toolbarActionIcon).setOnClickListener {
            drawerLayout.openDrawer(GravityCompat.START)
        }

        // The compass icon and the region label share one listener, so either opens the Gemeinde
        // selection with the HEADER source.
        requireView().findViewById<ImageView>(R.id.chMediaToolbarCompass).setOnClickListener(compassClickListener)
        requireView().findViewById<TextView>(R.id.chMediaToolbarRegion).setOnClickListener(compassClickListener)

        // Keeps one page on each side of the current one alive, so neighbouring web views are not
        // rebuilt on each swipe.
        view.findViewById<ViewPager>(R.id.homeViewPager).offscreenPageLimit = 1
        view.findViewById<ViewPager>(R.id.homeViewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels : Int) {
            }

            // Indexes items directly, so it relies on the data observer having filled items before
            // any page is selected.
            override fun onPageSelected(position: Int) {
                VampApp.setCurrentTab(position)
                mainViewModel.setCurrentDepartmentUrl(items[position].url)
                trackReferringElement()
                view.findViewById<View>(R.id.bottomBar)?.run {
                    // The briefing bar shows only on tabs whose url contains "briefing". INVISIBLE
                    // rather than GONE keeps its layout space reserved.
                    visibility = if (items[position].url.contains("briefing")) View.VISIBLE else View.INVISIBLE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })

        // Restored before the observers below are registered. LiveData hands its latest value to a
        // new observer, so the restored flag stops onboarding from opening again after recreation.
        if (savedInstanceState != null) {
            onboardingShown = savedInstanceState.getBoolean("onboarding_shown", false)
        }

        // Both branches set onboardingShown to true, which unblocks the data observer. The consent
        // tool is created only when onboarding is not being opened now.
        mainViewModel.onboardingPending.observe(viewLifecycleOwner, {
            if (it == true && !onboardingShown) {
                onboardingShown = true
                val action = HomeFragmentDirections.actionHomeFragmentToOnboardingFragment()
                findNavController().navigate(action)
            } else {
                onboardingShown = true
                configRepository.config?.general?.consentManager?.let { consentManager ->
                    if (consentManager.enabled == true) {
                        // appId must be a numeric string, since Integer.parseInt throws
                        // NumberFormatException otherwise. The language argument becomes empty
                        // when the user or its language is null.
                        consentManager.appId?.let { appId ->
                            CMPConsentTool.createInstance(
                                context,
                                Integer.parseInt(appId),
                                consentManager.domain,
                                context?.packageName,
                                user?.language.orEmpty()
                            )
                        }
                    }
                }
            }
        })

        // Only caches the user. The menu and tabs pick up a new user at the next data emission.
        mainViewModel.user.observe(viewLifecycleOwner, Observer { user ->
            this.user = user
        })

        // Emissions that arrive while onboardingShown is false are ignored. Each accepted emission
        // rebuilds the menu adapter, the pager adapter, the tab styling and the bottom navigation
        // from scratch.
        mainViewModel.data.observe(viewLifecycleOwner, { navigation ->
            if (!onboardingShown) return@observe
            val currentUser = user
            val subscriptionDetailUrl =
                configRepository.config?.general?.pages?.abonnemente
                    ?: DEFAULT_SUBSCRIPTION_DETAILS_URL
            Timber.tag("VAMP").d("[HomeFragment] Data success!!!")

            if (currentUser is AuthenticatedUser) {
                // Replaces each item's child list in the navigation object itself, dropping
                // children whose url ends with "/registrieren". Later readers of the same object
                // therefore see the stripped lists.
                navigation.sideNavigationApp.containers.forEach { container ->
                    container.items.forEach { item ->
                        item.items = item.items?.toMutableList()?.also { list ->
                            list.removeAll(
                                item.items?.asSequence()?.filter { it.url.endsWith("/registrieren") }
                                    ?.toList() ?: emptyList()
                            )
                        }
                    }
                }
            }

            // Pro subscribers lose subscription entries. Other authenticated users also lose pro,
            // registration and subscription-detail entries. Everyone else loses pro entries.
            val menuItems = when {
                currentUser is AuthenticatedUser && currentUser.hasProSubscription(configRepository) -> {
                    navigation.sideNavigationApp.toSideMenu(region).filterNot {
                        it.url == subscriptionDetailUrl || it.isAbonnamente(configRepository)
                    }
                }
                currentUser is AuthenticatedUser -> {
                    navigation.sideNavigationApp.toSideMenu(region).filterNot { item ->
                        item.url == subscriptionDetailUrl ||
                                item.isProGlobal(configRepository) ||
                                item.isAbonnamente(configRepository) ||
                                item.isRegistration(configRepository)
                    }
                }
                else -> {
                    // Anonymous users keep subscription entries. A null or any other
                    // non-authenticated, non-anonymous user loses them too.
                    navigation.sideNavigationApp.toSideMenu(region).filterNot {
                        it.isProGlobal(configRepository) ||
                                (currentUser !is AnonymousUser && it.isAbonnamente(configRepository))
                    }
                }
            }

            requireView().findViewById<RecyclerView>(R.id.menuRecyclerView).adapter =
                SideMenuAdapter(requireContext(), menuItems, mainViewModel, this)

            // Tabs follow the same rule as the menu: pro entries stay only for pro subscribers, so
            // tab positions differ between subscription states.
            items = if (currentUser is AuthenticatedUser && currentUser.hasProSubscription(configRepository)) {
                navigation.mainNavigationApp.containers.flatten()
            } else {
                navigation.mainNavigationApp.containers.flatten().filterNot { it.isProGlobal(configRepository) }
            }

            // Detaches the tab bar from the pager before the adapter is swapped, then reattaches
            // it so the tabs are regenerated from the new items.
            requireView().findViewById<TabLayout>(R.id.tabbar).setupWithViewPager(null)
            requireView().findViewById<VampViewPager>(R.id.homeViewPager).adapter =
                WebviewPagerAdapter(items, childFragmentManager, configRepository)
            requireView().findViewById<TabLayout>(R.id.tabbar).apply {
                setupWithViewPager(requireView().findViewById<VampViewPager>(R.id.homeViewPager))
                // The tab bar stays laid out but hidden. Its tab views are still styled below.
                visibility = View.INVISIBLE
            }

            // The TabLayout's first child is cast as the strip whose children are the tab views in
            // order.
            val firstChildView = requireView().findViewById<TabLayout>(R.id.tabbar).getChildAt(0) as LinearLayout
            // The tab index continues across containers
            var i = 0
            // The loop stops when i reaches either the container's size or the tab count. For
            // example, a first container of 3 items and 5 tabs styles tabs 0 to 2.
            navigation.mainNavigationApp.containers.forEach { tabItems ->
                while (i < tabItems.size && i < firstChildView.childCount) {
                    //Structure of tabbar item:
                    //LinearLayout
                    // |--- ImageView (maybe)
                    // |--- TextView

                    val tabView = firstChildView.getChildAt(i) as ViewGroup //LinearLayout
                    val tabItem = tabItems[i]

                    //do not style pro articles on free version, just skip
                    if ((currentUser !is AuthenticatedUser || !currentUser.hasProSubscription(configRepository))
                        && tabItem.isProGlobal(configRepository)
                    ) {
                        i++
                        continue
                    }

                    tabView.children.forEach { child ->
                        if (child is TextView) {
                            child.setPadding(
                                resources.getDimensionPixelSize(R.dimen.toolbar_text_padding),
                                resources.getDimensionPixelSize(R.dimen.toolbar_text_padding),
                                resources.getDimensionPixelSize(R.dimen.toolbar_text_padding),
                                resources.getDimensionPixelSize(R.dimen.toolbar_text_padding)
                            )
                            // AboPlus tabs lose their text and show the subscription pro logo as a
                            // left drawable instead.
                            if (tabItem.isAboPlus(configRepository)) {
                                child.text = ""
                                child.setCompoundDrawablesWithIntrinsicBounds(configRepository.getSubscriptionProLogo(), 0, 0, 0)
                            }
                        }
                    }

                    // Adds a separator background to the last tab of a container when more tabs
                    // follow, unless its renderStyle equals the literal in the condition. In the
                    // example of 3 items and 5 tabs, tab 2 gets it because 4 > 2 and 2 == 2.
                    if (firstChildView.childCount - 1 > i && tabItems.size - 1 == i && tabItem.renderStyle != "highlight\u2013-freemium") {
                        tabView.background =
                            ContextCompat.getDrawable(
                                requireContext(), R.drawable.tabbar_item_background_separator
                            )
                    }

                    ++i
                }
            }

            // Cleared first so that repeated emissions do not append duplicate items. The list
            // index becomes each item's order.
            bottomBar.menu.clear()
            BottomBarMenu.getMenuItems(configRepository).forEachIndexed { index, item ->
                bottomBar.menu.add(item.groupId, item.id, index, item.title)
                    .setIcon(ContextCompat.getDrawable(requireContext(), item.icon))
            }

            bottomBar.setTypeface(BaseConfigRepository.typefaceNormal)

            // The typeface is applied once more after 100 ms on the main looper. The safe calls
            // make that pass do nothing if the view is gone by then.
            Handler(Looper.getMainLooper()).postDelayed({
                view?.findViewById<TabLayout>(R.id.tabbar)?.setTypeface(BaseConfigRepository.typefaceNormal)
            }, 100)

            requireView().findViewById<TabLayout>(R.id.tabbar).setTypeface(BaseConfigRepository.typefaceNormal)

            // Reports the department of the page the pager keeps after the adapter swap. This also
            // relies on items being non-empty.
            mainViewModel.setCurrentDepartmentUrl(items[viewPager.currentItem].url)
        })

        // Cached for toSideMenu, so a region change reaches the menu only with the next data
        // emission.
        mainViewModel.currentRegion.observe(viewLifecycleOwner, Observer { region ->
            this.region = region
        })

        mainViewModel.gemeindeItem.observe(viewLifecycleOwner, Observer { item ->
            gemeindeItem = item
            // Shows the Gemeinde name, or the select-region string when the item is null.
            requireView().findViewById<TextView>(R.id.chMediaToolbarRegion).text =
                gemeindeItem?.name ?: getString(R.string.az_select_region)

            // A non-null item is pushed to every visible child WebviewFragment. A null item only
            // changes the label.
            item?.run {
                for (fragment in childFragmentManager.fragments) {
                    if (fragment.isVisible) {
                        (fragment as? WebviewFragment)?.updateGemeinde(this)
                    }
                }
            }
        })

        mainViewModel.briefingBookmarked.observe(viewLifecycleOwner, Observer {
            briefingBookmarked = it
            updateBottomBar()
        })
        // The bottom navigation is hidden unless the config marks the app as tabbed. A missing
        // value counts as false.
        bottomBar.isVisible = configRepository.config?.general?.isTabbed ?: false

        // Sends the initial referring element for the current page, which is 0 at this point.
        trackReferringElement()
    }

    private fun trackReferringElement() {
        // Page 0 is reported as HOME, and every other page as CATEGORY.
        val referringElementPageType = when (viewPager.currentItem == 0) {
            true -> ReferringElementPageType.HOME
            false -> ReferringElementPageType.CATEGORY
        }
        ReferringElementTracking.generateReferringElement(
            pageTypeElement = referringElementPageType,
            sourceElement = ReferringElementSourceElement.MUNICIPALITY_SELECTOR
        )
        // Uses the channel stored by metadataLoaded. Falls back to "Startseite" when items has no
        // such position or the channel is unset.
        val channel = items.getOrNull(viewPager.currentItem)?.channel ?: "Startseite"
        ReferringElementTracking.primaryCategory = channel
    }

    /**
     * Returns false without moving the pager when no tab matches. For example, "sport" matches a
     * tab url "/sport/" because findDepartmentIndex trims the slashes.
     */
    fun navigateToDepartment(departmentUrl: String): Boolean {
        findDepartmentIndex("/$departmentUrl")?.let {
            viewPager.setCurrentItem(it, true)
            return true
        }
        return false
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        // Saves the flag restored in onViewCreated.
        savedInstanceState.putBoolean("onboarding_shown", onboardingShown)
    }

    /**
     * The order of checks matters. Absolute http URLs open the browser before any tab lookup, and
     * the country_switcher branch returns early so the drawer stays open with the toggled group
     * visible.
     */
    override fun onGroupClick(item: SideMenuItem, position: Int) {
        Timber.tag("VAMP").d("onGroupClick - %s (url: %s) ", item.name, item.url)
        when {
            item.url.startsWith("http", true) -> {
                activity?.openBrowser(item.url)
            }
            // The lookup runs twice, once as the condition and once to get the index. Both calls
            // return the same index.
            findDepartmentIndex(item.url) != null -> {
                findDepartmentIndex(item.url)?.let {
                    requireView().findViewById<VampViewPager>(R.id.homeViewPager).setCurrentItem(it, true)
                }
            }
            // Matches the configured settings path, or "/settings", as a case-insensitive suffix.
            item.url.endsWith(configRepository.config?.general?.pages?.settings ?: "/settings", true) -> {
                mainViewModel.navigateToSettings()
            }
            item.isAbonnamente(configRepository) -> {
                mainViewModel.navigateToSubscription()
            }
            // matches needs the whole url to fit the pattern. "/sport/ld.1234" and "/x/1234"
            // match, while "/x/1234/" does not because of the trailing slash.
            item.url.matches(ARTICLE_URL_REGEX.toRegex()) -> {
                mainViewModel.navigateToArticlePager(item.url)
            }
            item.sectionName.equals(SideMenuSectionName.CONTACT.name, ignoreCase = true) -> {
                // Contact entries open a simple web view with the item's title and its url
                // expanded by toFullUrl.
                val action = HomeFragmentDirections.actionHomeFragmentToSimpleWebViewFragment(item.title, item.url.toFullUrl(configRepository))
                findNavController().navigate(action)
            }
            item.feature == "country_switcher" -> {
                val adapter = requireView().findViewById<RecyclerView>(R.id.menuRecyclerView).adapter as SideMenuAdapter?
                adapter?.also { adapter ->
                    adapter.toggleGroup(item)
                    adapter.notifyItemChanged(position)
                }
                return
            }
            else -> {
                mainViewModel.navigateToSubdepartament(item.url.toFullUrl(configRepository), item.name, URLType.GENERIC)
            }
        }
        drawerLayout.closeDrawer(GravityCompat.START)
    }

    /**
     * Returning false tells BottomNavigationView not to select the tapped item. Those branches
     * re-check item 0 so the first item stays highlighted, and only HOME keeps its own selection.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        var isChecked = true
        when (item.itemId) {
            BottomBarItemType.HOME.id -> viewPager.setCurrentItem(0)
            BottomBarItemType.MUNICIPALITY.id -> {
                mainViewModel.showGemeinde(openingSource = MunicipalityTrackingObjectFactory.MunicipalityTrackingType.HEADER)
                bottomBar.menu.getItem(0)?.isChecked = true
                isChecked = false
            }
            BottomBarItemType.REGION.id -> {
                mainViewModel.showRegion()
                bottomBar.menu.getItem(0)?.isChecked = true
                isChecked = false
            }
            BottomBarItemType.REPORTER.id -> {
                // Nothing opens when the config has no leserReporter page, but the first item is
                // still re-checked.
                configRepository.config?.general?.pages?.leserReporter?.let { url ->
                    requireActivity().openBrowser(url)
                }
                bottomBar.menu.getItem(0)?.isChecked = true
                isChecked = false
            }
            else ->  {
                bottomBar.menu.getItem(0)?.isChecked = true
                isChecked = false
            }
        }
        return isChecked
    }

    override fun onSearchClicked(text: String) {
        // The query is URL-encoded with UTF-8, so "a b" becomes "a+b". No navigation happens when
        // the config has no search page.
        configRepository.config?.general?.pages?.search
            ?.let { mainViewModel.navigateToSubdepartament("$it?q=${URLEncoder.encode(text, "UTF-8")}", getString(R.string.search_title, text), URLType.GENERIC) }
    }

    override fun onThunderSuccess(response: List<String>) {
        Timber.tag("VAMP").d("Received response: $response")
        // A response containing the registration-required value is ignored entirely. Otherwise pay
        // wall entries are dropped, and the rest are requested only if any remain.
        if (!response.contains(ThunderElement.REGISTRATION_REQUIRED.value)) {
            getThunderElements(response)
                .filter { it.value != ThunderElement.PAY_WALL }
                .takeIf { it.isNotEmpty() }?.let {
                    mainViewModel.showingThunderElement = true
                    mainViewModel.getThunderElements(it)
                }
        }
    }

    override fun onThunderError(exception: Exception?) {
    }

    override fun onUserActionClick(action: Action) {
        // LOGIN and REGISTER both go to login. Every action, including unhandled ones, closes the
        // drawer.
        when (action) {
            Action.LOGIN, Action.REGISTER -> {
                mainViewModel.navigateToLogin()
            }
            Action.PROFILE -> {
                mainViewModel.showProfile()
            }
            Action.LOGOUT -> {
                mainViewModel.logout()
            }
            else -> {}
        }

        drawerLayout.closeDrawer(GravityCompat.START)
    }

    override fun onChildClick(group: SideMenuItem, item: SideMenuChildItem) {
        Timber.tag("VAMP").d("onChildClick - %s", item.name)
        // The country features are checked before any url test, so a child with feature "DE" or
        // "CH" only confirms the country whatever its url is.
        when {
            item.feature.equals("DE")-> {
                mainViewModel.confirmCountry(CountryModel.DE)
            }
            item.feature.equals("CH")-> {
                mainViewModel.confirmCountry(CountryModel.CH)
            }
            item.url.startsWith("http", true) -> {
                activity?.openBrowser(item.url)
            }
            item.url.matches(ARTICLE_URL_REGEX.toRegex()) -> {
                mainViewModel.navigateToArticlePager(item.url)
            }
            // Children under "/registrieren" open login rather than a page. The data observer
            // strips them for authenticated users.
            item.url.startsWith("/registrieren") -> {
                mainViewModel.navigateToLogin()
            }
            // Uses the configured themen page. If that page is missing, the click does nothing but
            // still closes the drawer.
            item.id == "all_themen_id" -> {
                configRepository.config?.general?.pages?.themen?.let {
                    mainViewModel.navigateToSubdepartament(it, getString(R.string.sidemenu_all_themen_link), URLType.GENERIC)
                }
            }
            else -> {
                mainViewModel.navigateToSubdepartament(item.url.toFullUrl(configRepository), item.name, URLType.GENERIC)
            }
        }
        drawerLayout.closeDrawer(GravityCompat.START)
    }

    /**
     * Trims one leading and one trailing slash from both sides and compares without case. For
     * example, "/Sport/" matches "sport". The first matching index wins, and null is returned when
     * none match or items is empty.
     */
    private fun findDepartmentIndex(url: String): Int? {
        return items.mapIndexedNotNull { index, departmentItem ->
            if (url.removePrefix("/").removeSuffix("/").equals(departmentItem.url.removePrefix("/").removeSuffix("/"), ignoreCase = true)) {
                index
            } else {
                null
            }
        }.firstOrNull()
    }

    /**
     * Initialized when the fragment is constructed, so it already exists when onViewCreated
     * attaches it.
     */
    private val compassClickListener: View.OnClickListener = View.OnClickListener {
        mainViewModel.showGemeinde(openingSource = MunicipalityTrackingObjectFactory.MunicipalityTrackingType.HEADER)
    }

    /**
     * Does nothing without a view. Because of the safe call, requireContext in the bookmark line
     * is only evaluated when the label view was found.
     */
    private fun updateBottomBar() {
        view?.let {
            it.findViewById<View>(R.id.bottomBar)?.run {
                findViewById<LinearLayout>(R.id.bottomBarPlay)?.visibility = when (track) {
                    null -> View.GONE
                    else -> View.VISIBLE
                }
                findViewById<LinearLayout>(R.id.bottomBarShare)?.visibility = when (sharingUrl) {
                    null -> View.GONE
                    else -> View.VISIBLE
                }
                invalidate()
            }
        }
        // The filled icon shows the state last reported by briefingBookmarked. The bookmark button
        // itself is never hidden here.
        val bookmarkIcon = if (briefingBookmarked) R.drawable.ic_bookmark_filled else R.drawable.ic_bookmark
        view?.findViewById<AppCompatTextView>(R.id.bottom_bar_bookmark_label)?.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(requireContext(), bookmarkIcon), null, null, null)
    }

    /**
     * Empty until the first accepted data emission. The setter is private, and the list is
     * replaced whole on each rebuild.
     */
    var items: List<SliderMenu.ContainerItem> = emptyList()
        private set

    companion object {
        private const val DEFAULT_SUBSCRIPTION_DETAILS_URL = "/abonnemente"
        /**
         * Matches any url that ends, after a slash, in digits optionally preceded by "ld" and one
         * further character.
         */
        private const val ARTICLE_URL_REGEX = ".*/(ld.)?[0-9]+"
    }
}
