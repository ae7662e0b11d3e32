/*
 * Keeps the article pager fragment in step with paging. Selecting a page refreshes the bottom bar,
 * expands the toolbar, checks the selected article's bookmark state and publishes its URL to the
 * shared main view model. When scrolling settles, the bottom bar is refreshed again.
 */
package ch.nzz.vamp.articlepager

import androidx.viewpager.widget.ViewPager

import ch.nzz.vamp.R
import ch.nzz.vamp.presentation.ui.common.VampViewPager

class ArticlePageChangeListener(private val fragment: ArticlePagerFragment) :
    ViewPager.OnPageChangeListener {
    override fun onPageSelected(position: Int) {
        fragment.updateBottomBar(position)
        fragment.expandToolbar()
        // The bounds check keeps an out-of-range position from throwing.
        if (position >= 0 && position < fragment.articles.size) {
            fragment.articlePagerViewModel.checkBookmarked(fragment.articles[position].id)
        }
        val pos = fragment.requireView().findViewById<VampViewPager>(R.id.articleViewPager).currentItem
        fragment.articles.getOrNull(pos)?.let {
            fragment.mainViewModel.setCurrentArticleUrl(it.url)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            val pos = fragment.requireView().findViewById<VampViewPager>(R.id.articleViewPager).currentItem
            fragment.updateBottomBar(pos)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
}
