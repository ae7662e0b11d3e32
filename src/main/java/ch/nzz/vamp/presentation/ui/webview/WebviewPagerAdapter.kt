/*
 * Feeds a ViewPager one WebviewFragment per slider menu item, in list order. Each page gets the
 * item's url expanded to a full url through the ConfigRepository plus the item's id, and the tab
 * title is the item's name.
 */
package ch.nzz.vamp.presentation.ui.webview

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import ch.nzz.vamp.data.model.SliderMenu
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.extensions.toFullUrl

class WebviewPagerAdapter(
        private val items: List<SliderMenu.ContainerItem>,
        fragmentManager: FragmentManager,
        private val configRepository: ConfigRepository
) : FragmentStatePagerAdapter(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Fragment {
        // Page fragments are created on demand and may be destroyed and rebuilt, so everything a
        // page needs is passed in here.
        return WebviewFragment.newInstance(
                items[position].url.toFullUrl(configRepository),
                true,
                items[position].id,
                false,
                true)
    }

    /**
     * Same position index as getItem, so titles and pages stay paired.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return items[position].name
    }
}
