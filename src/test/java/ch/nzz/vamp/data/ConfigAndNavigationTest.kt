/*
 * Checks the config repository and the navigation tree on the SZ tenant that the base class loads.
 * A config lacking that tenant is refused, and the tree's tabs and side menu follow the saved
 * country and region.
 */
package ch.nzz.vamp.data

import ch.nzz.vamp.VampApp
import ch.nzz.vamp.data.domain.BaumManager
import ch.nzz.vamp.data.domain.UserManager
import ch.nzz.vamp.data.model.CountryModel
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.data.repository.mapper.toSideMenu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

class ConfigAndNavigationTest : DataLayerTest() {

    @Test
    fun aConfigWithoutTheTenantIsRefused() {
        // JSON that names only another tenant, passed as all five config arguments.
        val other = """{"com.mobiletechnics.NZZ": {}}"""
        try {
            get<ConfigRepository>().getConfig(other, other, other, other, other)
            fail("config without the SZ tenant accepted")
        } catch (e: Exception) {
            assertEquals("General config missing for SZ", e.message)
        }
    }

    @Test
    fun loadsTheNavigationTreeAsTabsAndSideMenu() {
        // Cleared first, so the later check proves that loading the tree filled in the
        // municipalities.
        VampApp.municipalities = null
        val userManager = get<UserManager>()
        userManager.saveCountry(CountryModel.CH, false)
        val region = get<ConfigRepository>().config!!.regions.regions!!.first { it.key == "OLTEN" }
        userManager.saveRegion(region, false)

        val tree = await { get<BaumManager>().loadBaum() }

        val tabs = tree.mainNavigationApp.containers.flatten().map { it.url }
        // The Olten path appears twice, so the expected tabs include a duplicate.
        assertEquals(listOf("/solothurn/olten", "/solothurn", "/solothurn/grenchen", "/solothurn/olten", "/sport", "/schweiz"), tabs)
        val menu = tree.sideNavigationApp.toSideMenu(region)
        assertEquals("vamp_side_menu_row_user", menu.first().style)
        assertEquals("vamp_side_menu_row_logout", menu.last().style)
        assertTrue(menu.any { it.style == "topics" && it.children.isNotEmpty() })
        assertTrue(menu.none { it.url == "/startseite" })
        // the municipalities come with the tree
        assertTrue(VampApp.municipalities!!.data!!.isNotEmpty())

        // With Germany and no region, the first tab becomes the home page, which the Swiss menu
        // leaves out.
        userManager.saveCountry(CountryModel.DE, false)
        userManager.saveRegion(null, false)
        val treeDe = await { get<BaumManager>().loadBaum() }
        assertEquals("/startseite", treeDe.mainNavigationApp.containers.flatten().first().url)
    }
}
