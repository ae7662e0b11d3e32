package ch.nzz.vamp.data.network.dto

import com.google.gson.annotations.SerializedName

data class BaumDTO(
    @SerializedName("children")
    val children: List<TreeDTO.TopnavigationDTO.ContainerDTO>,
    @SerializedName("id")
    val id: String
) {
    class TreeDTO {
        data class TopnavigationDTO(
            @SerializedName("header")
            val header: HeaderDTO,
            @SerializedName("items")
            val items: List<ContainerDTO>
        ) {
            data class ContainerDTO(
                @SerializedName("id")
                val id: String = "",
                @SerializedName("children")
                val children: List<RightDTO> = listOf()
            ) {
                data class RightDTO(
                    @SerializedName("id")
                    val id: String,
                    @SerializedName("items")
                    val items: List<ItemDTO>
                ) {
                    data class ItemDTO(
                        @SerializedName("external")
                        val external: Boolean,
                        @SerializedName("id")
                        val id: String,
                        @SerializedName("name")
                        val name: String,
                        @SerializedName("renderStyle")
                        val renderStyle: String,
                        @SerializedName("url")
                        val url: String
                    )
                }
            }

            data class HeaderDTO(
                @SerializedName("id")
                val id: String
            )
        }
    }
}
