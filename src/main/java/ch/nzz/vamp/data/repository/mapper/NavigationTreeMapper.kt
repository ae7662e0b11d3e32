/*
 * Converts the network BaumDTO tree into a NavigationTree that pairs a SideNavigation with a
 * SliderMenu. toNavigationTree picks either the "De" variants or the plain variants of the main
 * and full navigation, based on the country model and the global tenant. It then hands each
 * container to the mapper functions below. In most paths, an item URL that begins with
 * "/startseite" (any case) is replaced by the region's startseite when the region provides one.
 */
package ch.nzz.vamp.data.repository.mapper

import ch.nzz.vamp.data.model.CountryModel
import ch.nzz.vamp.data.model.NavigationTree
import ch.nzz.vamp.data.model.Region
import ch.nzz.vamp.data.model.SideNavigation
import ch.nzz.vamp.data.model.SliderMenu
import ch.nzz.vamp.data.model.Tenant
import ch.nzz.vamp.data.network.dto.BaumDTO
import ch.nzz.vamp.data.repository.BaseConfigRepository

fun BaumDTO.BaumDTO.toNavigationTree(
    countryModel: CountryModel,
    region: Region?
): NavigationTree {
    // Only CountryModel.DE on Tenant.NZZ reads mainNavigationAppDe, whose mapper ignores the
    // region. Every other combination reads mainNavigationApp and applies the region rewrite.
    val sliderMenu = SliderMenu(
        containers = if (countryModel == CountryModel.DE && BaseConfigRepository.tenant == Tenant.NZZ)
            mainNavigationAppDe.containers.map {
                it.toSliderMenuContainerItems()
            }
        else
            mainNavigationApp.containers.map {
                it.toSliderMenuContainerItems(region)
            }
    )
    // Only the first container of the full navigation becomes sections. An empty container list
    // throws IndexOutOfBoundsException here.
    val navigation = SideNavigation(
        if (countryModel == CountryModel.DE && BaseConfigRepository.tenant == Tenant.NZZ)
            fullNavigationAppDe.containers[0].toSections(region)
        else
            fullNavigationApp.containers[0].toSections(region)
    )
    return NavigationTree(navigation, sliderMenu)
}

fun BaumDTO.BaumDTO.FullNavigationAppDTO.ContainerDTO.toSections(region: Region?): List<SideNavigation.Section> {
    return this.sections.map {
        SideNavigation.Section(
            it.id,
            it.name,
            it.style,
            it.separator,
            it.toSectionItems(region)
        )
    }
}

fun BaumDTO.BaumDTO.FullNavigationAppDTO.ContainerDTO.SectionDTO.toSectionItems(region: Region?): List<SideNavigation.Section.SectionItem> {
    return this.items.map {
        // The rewrite swaps out the whole URL, not just the prefix. For example,
        // "/Startseite/zuerich" with region.startseite "/x" becomes "/x". Nesting stops at one
        // level: sub-items get items = null, and a null items list becomes an empty list.
        SideNavigation.Section.SectionItem(
            id = it.id,
            name = it.name,
            url =
                if (it.url.startsWith("/startseite", true) && region?.startseite != null)
                    region.startseite
                else
                    it.url,
            feature = it.feature,
            external = it.external,
            items = it.items?.map { subItem ->
                SideNavigation.Section.SectionItem(
                    id = subItem.id,
                    name = subItem.name,
                    url =
                        if (subItem.url.startsWith("/startseite", true) && region?.startseite != null)
                            region.startseite
                        else
                            subItem.url,
                    feature = subItem.feature,
                    external = subItem.external,
                    items = null
                )
            }.orEmpty()
        )
    }
}

fun BaumDTO.BaumDTO.MainNavigationAppDTO.ContainerDTO.toSliderMenuContainerItems(region: Region?): List<SliderMenu.ContainerItem> {
    return this.items.map {
        SliderMenu.ContainerItem(
            id = it.id,
            name = it.name,
            url =
                if (it.url.startsWith("/startseite", true) && region?.startseite != null)
                    region.startseite
                else
                    it.url,
            renderStyle = it.renderStyle,
            external = it.external
        )
    }
}

/**
 * This De variant copies URLs unchanged, so no startseite rewrite happens on this path.
 */
fun BaumDTO.BaumDTO.MainNavigationAppDeDTO.ContainerDTO.toSliderMenuContainerItems(): List<SliderMenu.ContainerItem> {
    return this.items.map {
        SliderMenu.ContainerItem(
            id = it.id,
            name = it.name,
            url = it.url,
            renderStyle = it.renderStyle,
            external = it.external
        )
    }
}
