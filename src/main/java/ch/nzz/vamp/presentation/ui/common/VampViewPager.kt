/*
 * A ViewPager whose swiping can be switched off. While pagingEnabled is false, it reports children
 * as not scrollable and neither intercepts nor handles touch moves, so the current page stays put.
 * setPagingEnabled changes the flag and pagingStatus reads it.
 */
package ch.nzz.vamp.presentation.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

class VampViewPager : ViewPager {
    private var pagingEnabled = true
    val pagingStatus
        get() = pagingEnabled

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)


    public override fun canScroll(v: View?, checkV: Boolean, dx: Int, x: Int, y: Int): Boolean {
        return pagingEnabled && super.canScroll(v, checkV, dx, x, y)
    }

    @Override
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        // ACTION_DOWN always goes to the base class, even while paging is disabled, so the base
        // pager sees the start of every gesture.
        if (event?.action == MotionEvent.ACTION_DOWN) {
            return super.onInterceptTouchEvent(event)
        }

        // The base class may throw IllegalArgumentException here; it is logged and treated as not
        // intercepted.
        return try {
            pagingEnabled && super.onInterceptTouchEvent(event)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            false
        }
    }

    @Override
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return pagingEnabled && super.onTouchEvent(ev)
    }

    fun setPagingEnabled(status: Boolean) {
        pagingEnabled = status
    }
}
