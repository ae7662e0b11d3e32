/*
 * Side menu model: sections of items, where an item may nest more items, or null when it has none.
 */
package ch.nzz.vamp.data.model

data class SideNavigation(
    val containers: List<Section>
) {
    data class Section(
        val id: String,
        val name: String,
        val style: String,
        val separator: Boolean,
        val items: List<SectionItem>
    ) {
        data class SectionItem(
            val id: String,
            val name: String,
            var url: String,
            val feature: String,
            val external: Boolean,
            var items: List<SectionItem>?
        )
    }
}
