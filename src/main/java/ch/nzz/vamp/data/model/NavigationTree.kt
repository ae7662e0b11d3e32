/*
 * Pairs the side navigation with the slider main menu, and both must be non-null.
 */
package ch.nzz.vamp.data.model

data class NavigationTree(
    val sideNavigationApp: SideNavigation,
    val mainNavigationApp: SliderMenu
)
