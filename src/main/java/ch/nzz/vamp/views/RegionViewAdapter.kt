/*
 * Binds a list of regions to rows that show each region's name and highlight a single selected
 * region. The view holder handles clicks: it moves the highlight by refreshing the old and the new
 * row. It then reports the choice to the SelectionListener after a short delay. ListAdapter
 * applies list updates, using DIFF_CALLBACK to find which rows changed.
 */
package ch.nzz.vamp.views

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.Region

/**
 * selectedItem starts as the caller's region and is then replaced on each click inside this
 * adapter.
 */
class RegionViewAdapter(private val selectionListener: SelectionListener, private var selectedItem: Region? = null) :
    ListAdapter<Region, RegionViewAdapter.RegionViewHolder>(RegionViewAdapter.DIFF_CALLBACK) {

    interface SelectionListener {
        fun onItemSelected(region: Region)
    }

    // Allows the RecyclerView to determine which items have changed when the [List] of [Region] has been updated.
    companion object {
        val DIFF_CALLBACK: DiffUtil.ItemCallback<Region> = object : DiffUtil.ItemCallback<Region>() {
            // Items are identified by their key.
            override fun areItemsTheSame(oldItem: Region, newItem: Region) = oldItem.key == newItem.key

            // Only name, link and startseite are compared. A change to any other Region field does
            // not rebind the row.
            override fun areContentsTheSame(oldItem: Region, newItem: Region) = (oldItem.name == newItem.name && oldItem.link == newItem.link && oldItem.startseite == newItem.startseite)
        }
    }

    override fun onBindViewHolder(holder: RegionViewHolder, position: Int) {
        val region = getItem(position)
        holder.nameView.text = region.name ?: ""

        // This uses Region equality, so the selection must equal a listed item to be highlighted.
        // The else branch clears any background a recycled row may still carry.
        if (selectedItem == region) {
            holder.itemView.background = ContextCompat.getDrawable(holder.container.context, R.drawable.region_item_background_selected)
        } else {
            holder.itemView.background = null
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RegionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return RegionViewHolder(inflater.inflate(R.layout.region_item, parent, false))
    }

    inner class RegionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = view.findViewById(R.id.region_view_name)
        val container: ViewGroup = view.findViewById(R.id.region_view_container)

        init {
            view.setOnClickListener {
                // adapterPosition is read when the click happens, not when the row was bound, so
                // it gives the row's current place in the list.
                val item = getItem(adapterPosition)
                // This rebinds the old row so it loses its highlight. For example, moving from row
                // 2 to row 5 rebinds row 2 here and row 5 below. Tapping the selected row again
                // skips this step.
                if (selectedItem != item) {
                    selectedItem?.let {
                        notifyItemChanged(currentList.indexOf(it))
                    }
                }
                selectedItem = item
                notifyItemChanged(adapterPosition)
                // Handler() uses the looper of the thread that creates it, which is the main
                // thread for click events. The 100 ms wait lets both rows rebind before the
                // listener runs, and in RegionView the listener dismisses the sheet.
                Handler().postDelayed({
                    selectionListener.onItemSelected(item)
                }, 100)

            }
        }
    }
}
