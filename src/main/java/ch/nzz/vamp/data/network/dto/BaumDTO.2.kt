package ch.nzz.vamp.data.network.dto

import com.google.gson.annotations.SerializedName

class BaumDTO {

    data class BaumContentDTO(
        val footer: FooterDTO,
        val footerArticle: FooterArticleDTO,
        val fullNavigation: FullNavigationDTO,
    ) {

        data class FooterDTO(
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

            data class HeaderDTO(
                @SerializedName("id") val id: String,
                @SerializedName("title") val title: String
            )
        }
    }
}
