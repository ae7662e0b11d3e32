/*
 * Represents a side-menu group for an expandable RecyclerView adapter, titled by name with
 * children as its items, while equality and hashing use only id. The checks compare url or feature
 * against values from the repository's config. When a value is missing, the two url checks fall
 * back to fixed paths and isProGlobal gives false.
 */
package ch.nzz.vamp.data.model

import ch.nzz.vamp.data.repository.ConfigRepository
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup

class SideMenuItem(
    val id: String,
    val name: String,
    val sectionName: String,
    val url: String,
    val style: String,
    val feature: String,
    val separator: Boolean,
    val children: List<SideMenuChildItem>
) : ExpandableGroup<SideMenuChildItem>(name, children) {
    override fun equals(other: Any?): Boolean {
        return other is SideMenuItem && other.id == id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * The suffix match ignores case, so with no configured path a url ending in /Abonnemente still
     * counts.
     */
    fun isAbonnamente(configRepository: ConfigRepository) =
        url.endsWith(
            configRepository.config?.general?.pages?.abonnemente ?: SUBSCRIPTION_MARK,
            true
        )

    fun isRegistration(configRepository: ConfigRepository) =
        url.endsWith(
            configRepository.config?.general?.pages?.registration ?: REGISTRATION,
            true
        )

    fun isProGlobal(configRepository: ConfigRepository) =
        feature == configRepository.config?.general?.baum?.features?.proGlobal

    companion object {
        const val CHANGE_COUNTRY = "country_switcher"
        const val REGISTRATION = "/registrieren"
        const val SUBSCRIPTION_MARK = "/abonnemente"
    }
}
