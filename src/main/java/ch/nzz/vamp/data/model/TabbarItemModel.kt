/*
 * Pairs a tab-bar entry's name with whether that entry is currently selected.
 */
package ch.nzz.vamp.data.model

data class TabbarItemModel(
        val name: String,
        val selected: Boolean
)
