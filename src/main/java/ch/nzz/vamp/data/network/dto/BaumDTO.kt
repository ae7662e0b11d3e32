/*
 * Describes the JSON shape of a nested menu response so that Gson can map it onto Kotlin data
 * classes. Each @SerializedName names the JSON key that fills the property beside it. A root
 * object holds one nullable tree under the key "baum", and that tree holds eleven sections, such
 * as the footers, the full and main navigations, newsletters and the top navigation. Each section
 * nests containers or columns, then sections, then items, and every level is its own nested data
 * class. As a result, simple names like ItemDTO recur under different parents with different
 * fields. No logic runs here beyond the generated data-class members and two hand-written string
 * forms.
 */
package ch.nzz.vamp.data.network.dto

import com.google.gson.annotations.SerializedName

/**
 * The root only wraps the tree. When the JSON has no "baum" key, or its value is null, baum is
 * null, so readers must check it before reaching any section. Two classes share the simple name
 * BaumDTO, so code outside this file names the inner one as BaumDTO.BaumDTO.
 */
data class BaumDTO(@SerializedName("baum") val baum: BaumDTO?) {
    /**
     * Produces the same text a data class would generate and embeds the inner tree's string form.
     * That form in turn expands every section through the generated toString of each nested data
     * class.
     */
    override fun toString(): String = "BaumDTO(baum=$baum)"

