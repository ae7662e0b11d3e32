/*
 * Shows settings rows and plain log lines in one RecyclerView. getItemViewType picks type 2 for
 * items flagged as log messages and 1 otherwise; onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder fills the holder by its class. Settings rows get their text color, info,
 * icon and separator set from the item's flags, and a tap passes the item to the optional
 * listener.
 */
package ch.nzz.vamp.settings

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.SettingsModel

class SettingsAdapter(val items: List<SettingsModel>, val listener: SettingsAdapterListener?): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class SettingsViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        var name: TextView
        var info: TextView
        var image: ImageView
        var separator: View
        /**
         * Captured once at creation, before any binding, so a recycled row that was grayed can get
         * its original colors back.
         */
        val nameColors: ColorStateList

        init {
            name = itemView.findViewById(R.id.settingsName)
            nameColors = name.textColors
            info = itemView.findViewById(R.id.settingsInfo)
            image = itemView.findViewById(R.id.settingsImage)
            separator = itemView.findViewById(R.id.settingsSeparator)
        }
    }

    class LogsViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        val textView: TextView

        init {
            // The root view of item_log must itself be a TextView, or this cast throws when the
            // holder is created.
            textView = itemView as TextView
        }
    }


    override fun getItemCount(): Int {

        return items.size
    }

    override fun getItemViewType(position: Int): Int {

        // The numbers must match the cases in onCreateViewHolder; any other type would throw
        // there.
        return if (items[position].isLogMessage) 2 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val item = items[position]

        when (holder) {
            is SettingsViewHolder -> {

                holder.name.text = item.title

                // Every branch sets both states, since a recycled holder keeps whatever color and
                // visibility its last item left.
                if (item.grayText) {
                    holder.name.setTextColor(Color.rgb(112, 112, 112))
                } else {
                    holder.name.setTextColor(holder.nameColors)
                }

                if (item.showInfo) {
                    holder.info.visibility = View.VISIBLE
                    holder.info.text = item.info
                } else {
                    holder.info.visibility = View.GONE
                }

                holder.image.visibility = if (item.showIcon) View.VISIBLE else View.GONE

                holder.separator.visibility = if (item.showSeparator) View.VISIBLE else View.GONE

                // A new listener is set on each bind so the click reports the item now at this
                // row; with a null listener the tap does nothing.
                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        listener?.onItemSelect(item)
                    }
                })
            }
            is LogsViewHolder -> {
                // Log rows use only the title; the other fields of the item are not shown.
                holder.textView.text = item.title
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Types 1 and 2 come from getItemViewType; any other value throws
        // UnsupportedOperationException.
        return when (viewType) {
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_settings, parent, false)
                SettingsViewHolder(view)
            }
            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_log, parent, false)
                LogsViewHolder(view)
            }
            else -> throw UnsupportedOperationException("View type non existent")
        }
    }
}
