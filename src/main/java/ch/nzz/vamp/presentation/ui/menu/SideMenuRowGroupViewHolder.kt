/*
 * Binds a group row of the expandable side menu and animates its toggling. bind stores the brand
 * or regular palette in itemColor and itemColorSelected, which expand and collapse later read, so
 * bind must run before them. Each toggle spins the arrow through 180 degrees and fades the
 * background between the two colours over 300 ms. Row taps are swallowed, and only the arrow
 * forwards to the group click handling.
 */
package ch.nzz.vamp.presentation.ui.menu

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.graphics.Color
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ch.nzz.vamp.R
import ch.nzz.vamp.data.repository.ColorRepository
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder

internal class SideMenuRowGroupViewHolder(private val colorRepository: ColorRepository, itemView: View) : GroupViewHolder(itemView) {

    private var itemColor: Int = colorRepository.sideMenuItemColor
    private var itemColorSelected: Int = colorRepository.sideMenuItemColorSelected
    private val nameView: TextView = itemView.findViewById(R.id.name)
    private val arrowButton: ImageButton = itemView.findViewById(R.id.arrow)
    private val separatorView: View? = itemView.findViewById(ch.azmediech.azmedien.az_live_solothurn.R.id.separator)
    /**
     * Original text colours and arrow drawable, restored on every bind so a recycled holder drops
     * the white-brand overrides.
     */
    private val nameColors = nameView.textColors
    private val arrowDrawable = arrowButton.drawable

    fun bind(name: String, haveChildren: Boolean, expanded: Boolean, separator: Boolean, isBrand: Boolean) {
        nameView.text = name
        arrowButton.visibility = if (haveChildren) View.VISIBLE else View.GONE
        // Sets the resting angle for a rebound row directly, without animation.
        arrowButton.rotation = if (expanded) 180f else 0f
        arrowButton.setOnClickListener { super.onClick(arrowButton) }
        separatorView?.visibility = if (separator) View.VISIBLE else View.GONE
        nameView.setTextColor(nameColors)
        arrowButton.setImageDrawable(arrowDrawable)
        if (isBrand) {
            itemColor = colorRepository.sideMenuBrandColor
            itemColorSelected = colorRepository.sideMenuBrandColorSelected
            if (itemColor == Color.WHITE) {
                nameView.setTextColor(ContextCompat.getColor(nameView.context, R.color.menu_item_text_color_light))
                arrowButton.setImageResource(R.drawable.ic_expand_row_black)
            }
        } else {
            itemColor = colorRepository.sideMenuItemColor
            itemColorSelected = colorRepository.sideMenuItemColorSelected
        }
        if (expanded) {
            itemView.setBackgroundColor(itemColorSelected)
        } else {
            itemView.setBackgroundColor(itemColor)
        }
    }

    override fun onClick(v: View?) {
        // Catch click
    }

    override fun expand() {
        animateExpand()
    }

    override fun collapse() {
        animateCollapse()
    }

    private fun animateExpand() {
        arrowButton.rotation = 0f

        val animation = arrowButton.animation

        // Cancels a still-running rotation before the next one starts.
        animation?.cancel()

        // Colours the menu RecyclerView, found from the root view, with this row's unselected
        // colour.
        itemView.rootView.findViewById<RecyclerView>(ch.azmediech.azmedien.az_live_solothurn.R.id.menuRecyclerView).setBackgroundColor(itemColor)

        val rotate = RotateAnimation(
            0f, 180f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotate.duration = 300
        // fillAfter keeps the end angle drawn after the animation finishes, since the view's
        // rotation property stays 0.
        rotate.fillAfter = true

        // The animation is assigned rather than started; with its default start time it begins on
        // the arrow's next draw.
        arrowButton.animation = rotate
        // ObjectAnimator calls setBackgroundColor on each frame, and ArgbEvaluator blends the two
        // colours channel by channel.
        ObjectAnimator.ofObject(itemView, "backgroundColor", ArgbEvaluator(), itemColor, itemColorSelected)
            .setDuration(300).start()
    }

    private fun animateCollapse() {
        // Collapse runs on a row that bind left at rotation 180. Resetting the rotation to 0 lets
        // the 180-to-0 animation end at 0, instead of ending at 180 plus 0, which would leave the
        // arrow still turned.
        arrowButton.rotation = 0f

        val animation = arrowButton.animation

        animation?.cancel()

        itemView.rootView.findViewById<RecyclerView>(ch.azmediech.azmedien.az_live_solothurn.R.id.menuRecyclerView).setBackgroundColor(itemColor)

        val rotate = RotateAnimation(
            180f, 0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotate.duration = 300
        rotate.fillAfter = true

        arrowButton.animation = rotate
        ObjectAnimator.ofObject(itemView, "backgroundColor", ArgbEvaluator(), itemColorSelected, itemColor)
            .setDuration(300).start()
    }
}
