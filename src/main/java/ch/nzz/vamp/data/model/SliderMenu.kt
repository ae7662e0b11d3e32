/*
 * Rows of slider menu items; an item is flagged by comparing its renderStyle with the feature
 * values of the loaded config.
 */
package ch.nzz.vamp.data.model

import ch.nzz.vamp.data.repository.ConfigRepository

data class SliderMenu(
    val containers: List<List<ContainerItem>>
) {
    data class ContainerItem(
        val id: String,
        val name: String,
        var url: String,
        val renderStyle: String,
        val external: Boolean
    ) {
        var channel: String? = null

        /**
         * False whenever no config is loaded, as the non-null renderStyle never equals null.
         */
        fun isProGlobal(configRepository: ConfigRepository) =
            renderStyle == configRepository.config?.general?.baum?.features?.proGlobal

        fun isAboPlus(configRepository: ConfigRepository) =
            renderStyle == configRepository.config?.general?.baum?.features?.aboPlus
    }
}
