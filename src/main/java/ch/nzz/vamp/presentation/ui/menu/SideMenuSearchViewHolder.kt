/*
 * Group row holding the side-menu search field. The EditText is exposed for other code to wire,
 * and the empty onClick keeps taps from toggling the group.
 */
package ch.nzz.vamp.presentation.ui.menu

import android.view.View
import android.widget.EditText
import ch.nzz.vamp.R
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder

internal class SideMenuSearchViewHolder(itemView: View) : GroupViewHolder(itemView) {
    private val searchEditText: EditText = itemView.findViewById(R.id.sideMenuSearchEditText)

    fun getSideMenuSearchEditText(): EditText {
        return searchEditText
    }

    override fun onClick(v: View?) {}
}
