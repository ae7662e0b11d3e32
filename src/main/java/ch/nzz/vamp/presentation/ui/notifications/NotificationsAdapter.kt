/*
 * Renders a list of notification settings as RecyclerView rows, optionally wrapped by a header row
 * and a footer row whose holders subclasses supply. getItemCount, getItemViewType and
 * onBindViewHolder all apply the same shift of one position when the header is shown, so they must
 * be changed together. Each visible switch is tagged with its setting key and adapter position,
 * and reports toggles through the single listener passed in. setData swaps the list without
 * notifying the RecyclerView, so callers have to trigger the refresh themselves.
 */
package ch.nzz.vamp.presentation.ui.notifications

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Space
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.Airship.NotificationSetting
import ch.nzz.vamp.data.model.Airship.NotificationSetting.SubItem
import ch.nzz.vamp.data.model.Notification
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.extensions.updateColors

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class NotificationsAdapter(
    private val showHeader: Boolean = false,
    private val showFooter: Boolean = false,
    notificationSettingsList: List<Notification>,
    private val checkedChangeListener: CompoundButton.OnCheckedChangeListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), KoinComponent {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; any
     * unlisted value falls through to the configuration layout.
     */
    companion object {
        private const val TYPE_HEADER = 1
        private const val TYPE_FOOTER = 2

        private const val TYPE_SUB_ITEM = 3
        private const val TYPE_CONFIGURATION = 4
    }

    /**
     * Resolved lazily through Koin on first use; only its switch colour id is read, once per bound
     * switch.
     */
    private val configRepository: ConfigRepository by inject()

    private var notifications = notificationSettingsList

    /**
     * Header and footer each add one row around the notifications, e.g. 3 notifications with both
     * shown gives 5 rows.
     */
    override fun getItemCount(): Int {
        var count = notifications.size

        if (showHeader) count++
        if (showFooter) count++

        return count
    }

    /**
     * With a header and 3 notifications, position 0 is the header, 1 to 3 map to notifications 0
     * to 2, and 4 is the footer. The footer branches match even when showFooter is false, but
     * getItemCount then never reaches that position.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            showHeader && position == 0 -> TYPE_HEADER
            showHeader && position == notifications.size + 1 -> TYPE_FOOTER
            !showHeader && position == notifications.size -> TYPE_FOOTER
            showHeader && notifications[position - 1] is SubItem -> TYPE_SUB_ITEM
            (!showHeader && notifications[position] is SubItem) -> TYPE_SUB_ITEM
            else -> TYPE_CONFIGURATION
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADER -> {
                createHeaderViewHolder(parent)
            }
            TYPE_SUB_ITEM -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.notification_setting_subitem_view, parent, false)
                SubItemViewHolder(view)
            }
            TYPE_FOOTER -> {
                createFooterViewHolder(parent)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.notification_setting_configuration_view, parent, false)
                ConfigurationViewHolder(view)
            }
        }
    }

    abstract fun createHeaderViewHolder(parent: ViewGroup): HeaderViewHolder

    abstract fun createFooterViewHolder(parent: ViewGroup): FooterViewHolder

    /**
     * Header and footer rows get no binding here; their content belongs to the subclass-created
     * holders.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The footer follows the last notification, shifted by one when a header is shown
        if (position == notifications.size + (if (showHeader) 1 else 0)) return
        val listItemView = holder.itemView

        if (showHeader && position == 0) return

        val offset = if (showHeader) 1 else 0
        // Converts the adapter position back to an index into notifications, e.g. position 2 with
        // a header reads notifications[1].
        val index = position - offset

        if (holder is SubItemViewHolder) {
            // Relies on getItemViewType having picked the sub-item layout only for SubItem entries
            // at this index.
            val subItem = notifications[index] as SubItem
            (listItemView.findViewById<View>(R.id.onboarding_notification_subitem_title) as? TextView)?.text =
                subItem.title

            // Subitem switches do not have a "disabled" mode
            (listItemView.findViewById<View>(R.id.onboarding_notification_subitem_switch) as? Switch)?.apply {
                updateColors(configRepository.onboardingSwitchColorId)
                // The listener is detached before isChecked is set, so restoring the saved value
                // on a recycled view does not report a toggle the user never made.
                setOnCheckedChangeListener(null)
                isChecked = subItem.state.userValue
                // The key and adapter position are stored on the view because the shared listener
                // receives only the button and its new state.
                setTag(R.string.notification_key, subItem.state.key)
                setTag(R.string.notification_position, position)
                setOnCheckedChangeListener(checkedChangeListener)
            }
        } else {
            // Every entry that is not a SubItem must be a NotificationSetting, or this cast
            // throws.
            val notification = (notifications[index] as NotificationSetting)
            // The first entry drops its top spacing and separator; every later one shows them,
            // which must be reset on each bind because views are recycled.
            listItemView.findViewById<Space>(R.id.top_space).visibility = if (index == 0) View.GONE else View.VISIBLE
            listItemView.findViewById<View>(R.id.top_separator).visibility = if (index == 0) View.GONE else View.VISIBLE

            holder.apply {
                (itemView.findViewById<View>(R.id.onboarding_notification_configuration_title) as? TextView)?.text =
                    notification.title

                (itemView.findViewById<View>(R.id.onboarding_notification_configuration_switch) as? Switch)?.apply {
                    updateColors(configRepository.onboardingSwitchColorId)
                    if (notification.configuration != null) {
                        visibility = View.VISIBLE
                        setOnCheckedChangeListener(null)
                        isChecked = notification.configuration!!.userValue
                        setTag(R.string.notification_key, notification.configuration!!.key)
                        setTag(R.string.notification_position, position)
                        setOnCheckedChangeListener(checkedChangeListener)
                    } else {
                        setOnCheckedChangeListener(null)
                        visibility = View.GONE
                        setTag(R.string.notification_key, null)
                        setTag(R.string.notification_position, null)
                    }
                }

                (itemView.findViewById<View>(R.id.onboarding_notification_configuration_description) as? TextView)?.text =
                    notification.description
            }
        }

    }


    /**
     * Only replaces the reference; no notify call is made here, so the RecyclerView keeps showing
     * old rows until the caller notifies it.
     */
    fun setData(notificationList: List<Notification>) {
        notifications = notificationList
    }

    class ConfigurationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class SubItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
