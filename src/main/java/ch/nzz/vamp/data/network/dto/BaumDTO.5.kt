package ch.nzz.vamp.data.network.dto

import com.google.gson.annotations.SerializedName

/**
 * Data transfer objects to transfer data from parsed JSONs to app.
 */
class BaumDTO {

    class Nav {

        data class FullNavigationAppDTO(
            @SerializedName("containers") val containers: List<ContainerDTO>,
            @SerializedName("headers") val headers: List<HeaderDTO>
        ) {
            data class ContainerDTO (
                @SerializedName("id") val id: String,
                @SerializedName("sections") val sections: List<SectionDTO>
            ) {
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

    }
}
