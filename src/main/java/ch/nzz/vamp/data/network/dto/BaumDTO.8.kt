package ch.nzz.vamp.data.network.dto

import com.google.gson.annotations.SerializedName

class BaumDTO {

    // region Layouts

    data class LayoutsDTO(
        @SerializedName("atoz") val atoz: ATozDTO,
        @SerializedName("navigation") val navigation: List<NavigationDTO>,
        @SerializedName("topnavigation") val topnavigation: TopnavigationDTO,
        @SerializedName("newsletters") val newsletters: NewslettersDTO
    ) {

        data class ATozDTO(
            @SerializedName("containers") val containers: List<ContainerDTO>,
            @SerializedName("headers") val headers: List<HeaderDTO>
        ) {

            data class ContainerDTO(
                @SerializedName("id") val id: String,
                @SerializedName("sections") val sections: List<SectionDTO>
            ) {

                data class SectionDTO(
                    @SerializedName("id") val id: String,
                    @SerializedName("items") val items: List<ItemDTO>
                ) {

                    data class ItemDTO(
                        @SerializedName("external") val external: Boolean,
                        @SerializedName("feature") val feature: String,
                        @SerializedName("id") val id: String,
                        @SerializedName("name") val name: String,
                        @SerializedName("url") val url: String
                    )
                }
            }

            data class HeaderDTO(
                @SerializedName("title") val title: String,
                @SerializedName("id") val id: String
            )
        }

        data class NavigationDTO(
            @SerializedName("id") val id: String,
            @SerializedName("itemSeparator") val itemSeparator: Boolean,
            @SerializedName("name") val name: String,
            @SerializedName("url") val url: String,
            @SerializedName("external") val external: Boolean
        )

        data class TopnavigationDTO(
            @SerializedName("containers") val containers: List<ContainerDTO>,
            @SerializedName("headers") val headers: List<HeaderDTO>
        ) {

            data class ContainerDTO(
                @SerializedName("id") val id: String,
                @SerializedName("lefts") val lefts: List<LeftDTO>,
                @SerializedName("rights") val rights: List<RightDTO>
            ) {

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

                data class RightDTO(
                    @SerializedName("id") val id: String,
                    @SerializedName("sections") val sections: List<SectionDTO>
                ) {

                    data class SectionDTO(
                        @SerializedName("id") val id: String,
                        @SerializedName("items") val items: List<ItemDTO>,
                        @SerializedName("name") val name: String,
                        @SerializedName("separator") val separator: Boolean
                    ) {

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

            data class HeaderDTO(
                @SerializedName("id") val id: String,
                @SerializedName("title") val title: String
            )
        }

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
    }

    // endregion
}
