package ch.nzz.vamp.data.network.dto

import com.google.gson.annotations.SerializedName

class BaumDTO {

    class Navigation {

        data class MainNavigationAppDTO(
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
    }
}
