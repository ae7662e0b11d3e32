/*
 * Binds one child row of the expandable side menu, painting its background from ColorRepository by
 * brand or regular status and showing a checkmark for the checked row.
 */
package ch.nzz.vamp.presentation.ui.menu

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import ch.nzz.vamp.R
import ch.nzz.vamp.data.repository.ColorRepository
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder

internal class SideMenuRowChildViewHolder(
    private val colorRepository: ColorRepository,
    itemView: View
) : ChildViewHolder(itemView) {
    private val nameView: TextView? = itemView.findViewById(R.id.name)
    private val checkmarkView: ImageView? = itemView.findViewById(R.id.checkmark)
    private val nameColors = nameView?.textColors

    fun bind(name: String, isBrand: Boolean, checked: Boolean) {
        nameView?.text = name
        // Restores the colours captured at construction, because a recycled holder may still carry
        // the light colour set for a white brand row.
        nameColors?.let { nameView?.setTextColor(it) }
        if (isBrand) {
            itemView.setBackgroundColor(colorRepository.sideMenuBrandColor)
            if (colorRepository.sideMenuBrandColor == Color.WHITE) {
                nameView?.setTextColor(
                    ContextCompat.getColor(
                        nameView.context,
                        R.color.menu_item_text_color_light
                    )
                )
            }
        } else {
            itemView.setBackgroundColor(colorRepository.sideMenuItemColor)
        }
        // A checked row is made non-clickable and shows its checkmark; for other rows GONE hides
        // the checkmark without reserving space.
        itemView.isClickable = !checked
        checkmarkView?.visibility = if (checked) View.VISIBLE else View.GONE
    }

}
