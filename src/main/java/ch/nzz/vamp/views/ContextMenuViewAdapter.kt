/*
 * Binds context menu items into rows that show each item's label and mark the item whose url
 * matches the end of the current page URL. Rows report taps to the SelectionListener after a short
 * delay, and DIFF_CALLBACK lets submitList update only the rows that changed.
 */
package ch.nzz.vamp.views

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.ContextMenuItem

class ContextMenuViewAdapter(
    private val itemSelectedListener: SelectionListener,
    private val currentUrl: String?
) :
    ListAdapter<ContextMenuItem, ContextMenuViewAdapter.ContextMenuViewHolder>(DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: ContextMenuViewHolder, position: Int) {
        val currentItem = getItem(position)
        holder.selectionGroup.isVisible = !currentItem.url.isNullOrBlank() &&
                currentUrl?.endsWith(currentItem.url.orEmpty()) == true
        // The label prefers text, then name, and falls back to an empty string.
        holder.nameView.text = currentItem.text ?: currentItem.name ?: ""
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContextMenuViewHolder {
        return ContextMenuViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.context_menu_item, parent, false
            )
        )
    }

    inner class ContextMenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val nameView: TextView = view.findViewById(R.id.context_menu_name)
        val selectionGroup: Group = view.findViewById(R.id.selected_item_group)

        init {
            view.setOnClickListener {
                // get the item which has been clicked
                val currentItem = getItem(adapterPosition)
                // Handler() binds to the calling thread's looper, so the listener runs there 100
                // ms later.
                Handler().postDelayed({ itemSelectedListener.onItemSelected(currentItem) }, 100)
            }
        }
    }

    companion object {
        val DIFF_CALLBACK: DiffUtil.ItemCallback<ContextMenuItem> =
            object : DiffUtil.ItemCallback<ContextMenuItem>() {
                override fun areItemsTheSame(
                    oldItem: ContextMenuItem,
                    newItem: ContextMenuItem
                ): Boolean {
                    return oldItem.url === newItem.url
                }

                override fun areContentsTheSame(
                    oldItem: ContextMenuItem,
                    newItem: ContextMenuItem
                ): Boolean {
                    // Rows rebind only when value or text changes; other fields are not compared.
                    return (oldItem.value == newItem.value && oldItem.text == newItem.text)
                }
            }
    }

    interface SelectionListener {
        fun onItemSelected(item: ContextMenuItem)
    }
}
