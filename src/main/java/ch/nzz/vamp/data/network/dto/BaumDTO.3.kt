package ch.nzz.vamp.data.network.dto

import com.google.gson.annotations.SerializedName

class BaumDTO {

    // STARTUP_ENCRYPTED
    data class SlotHashDataDTO(
        @SerializedName("cleartext") val cleartext: String,
        @SerializedName("ciphertext") val ciphertext: String
    )

    // STARTUP_DECRYPTED
    data class StartupDecryptedDTO(
        @SerializedName("timestamps")
        val timestamps: Timestamps?,
        @SerializedName("translations") val translations: Map<String, String>?,
        @SerializedName("authentication") val authentication: AuthenticationDTO?,
        @SerializedName("products") val products: ProductsDTO?,
        @SerializedName("community") val community: NzzPlusCommunityProfileDTO?,
        @SerializedName("services") val services: ServicesDTO?,
        @SerializedName("config") val config: ConfigDTO?,
        @SerializedName("bookmarks") val serverArticleContentIds: List<String>?,
        @SerializedName("consents") val consents: List<Consent>?,
        @SerializedName("settings") val userSettings: Map<String, String?>?
    )

    data class Footer(
        @SerializedName("header") val footerHeaderArticle: FooterDTO?,
        @SerializedName("article") val footerArticle: FooterArticleDTO?,
        @SerializedName("fullNavigation") val fullNavigation: FullNavigationDTO?
    ) {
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

            data class HeaderDTO(@SerializedName("id") val id: String)
        }
    }

}
