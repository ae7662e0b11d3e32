/*
 * Supplies one WebviewFragment per article to a ViewPager; under FragmentStatePagerAdapter only
 * the current page is resumed.
 */
package ch.nzz.vamp.articlepager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import ch.nzz.vamp.data.model.ArticleModel
import ch.nzz.vamp.presentation.ui.webview.WebviewFragment

/**
 * Simple Paging Adapter loading WebviewFragments according to the list of articles
 */
class ArticlePagerAdapter(
    private val articles: List<ArticleModel>,
    fragmentManager: FragmentManager
) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int {
        return articles.size
    }

    override fun getItem(position: Int): Fragment {
        // The list is read by index without a check, so only positions 0 to size minus one are
        // valid; the flags passed with the URL and id are the same for every page.
        return WebviewFragment.newInstance(articles[position].url, false, articles[position].id, true)
    }
}
