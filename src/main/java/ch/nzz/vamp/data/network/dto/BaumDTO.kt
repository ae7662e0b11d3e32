package ch.nzz.vamp.data.network.dto

import com.google.gson.annotations.SerializedName

data class BaumDTO(@SerializedName("baum") val baum: Baum?) {
    override fun toString(): String = "BaumDTO(baum=$baum)"

    data class Baum(
        @SerializedName("footer") val footer: FooterDTO,
        @SerializedName("footer_article") val footerArticle: FooterArticleDTO,
        @SerializedName("full_navigation") val fullNavigation: FullNavigationDTO,
        @SerializedName("full_navigation_app") val fullNavigationApp: FullNavigationAppDTO,
        @SerializedName("full_navigation_app_de") val fullNavigationAppDe: FullNavigationAppDTO,
        @SerializedName("main_desktop_navigation") val mainDesktopNavigation: MainDesktopNavigationDTO,
        @SerializedName("main_desktop_navigation_de") val mainDesktopNavigationDe: MainDesktopNavigationDeDTO,
        @SerializedName("main_navigation_app") val mainNavigationApp: MainNavigationAppDTO,
        @SerializedName("main_navigation_app_de") val mainNavigationAppDe: MainNavigationAppDeDTO,
        @SerializedName("newsletters") val newsletters: NewslettersDTO,
        @SerializedName("topnavigation") val topnavigation: TopnavigationDTO,
    ) {
        // The string form uses the outer class's name.
        override fun toString(): String =
            "BaumDTO(footer=$footer, footerArticle=$footerArticle, fullNavigation=$fullNavigation, " +
                "fullNavigationApp=$fullNavigationApp, fullNavigationAppDe=$fullNavigationAppDe, " +
                "mainDesktopNavigation=$mainDesktopNavigation, mainDesktopNavigationDe=$mainDesktopNavigationDe, " +
                "mainNavigationApp=$mainNavigationApp, mainNavigationAppDe=$mainNavigationAppDe, " +
                "newsletters=$newsletters, topnavigation=$topnavigation)"
    }

}
