package ch.nzz.vamp.data.network.dto

import com.google.gson.annotations.SerializedName

class BaumDTO {

    class NavigationDTO {

        data class MainDesktopNavigationDTO(
            @SerializedName("containers") val containers: List<MainDesktopNavigationDTO.ContainerDTO>,
            @SerializedName("headers") val headers: List<MainDesktopNavigationDTO.HeaderDTO>
        ) {

            data class ContainerDTO(
                @SerializedName("id") val id: String,
                @SerializedName("items") val items: List<MainDesktopNavigationDTO.ContainerDTO.ItemDTO>,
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
    }
}
