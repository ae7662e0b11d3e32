package ch.nzz.vamp.presentation.ui.menu

import android.view.View
import android.widget.Button
import ch.nzz.vamp.R
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder

/**
 * Logout row; the adapter shows or hides its button from the observed user state.
 */
class SideMenuLogoutViewHolder(itemView: View) : GroupViewHolder(itemView) {

    val logoutButton: Button = itemView.findViewById(R.id.sideMenuLogoutButton)

    // Row clicks are ignored; only the logout button reacts.
    override fun onClick(v: View?) {}
}
