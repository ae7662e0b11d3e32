/*
 * Builds the bottom bar items for the current config in a fixed order: home always, then
 * municipality for one tenant, region when the config lists regions, and reporter when the pages
 * section names a leserReporter page. For example, a config with regions but no leserReporter,
 * under another tenant, yields home and region.
 */
package ch.nzz.vamp.objects

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ch.nzz.vamp.R
import ch.nzz.vamp.data.repository.BaseConfigRepository
import ch.nzz.vamp.data.repository.ConfigRepository

/**
 * The items of the bottom navigation bar that the tenant's configuration offers.
 */
object BottomBarMenu {

    data class MenuItem(
        val groupId: Int,
        val id: Int,
        @StringRes val title: Int,
        @DrawableRes val icon: Int
    )

    private const val GROUP_ID = 0

    /**
     * Reads the config without loading it, so before ConfigRepository has a config only home and
     * the tenant-dependent item appear.
     */
    fun getMenuItems(configRepository: ConfigRepository): List<MenuItem> {
        val items = mutableListOf(MenuItem(GROUP_ID, BottomBarItemType.HOME.id, R.string.bottom_bar_home, R.drawable.ic_bottom_bar_home))
        if (BaseConfigRepository.tenant.isCHMedia()) {
            items.add(MenuItem(GROUP_ID, BottomBarItemType.MUNICIPALITY.id, R.string.bottom_bar_municipality, R.drawable.ic_bottom_bar_municipality))
        }
        // Needs a non-null and non-empty region list; an empty list hides the tab.
        if (!configRepository.config?.regions?.regions.isNullOrEmpty()) {
            items.add(MenuItem(GROUP_ID, BottomBarItemType.REGION.id, R.string.bottom_bar_region, R.drawable.ic_bottom_bar_region))
        }
        if (configRepository.config?.general?.pages?.leserReporter != null) {
            items.add(MenuItem(GROUP_ID, BottomBarItemType.REPORTER.id, R.string.bottom_bar_reporter, R.drawable.ic_bottom_bar_reporter))
        }
        return items
    }
}
