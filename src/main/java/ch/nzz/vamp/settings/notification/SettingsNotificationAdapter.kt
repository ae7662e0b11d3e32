/*
 * Extends NotificationsAdapter with settings-specific header and footer rows. The header inflates
 * its own layout. The footer's button gets the finish label and calls the listener's
 * onStepComplete when tapped. The rows themselves and the checked-change listener are handed to
 * the base adapter.
 */
package ch.nzz.vamp.settings.notification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.Notification
import ch.nzz.vamp.presentation.ui.notifications.NotificationsAdapter

class SettingsNotificationAdapter(
    notificationSettingsList: List<Notification>,
    checkedChangeListener: CompoundButton.OnCheckedChangeListener,
    private val listener: Listener?
): NotificationsAdapter(
    notificationSettingsList = notificationSettingsList,
    checkedChangeListener = checkedChangeListener
) {
    override fun createHeaderViewHolder(parent: ViewGroup): HeaderViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.notification_setting_third_step_header_view, parent, false)
        return HeaderViewHolder(view)
    }

    override fun createFooterViewHolder(parent: ViewGroup): FooterViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.notification_setting_footer_view, parent, false)
        (view.findViewById<View>(R.id.notification_setting_footer_view_button) as? Button)?.let {
            it.text = parent.context.getString(R.string.onboarding_fragment_button_finish)
            it.setOnClickListener {
                listener?.onStepComplete()
            }
        }
        return FooterViewHolder(view)
    }

    interface Listener {
        fun onStepComplete();
    }
}