    /**
     * Each property takes the JSON key in its annotation, so the key "full_navigation_app_de"
     * fills fullNavigationAppDe. Both full app navigations share one type. The desktop and app
     * main navigations each have a separate De class with the same fields, so a value of one
     * cannot be passed where the other is expected.
     */
    data class BaumDTO(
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

        /**
         * Footer data comes as two separate lists, columns and headers. Nothing in these types
         * links a header to a column, so any pairing by id or by position is left to the code that
         * reads them.
         */
        data class FooterDTO(
            @SerializedName("columns") val columns: List<ColumnDTO>,
            @SerializedName("headers") val headers: List<HeaderDTO>
        ) {
            /**
             * hideOnMobile is read separately for a column and for each of its sections. These
             * types do not combine the two flags.
             */
            data class ColumnDTO(
                @SerializedName("hideOnMobile") val hideOnMobile: Boolean,
                @SerializedName("id") val id: String,
                @SerializedName("sections") val sections: List<SectionDTO>
            ) {
                /**
                 * A footer section carries a title string and its items list. An empty JSON array
                 * for "items" yields an empty list here.
                 */
                data class SectionDTO(
                    @SerializedName("hideOnMobile") val hideOnMobile: Boolean,
                    @SerializedName("id") val id: String,
                    @SerializedName("items") val items: List<ItemDTO>,
                    @SerializedName("title") val title: String
                ) {
                    /**
                     * renderStyle is a free string rather than an enum, so an unknown value from
                     * the server still deserializes without error.
                     */
                    data class ItemDTO(
                        @SerializedName("external") val external: Boolean,
                        @SerializedName("id") val id: String,
                        @SerializedName("name") val name: String,
                        @SerializedName("renderStyle") val renderStyle: String,
                        @SerializedName("url") val url: String
                    )
                }
            }

            /**
             * Footer headers carry a title, unlike the header type of footerArticle, which has
             * only an id.
             */
            data class HeaderDTO(
                @SerializedName("id") val id: String,
                @SerializedName("title") val title: String
            )
        }

        /**
         * Has the same column, section and item shape as FooterDTO, but as separate classes, so
         * values of the two footers are not interchangeable even where the fields match. Only
         * HeaderDTO differs.
         */
        data class FooterArticleDTO(
            @SerializedName("columns") val columns: List<ColumnDTO>,
            @SerializedName("headers") val headers: List<HeaderDTO>
        ) {
            data class ColumnDTO(
                @SerializedName("hideOnMobile") val hideOnMobile: Boolean,
                @SerializedName("id") val id: String,
                @SerializedName("sections") val sections: List<SectionDTO>
            ) {
                data class SectionDTO(
                    @SerializedName("hideOnMobile") val hideOnMobile: Boolean,
                    @SerializedName("id") val id: String,
                    @SerializedName("items") val items: List<ItemDTO>,
                    @SerializedName("title") val title: String
                ) {
                    data class ItemDTO(
                        @SerializedName("external") val external: Boolean,
                        @SerializedName("id") val id: String,
                        @SerializedName("name") val name: String,
                        @SerializedName("renderStyle") val renderStyle: String,
                        @SerializedName("url") val url: String
                    )
                }
            }

            /**
             * Only id is read. A "title" key in this part of the JSON is ignored by Gson, because
             * no property maps it.
             */
            data class HeaderDTO(@SerializedName("id") val id: String)
        }

        /**
         * Full navigation nests one level deeper than the main navigations: containers hold
         * sections, and sections hold items.
         */
        data class FullNavigationDTO(
            @SerializedName("containers")
            val containers: List<ContainerDTO>,
            @SerializedName("headers")
            val headers: List<HeaderDTO>
        ) {
            /**
             * A container here has only an id and its sections, with no title of its own, unlike
             * the main-navigation containers.
             */
            data class ContainerDTO(
                @SerializedName("id")
                val id: String,
                @SerializedName("sections")
                val sections: List<SectionDTO>
            ) {

                /**
                 * separator and style belong to the section, not to its items. style is a raw
                 * string, like renderStyle elsewhere.
                 */
                data class SectionDTO(
                    @SerializedName("id")
                    val id: String,
                    @SerializedName("items")
                    val items: List<ItemDTO>,
                    @SerializedName("name")
                    val name: String,
                    @SerializedName("separator")
                    val separator: Boolean,
                    @SerializedName("style")
                    val style: String
                ) {

                    /**
                     * Items nest recursively through items, so walking a menu needs recursion or
                     * an explicit stack, and the depth is bounded only by the JSON. countrySwitch
                     * and hasIcons exist only on this item type, not on the app variant.
                     */
                    data class ItemDTO(
                        @SerializedName("countrySwitch")
                        val countrySwitch: Boolean,
                        @SerializedName("external")
                        val external: Boolean,
                        @SerializedName("feature")
                        val feature: String,
                        @SerializedName("hasIcons")
                        val hasIcons: Boolean,
                        @SerializedName("id")
                        val id: String,
                        @SerializedName("items")
                        val items: List<ItemDTO>,
                        @SerializedName("name")
                        val name: String,
                        @SerializedName("tooltip")
                        val tooltip: String,
                        @SerializedName("url")
                        val url: String
                    )
                }
            }

            data class HeaderDTO(
                @SerializedName("id")
                val id: String,
                @SerializedName("title")
                val title: String
            )
        }

        /**
         * Serves both fullNavigationApp and fullNavigationAppDe, so one function over this type
         * handles both keys.
         */
        data class FullNavigationAppDTO(
            @SerializedName("containers") val containers: List<ContainerDTO>,
            @SerializedName("headers") val headers: List<HeaderDTO>
        ) {
            data class ContainerDTO (
                @SerializedName("id") val id: String,
                @SerializedName("sections") val sections: List<SectionDTO>
            ) {
                /**
                 * Has the same fields as the sections of FullNavigationDTO, but is declared as a
                 * separate class.
                 */
                data class SectionDTO (
                    @SerializedName("id") val id: String,
                    @SerializedName("items") val items: List<ItemDTO>,
                    @SerializedName("name") val name: String,
                    @SerializedName("separator") val separator: Boolean,
                    @SerializedName("style") val style: String
                ) {
                    // An item may hold nested items of the same type.
                    data class ItemDTO (
                        @SerializedName("external") val external: Boolean,
                        @SerializedName("feature") val feature: String,
                        @SerializedName("id") val id: String,
                        @SerializedName("items") val items: List<ItemDTO>,
                        @SerializedName("name") val name: String,
                        @SerializedName("tooltip") val tooltip: String,
                        @SerializedName("url") val url: String
                    )
                }
            }

            data class HeaderDTO (
                @SerializedName("id") val id: String,
                @SerializedName("title") val title: String
            )

        }

        /**
         * Main navigations skip the section level: each container holds a title and its items
         * directly. The qualified type names resolve to the same nested types that the unqualified
         * form would here.
         */
        data class MainDesktopNavigationDTO(
            @SerializedName("containers") val containers: List<MainDesktopNavigationDTO.ContainerDTO>,
            @SerializedName("headers") val headers: List<MainDesktopNavigationDTO.HeaderDTO>
        ) {

            data class ContainerDTO(
                @SerializedName("id") val id: String,
                @SerializedName("items") val items: List<MainDesktopNavigationDTO.ContainerDTO.ItemDTO>,
                @SerializedName("title") val title: String
            ) {

                /**
                 * Here the style string sits on each item as renderStyle, whereas the
                 * full-navigation types put style on the section.
                 */
                data class ItemDTO(
                    @SerializedName("external") val external: Boolean,
                    @SerializedName("id") val id: String,
                    @SerializedName("name") val name: String,
                    @SerializedName("renderStyle") val renderStyle: String,
                    @SerializedName("url") val url: String
                )
            }

            data class HeaderDTO(
                @SerializedName("id") val id: String,
                @SerializedName("title") val title: String
            )
        }

        /**
         * Matches MainDesktopNavigationDTO field for field but is its own class. As a result,
         * data-class equals between a desktop value and its De counterpart is always false, even
         * with identical content.
         */
        data class MainDesktopNavigationDeDTO(
            @SerializedName("containers") val containers: List<MainDesktopNavigationDeDTO.ContainerDTO>,
            @SerializedName("headers") val headers: List<MainDesktopNavigationDeDTO.HeaderDTO>
        ) {

            data class ContainerDTO(
                @SerializedName("id") val id: String,
                @SerializedName("items") val items: List<MainDesktopNavigationDeDTO.ContainerDTO.ItemDTO>,
                @SerializedName("title") val title: String
            ) {

                data class ItemDTO(
                    @SerializedName("external") val external: Boolean,
                    @SerializedName("id") val id: String,
                    @SerializedName("name") val name: String,
                    @SerializedName("renderStyle") val renderStyle: String,
                    @SerializedName("url") val url: String
                )
            }

            data class HeaderDTO(
                @SerializedName("id") val id: String,
                @SerializedName("title") val title: String
            )
        }

        /**
         * Uses the same container-with-items shape as the desktop main navigation, declared again
         * under its own name.
         */
        data class MainNavigationAppDTO(
            @SerializedName("containers")
            val containers: List<ContainerDTO>,
            @SerializedName("headers")
            val headers: List<HeaderDTO>

        ) {
            /**
             * Gson fills lists in JSON array order, so items keep the server's ordering.
             */
            data class ContainerDTO(
                @SerializedName("id")
                val id: String,
                @SerializedName("items")
                val items: List<ItemDTO>,
                @SerializedName("title")
                val title: String
            ) {
                data class ItemDTO(
                    @SerializedName("external") val external: Boolean,
                    @SerializedName("id") val id: String,
                    @SerializedName("name") val name: String,
                    @SerializedName("renderStyle") val renderStyle: String,
                    @SerializedName("url") val url: String
                )
            }

            data class HeaderDTO(
                @SerializedName("id")
                val id: String,
                @SerializedName("title")
                val title: String
            )
        }

        /**
         * The De counterpart of MainNavigationAppDTO, with identical fields. Code that handles
         * both must map each type on its own.
         */
        data class MainNavigationAppDeDTO(
            @SerializedName("containers")
            val containers: List<ContainerDTO>,
            @SerializedName("headers")
            val headers: List<HeaderDTO>

        ) {
            data class ContainerDTO(
                @SerializedName("id")
                val id: String,
                @SerializedName("items")
                val items: List<ItemDTO>,
                @SerializedName("title")
                val title: String
            ){
                data class ItemDTO(
                    @SerializedName("external") val external: Boolean,
                    @SerializedName("id") val id: String,
                    @SerializedName("name") val name: String,
                    @SerializedName("renderStyle") val renderStyle: String,
                    @SerializedName("url") val url: String
                )
            }

            data class HeaderDTO(
                @SerializedName("id")
                val id: String,
                @SerializedName("title")
                val title: String
            )
        }

        /**
         * Newsletters reuse the containers, sections and items layout of the full navigations.
         * Their items hold no nested items list, so this tree stops at three levels.
         */
        data class NewslettersDTO(
            @SerializedName("containers") val containers: List<ContainerDTO>,
            @SerializedName("headers") val headers: List<HeaderDTO>
        ) {

            data class ContainerDTO(
                @SerializedName("id") val id: String,
                @SerializedName("sections") val sections: List<SectionDTO>
            ) {

                data class SectionDTO(
                    @SerializedName("id") val id: String,
                    @SerializedName("items") val items: List<ItemDTO>,
                    @SerializedName("name") val name: String,
                    @SerializedName("separator") val separator: Boolean,
                    @SerializedName("style") val style: String
                ) {

                    /**
                     * With no items property, any nested "items" key in newsletter JSON is skipped
                     * during parsing.
                     */
                    data class ItemDTO(
                        @SerializedName("external") val external: Boolean,
                        @SerializedName("feature") val feature: String,
                        @SerializedName("id") val id: String,
                        @SerializedName("name") val name: String,
                        @SerializedName("tooltip") val tooltip: String,
                        @SerializedName("url") val url: String
                    )
                }
            }

            data class HeaderDTO(
                @SerializedName("id") val id: String,
                @SerializedName("title") val title: String
            )
        }

        /**
         * Top navigation splits each container into lefts, a flat list of links, and rights, which
         * nest sections and items.
         */
        data class TopnavigationDTO(
            @SerializedName("containers") val containers: List<ContainerDTO>,
            @SerializedName("headers") val headers: List<HeaderDTO>
        ) {

            data class ContainerDTO(
                @SerializedName("id") val id: String,
                @SerializedName("lefts") val lefts: List<LeftDTO>,
                @SerializedName("rights") val rights: List<RightDTO>
            ) {

                /**
                 * isPremium and overlay exist only on these left entries. There is no nested list,
                 * so each left entry is a single link.
                 */
                data class LeftDTO(
                    @SerializedName("external") val external: Boolean,
                    @SerializedName("feature") val feature: String,
                    @SerializedName("id") val id: String,
                    @SerializedName("isPremium") val isPremium: Boolean,
                    @SerializedName("name") val name: String,
                    @SerializedName("url") val url: String,
                    @SerializedName("overlay") val overlay: Boolean,
                    @SerializedName("tooltip") val tooltip: String
                )

                /**
                 * Right entries group their items in sections, and these sections carry separator
                 * but no style.
                 */
                data class RightDTO(
                    @SerializedName("id") val id: String,
                    @SerializedName("sections") val sections: List<SectionDTO>
                ) {

                    /**
                     * Each item may carry isPremium, like the left entries, plus optional image
                     * and logo values.
                     */
                    data class SectionDTO(
                        @SerializedName("id") val id: String,
                        @SerializedName("items") val items: List<ItemDTO>,
                        @SerializedName("name") val name: String,
                        @SerializedName("separator") val separator: Boolean
                    ) {

                        /**
                         * The image and logo fields are the only nullable properties below the
                         * root. A JSON object without these keys leaves them null, and the = null
                         * defaults also let Kotlin code build an item without passing them.
                         */
                        data class ItemDTO(
                            @SerializedName("external") val external: Boolean,
                            @SerializedName("feature") val feature: String,
                            @SerializedName("id") val id: String,
                            @SerializedName("isPremium") val isPremium: Boolean,
                            @SerializedName("name") val name: String,
                            @SerializedName("tooltip") val tooltip: String,
                            @SerializedName("url") val url: String,
                            @SerializedName("imageType") val imageType: String? = null,
                            @SerializedName("imageColor") val imageColor: String? = null,
                            @SerializedName("imageAlternative") val imageAlternative: String? = null,
                            @SerializedName("logoType") val logoType: String? = null,
                            @SerializedName("logoShape") val logoShape: String? = null
                        )
                    }
                }
            }

            /**
             * Top navigation headers are read like the others, as id and title pairs, in a list
             * kept apart from the containers.
             */
            data class HeaderDTO(
                @SerializedName("id") val id: String,
                @SerializedName("title") val title: String
            )
        }
    }

}
