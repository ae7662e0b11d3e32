package ch.nzz.vamp.data.network.dto

import com.google.gson.annotations.SerializedName

data class BaumDTO (
        @SerializedName("filename") val filename: String,
        @SerializedName("tinyUrl") val tinyUrl: String,
        @SerializedName("name") val name: String,
        @SerializedName("timestamp") val timestamp: Long,
        @SerializedName("layout") val layout: LayoutDTO?
) {
    data class LayoutDTO (
        @SerializedName("topnavigation") val topnavigation: TopnavigationDTO,
    ) {
        // TopNavigation
        data class TopnavigationDTO (
                @SerializedName("container") val container: ContainerDTO
        ) {
            // Container
            data class ContainerDTO (
                    @SerializedName("id") val id: String,
                    @SerializedName("left") val left: List<LeftDTO>,
            ) {
                // Left
                data class LeftDTO (
                        @SerializedName("id") val id: String,
                        @SerializedName("items") val items: List<ItemDTO>,
                ) {
                    // Item
                    data class ItemDTO (
                            @SerializedName("data") val data: String,
                            @SerializedName("external") val external: Boolean,
                            @SerializedName("id") val id: String,
                            @SerializedName("name") val name: String,
                            @SerializedName("ref") val ref: String,
                            @SerializedName("renderStyle") val renderStyle: String,
                            @SerializedName("sections") val sections: List<SectionDTO>,
                            @SerializedName("url") val url: String,
                    ) {
                        // Section
                        data class SectionDTO (
                                @SerializedName("data") val data: String,
                                @SerializedName("id") val id: String,
                                @SerializedName("items") val items: List<SectionItemDTO>,
                                @SerializedName("name") val name: String,
                                @SerializedName("trackingLevel") val trackingLevel: String,
                        ) {
                            // SectionItem
                            data class SectionItemDTO (
                                    @SerializedName("external") val external: Boolean,
                                    @SerializedName("id") val id: String,
                                    @SerializedName("name") val name: String,
                                    @SerializedName("renderStyle") val renderStyle: String,
                                    @SerializedName("url") val url: String,
                            )
                        }
                    }
                }
            }
        }
    }
}
