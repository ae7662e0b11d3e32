/*
 * Moves a header toolbar, tab bar and bottom bar in step with the web page's scroll, as a
 * collapsing chrome effect. Each touch-down snapshots the bars' positions and the scroll offset,
 * and later scroll callbacks place the bars relative to that snapshot. Over-scroll at the top of
 * the page is summed in overScrollBy and used in onOverScrolled to pull a hidden header back down.
 * The pull-to-refresh parent is enabled only while the header is fully shown, and paging of the
 * enclosing pager is switched off on touch-down and back on at each over-scroll.
 */
package ch.nzz.vamp.presentation.ui.webview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ch.azmediech.azmedien.az_live_solothurn.R
import ch.nzz.vamp.presentation.ui.common.VampViewPager

class VampWebView : WebView {

    constructor(context: Context) : super(context) {}

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {}

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, privateBrowsing: Boolean) : super(context, attrs, defStyleAttr, privateBrowsing) {}

    private var headerToolbar: View? = null
    private var toolbarContent: View? = null
    private var headerY: Float = 0f
    private var headerHeight: Int = 0
    private var tabBar: View? = null
    private var tabBarStartY: Float = 0f
    private var bottomBar: View? = null
    private var bottomBarStartY: Int = 0
    private var bottomBarHeight: Int = 0
    private var bottomBarContent: View? = null

    /**
     * Scroll offset at the last touch-down, the reference point for every later bar move.
     */
    private var touchScrollY: Int = 0
    private var scrollDelta: Int = 0
    /**
     * Vertical over-scroll summed since the last touch-down; negative while the user pulls down
     * past the top.
     */
    private var overScrollY = 0

    // Share of the scroll distance by which the bars are moved
    private val scrollFactor = 0.4f

    /**
     * Current fade of the toolbar content, shared with the bottom bar so both fade together.
     */
    private var toolbarAlpha = 1f

    /**
     * Only ACTION_DOWN is handled here; all events still reach the WebView afterwards.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // Keep the surrounding pager from swiping while the page is touched
                try {
                    ((parent.parent.parent) as VampViewPager).setPagingEnabled(false)
                } catch (e: Exception) {
                }
                // Views are looked up again on each touch-down, so bars added or replaced later
                // are picked up.
                headerToolbar = rootView.findViewById(R.id.headerToolbar)
                toolbarContent = rootView.findViewById(R.id.toolbarContent)
                bottomBar = rootView.findViewById(ch.nzz.vamp.R.id.bottomBar)
                bottomBarContent = rootView.findViewById(R.id.bottomBarContent)
                overScrollY = 0
                if (headerToolbar != null) {
                    headerY = headerToolbar!!.y
                    headerHeight = headerToolbar!!.height

                    // A header already moved partly off screen means pull-to-refresh must stay off
                    // until it is fully shown again.
                    if (headerY.toInt() < 0) {
                        (parent as SwipeRefreshLayout).isEnabled = false
                    }
                } else {
                    headerY = 0f
                    headerHeight = 0
                }

                toolbarAlpha = toolbarContent?.alpha ?: 1f
                tabBar = rootView.findViewById<View?>(R.id.tabbar)
                // Example: a tab bar at y 200 under a 200-pixel header starts at offset 0.
                tabBarStartY = if (tabBar != null) tabBar!!.y - headerHeight else headerHeight.toFloat()

                if (bottomBar != null) {
                    // The bottom bar's start is its translation, not its position, since it is
                    // moved only through translationY.
                    bottomBarStartY = bottomBar!!.translationY.toInt()
                    bottomBarHeight = bottomBar!!.height
                }
                touchScrollY = scrollY

            }
        }
        return super.onTouchEvent(event)
    }

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        // Requires the direct parent to be a SwipeRefreshLayout, or this cast throws.
        val swipeRefreshLayout = (this.parent) as SwipeRefreshLayout
        // Acts only when pinned at the top with refresh off, i.e. the header was partly hidden
        // when the touch began.
        if (clampedY && !swipeRefreshLayout.isEnabled && scrollY == 0) {
            // Pulling down makes overScrollY negative, so the header moves down by the pulled
            // distance; e.g. headerY -150 and overScrollY -60 give -90.
            var newHeaderY = headerY - overScrollY
            if (headerToolbar != null) {
                if (newHeaderY > 0) {
                    newHeaderY = 0f
                    swipeRefreshLayout.isEnabled = true
                }
                if (newHeaderY <= -headerToolbar!!.height) {
                    newHeaderY = -headerToolbar!!.height.toFloat()
                    swipeRefreshLayout.isEnabled = false
                }
                headerToolbar!!.translationY = newHeaderY
            }
            toolbarContent?.apply {
                // The toolbar is fully faded once the header is half hidden: with a 200-pixel
                // header, -50 gives alpha 0.5 and -100 gives 0.
                toolbarAlpha = 1 - ((-newHeaderY) / headerHeight * 2f)
                if (toolbarAlpha > 1f) {
                    toolbarAlpha = 1f
                } else if (toolbarAlpha < 0f) {
                    toolbarAlpha = 0f
                }
                alpha = toolbarAlpha
            }
            if (tabBar != null) {
                var newTabBarY = tabBarStartY - overScrollY
                if (newTabBarY > 0) {
                    newTabBarY = 0f
                } else if (newTabBarY < -headerHeight) {
                    newTabBarY = -headerHeight.toFloat()
                }
                tabBar!!.translationY = newTabBarY
            }
        }
        try {
            (swipeRefreshLayout.parent.parent as VampViewPager).setPagingEnabled(true)
        } catch (e: Exception) {
        }

        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // Only 40% of the scroll since touch-down moves the bars; scrolling down 250 pixels gives
        // a delta of -100.
        scrollDelta = ((touchScrollY - scrollY) * scrollFactor).toInt()
        var newHeaderY = headerY + scrollDelta
        if (headerToolbar != null) {
            // Reaching the fully shown position re-enables pull-to-refresh; being fully hidden
            // turns it off.
            if (newHeaderY > 0) {
                newHeaderY = 0f;
                (parent as SwipeRefreshLayout).isEnabled = true
            }
            if (newHeaderY <= -headerToolbar!!.height) {
                newHeaderY = -headerToolbar!!.height.toFloat()
                (parent as SwipeRefreshLayout).isEnabled = false
            }
            headerToolbar!!.translationY = newHeaderY
        }
        toolbarContent?.apply {
            toolbarAlpha = 1 - ((-newHeaderY) / headerHeight * 2f)
            if (toolbarAlpha > 1f) {
                toolbarAlpha = 1f
            } else if (toolbarAlpha < 0f) {
                toolbarAlpha = 0f
            }
            alpha = toolbarAlpha
        }

        if (tabBar != null) {
            var newTabBarY = tabBarStartY + scrollDelta
            if (newTabBarY > 0) {
                newTabBarY = 0f
            } else if (newTabBarY < -headerHeight) {
                newTabBarY = -headerHeight.toFloat()
            }
            tabBar!!.translationY = newTabBarY
        }

        if (bottomBar != null) {
            // The bottom bar moves opposite to the header and is clamped between 0 (shown) and its
            // own height (hidden).
            var newBottomBarY = bottomBarStartY - scrollDelta
            bottomBar!!.translationY = newBottomBarY.toFloat()
            if (bottomBar!!.translationY > bottomBarHeight) {
                bottomBar!!.translationY = bottomBarHeight.toFloat()
            }
            if (bottomBar!!.translationY < 0) {
                bottomBar!!.translationY = 0f
            }
        }
        // The bottom bar uses the toolbar's alpha computed above, so this must run after that
        // block.
        bottomBarContent?.apply {
            alpha = toolbarAlpha
        }
        bottomBar?.apply {
            alpha = toolbarAlpha
        }
        super.onScrollChanged(l, t, oldl, oldt)
    }

    override fun overScrollBy(deltaX: Int, deltaY: Int, scrollX: Int, scrollY: Int, scrollRangeX: Int, scrollRangeY: Int, maxOverScrollX: Int, maxOverScrollY: Int, isTouchEvent: Boolean): Boolean {
        // Summed here before the base class calls onOverScrolled, which reads the total.
        overScrollY += deltaY
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent)
    }
}
