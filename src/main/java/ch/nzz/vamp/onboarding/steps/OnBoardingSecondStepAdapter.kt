/*
 * Supplies the header and footer rows for the second onboarding step's notification list, while
 * the NotificationsAdapter base handles the notification rows and their checkbox listener. The
 * footer reuses the shared onboarding footer layout. Its button takes its background from
 * ConfigRepository, gets an icon only for the NZZ tenant, and reports a click to the optional
 * Listener. OnBoardingSecondStepFragment implements that Listener to move on to the next step.
 */
package ch.nzz.vamp.onboarding.steps

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.Notification
import ch.nzz.vamp.data.model.Tenant
import ch.nzz.vamp.data.repository.BaseConfigRepository
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.presentation.ui.notifications.NotificationsAdapter
import ch.nzz.vamp.utils.setIcon
import org.koin.core.component.inject

class OnBoardingSecondStepAdapter(
    notificationSettingsList: List<Notification>,
    checkedChangeListener: CompoundButton.OnCheckedChangeListener,
    val listener: Listener? = null
) : NotificationsAdapter(
    showHeader = true,
    showFooter = true,
    notificationSettingsList = notificationSettingsList,
    checkedChangeListener = checkedChangeListener
) {

    /**
     * Koin resolves this lazily, on first access, which happens when the footer is first created.
     */
    private val configRepository by inject<ConfigRepository>()

    override fun createHeaderViewHolder(parent: ViewGroup): HeaderViewHolder {
        val headerView = LayoutInflater.from(parent.context)
            .inflate(R.layout.notification_setting_second_step_header_view, parent, false)
        return HeaderViewHolder(headerView)
    }

    override fun createFooterViewHolder(parent: ViewGroup): FooterViewHolder {
        val footerView = LayoutInflater.from(parent.context)
            .inflate(R.layout.onboarding_footer_view, parent, false)
        val footerButton = footerView.findViewById<View>(R.id.notification_setting_footer_view_button)
        // If the id is missing or is not a Button, the footer is returned with no styling and no
        // click handling.
        if (footerButton is Button) {
            footerButton.setBackgroundResource(configRepository.onboardingButtonBgResourceId)
            // Only the NZZ tenant gets the icon. Other tenants keep the button as the layout
            // defines it.
            if (BaseConfigRepository.tenant == Tenant.NZZ) {
                footerButton.setIcon(
                    R.drawable.ic_next,
                    R.string.onboarding_fragment_second_button_continue_icon,
                    R.string.onboarding_fragment_second_button
                )
            }

            footerButton.setOnClickListener {
                // When no listener was passed (the default is null), a click does nothing.
                listener?.let {
                    it.onStepCompleted()
                }
            }
        }
        return FooterViewHolder(footerView)
    }

    interface Listener {
        fun onStepCompleted()
    }
}
