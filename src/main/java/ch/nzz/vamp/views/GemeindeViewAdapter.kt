/*
 * Renders the municipality list as a ListAdapter and highlights the one row whose id equals
 * selectedItem's id. A row tap re-binds the old and new rows so the highlight moves, then reports
 * the item to the SelectionListener 100 ms later through a Handler. updateItemsList and the
 * inherited submitList replace the list. DIFF_CALLBACK matches rows by id and treats a row as
 * unchanged while its name and slug are equal.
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
import ch.nzz.vamp.data.model.Municipalities.GemeindeItem

class GemeindeViewAdapter(private val selectionListener: SelectionListener, private var selectedItem: GemeindeItem? = null) : ListAdapter<GemeindeItem, GemeindeViewAdapter.GemeindeViewHolder>(DIFF_CALLBACK) {

    interface SelectionListener {
        fun onItemSelected(item: GemeindeItem)
    }

    /**
     * Clears the highlight and re-binds the row that showed it; does nothing when no item is
     * selected.
     */
    fun reset() {
        selectedItem?.run {
            selectedItem = null
            notifyItemChanged(currentList.indexOf(this))
        }
    }

    fun updateItemsList(newItemsList: List<GemeindeItem>) {
        submitList(newItemsList)
    }

    override fun onBindViewHolder(holder: GemeindeViewHolder, position: Int) {
        holder.nameView.text = getItem(position).name ?: ""
        // Matching by id lets a passed-in item highlight its row even when it is a different
        // instance.
        holder.itemView.background =
            if (selectedItem?.id == getItem(position).id) ContextCompat.getDrawable(holder.itemView.context, R.color.grey_gemeinde)
            else null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GemeindeViewHolder {
        return GemeindeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.gemeinde_item, parent, false))
    }

    inner class GemeindeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = view.findViewById(R.id.gemeinde_name)
        init {
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // a row that is being removed or updated has no position
                    if (adapterPosition == RecyclerView.NO_POSITION) return
                    val newSelectedItem = getItem(adapterPosition)
                    // Re-binds the previously selected row to drop its grey background; tapping
                    // the already selected row skips this.
                    if (selectedItem != newSelectedItem) {
                        selectedItem?.run {
                            notifyItemChanged(currentList.indexOf(this@run))
                        }
                    }

                    selectedItem = newSelectedItem
                    notifyItemChanged(adapterPosition)

                    // Handler() binds to the current thread's looper, so the listener runs there
                    // 100 ms after the tap.
                    Handler().postDelayed({
                        selectionListener.onItemSelected(newSelectedItem)
                    }, 100)
                }
            })
        }
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<GemeindeItem>() {
            override fun areContentsTheSame(oldItem: GemeindeItem, newItem: GemeindeItem) = oldItem.name == newItem.name && oldItem.slug == newItem.slug
            override fun areItemsTheSame(oldItem: GemeindeItem, newItem: GemeindeItem) = oldItem.id == newItem.id
        }
    }
}
