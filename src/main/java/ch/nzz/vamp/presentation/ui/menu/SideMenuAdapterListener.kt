/*
 * Receives what the side menu reports: group and child taps, account actions chosen from the user
 * and logout rows, and submitted search text.
 */
package ch.nzz.vamp.presentation.ui.menu

import ch.nzz.vamp.data.model.SideMenuChildItem
import ch.nzz.vamp.data.model.SideMenuItem
import ch.nzz.vamp.objects.Action

interface SideMenuAdapterListener {

    fun onGroupClick(item: SideMenuItem, flatPos: Int)
    fun onChildClick(item: SideMenuItem, child: SideMenuChildItem)
    fun onUserActionClick(action: Action)
    fun onSearchClicked(searchText: String)
}
