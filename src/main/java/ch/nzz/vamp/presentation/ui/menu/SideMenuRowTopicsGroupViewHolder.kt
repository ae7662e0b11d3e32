/*
 * Binds the topics group row: the name, an optional separator and one Material Chip per child
 * item. Getters expose the views so other code can attach behaviour, and allThemeContainer is only
 * exposed, never bound here.
 */
package ch.nzz.vamp.presentation.ui.menu

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.SideMenuChildItem
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder

internal class SideMenuRowTopicsGroupViewHolder(itemView: View) : GroupViewHolder(itemView) {
    private val nameView: TextView = itemView.findViewById(R.id.name)
    private val separatorView: View? = itemView.findViewById(ch.azmediech.azmedien.az_live_solothurn.R.id.separator)
    private val childrenContainer: ChipGroup? = itemView.findViewById(R.id.children_container)
    private val allThemeContainer: ViewGroup? = itemView.findViewById(R.id.all_link)

    /**
     * Left empty so that tapping the row does not toggle the group.
     */
    override fun onClick(v: View?) {

    }

    fun getName(): TextView {
        return nameView
    }

    fun getSeparator(): View? {
        return separatorView
    }

    fun getChipGroup(): ChipGroup? {
        return childrenContainer
    }

    fun getAllThemeView(): ViewGroup? {
        return allThemeContainer
    }

    fun bind(name: String, separator: Boolean, children: List<SideMenuChildItem>) {
        nameView.text = name

        separatorView?.visibility = if (separator) View.VISIBLE else View.GONE

        childrenContainer?.apply {
            // Clears the chips from an earlier bind first; a recycled holder would otherwise keep
            // adding to them, and an empty list leaves the group empty.
            removeAllViews()

            children.forEach {
                val chip = Chip(context)
                chip.text = it.name
                addView(chip)
            }
        }
    }

}
