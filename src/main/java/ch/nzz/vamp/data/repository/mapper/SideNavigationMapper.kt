/*
 * Flattens a SideNavigation into the ordered row list of the side menu. Fixed user and search rows
 * come first, then rows built from each section in order, then a fixed logout row. A section
 * styled "topics" collapses into one row that holds its items as children. Every other section
 * adds one row per item, with that item's nested items as children. Unlike NavigationTreeMapper,
 * the "/startseite" check here is case-sensitive.
 */
package ch.nzz.vamp.data.repository.mapper

import ch.nzz.vamp.data.model.Region
import ch.nzz.vamp.data.model.SideMenuChildItem
import ch.nzz.vamp.data.model.SideMenuItem
import ch.nzz.vamp.data.model.SideNavigation

fun SideNavigation.toSideMenu(region: Region?): List<SideMenuItem> {
    val items = mutableListOf<SideMenuItem>()
    // Both marker rows put the same constant string in every text field, carry no children, and
    // always lead the list.
    items.add(
        SideMenuItem(
            id = "vamp_side_menu_row_user",
            name = "vamp_side_menu_row_user",
            sectionName = "vamp_side_menu_row_user",
            url = "vamp_side_menu_row_user",
            style = "vamp_side_menu_row_user",
            feature = "vamp_side_menu_row_user",
            separator = false,
            children = arrayListOf()
        )
    )
    items.add(
        SideMenuItem(
            id = "vamp_side_menu_row_search",
            name = "vamp_side_menu_row_search",
            sectionName = "vamp_side_menu_row_search",
            url = "vamp_side_menu_row_search",
            style = "vamp_side_menu_row_search",
            feature = "vamp_side_menu_row_search",
            separator = false,
            children = arrayListOf()
        )
    )
    this.containers.forEach { section ->
        if (section.style == "topics") {
            // A topics section yields one row with the URL "vamp_side_menu_topics", an empty
            // feature and a separator that is always on. Each child is marked non-external,
            // whatever the source item says.
            items.add(
                SideMenuItem(
                    id = section.id,
                    name = section.name,
                    sectionName = section.name,
                    url = "vamp_side_menu_topics",
                    style = section.style,
                    feature = "",
                    separator = true,
                    children = section.items.map {
                        SideMenuChildItem(
                            id = it.id,
                            name = it.name,
                            url = if (region?.startseite != null
                                && it.url.startsWith("/startseite")
                            ) region.startseite else it.url,
                            feature = it.feature,
                            external = false
                        )
                    }
                )
            )
        } else {
            // Only the first item of a section inherits the section's separator. For example, a
            // section with separator = true and three items gives rows with true, false, false.
            section.items.forEachIndexed { index, item ->
                items.add(
                    SideMenuItem(
                        id = item.id,
                        name = item.name,
                        sectionName = section.name,
                        url = if (region?.startseite != null
                            && item.url.startsWith("/startseite")
                        ) region.startseite else item.url,
                        style = section.style,
                        feature = item.feature,
                        separator = if (index == 0) section.separator else false,
                        children = item.toSideMenuChildren(region)
                    )
                )
            }
        }
    }
    // Logout always comes last, so N section-derived rows produce N + 3 rows in total.
    items.add(
        SideMenuItem(
            id = "vamp_side_menu_row_logout",
            name = "vamp_side_menu_row_logout",
            sectionName = "vamp_side_menu_row_logout",
            url = "vamp_side_menu_row_logout",
            style = "vamp_side_menu_row_logout",
            feature = "vamp_side_menu_row_logout",
            separator = false,
            children = arrayListOf()
        )
    )
    return items
}

/**
 * Maps one level of nested items, keeping each item's own external flag. A null items list yields
 * an empty list. "/Startseite/..." is not rewritten, because the prefix match is case-sensitive.
 */
fun SideNavigation.Section.SectionItem.toSideMenuChildren(region: Region?): List<SideMenuChildItem> {
    val items = mutableListOf<SideMenuChildItem>()
    this.items?.forEach {
        items.add(
            SideMenuChildItem(
                id = it.id,
                name = it.name,
                url = if (region?.startseite != null
                    && it.url.startsWith("/startseite")
                ) region.startseite else it.url,
                feature = it.feature,
                external = it.external
            )
        )
    }
    return items
}
