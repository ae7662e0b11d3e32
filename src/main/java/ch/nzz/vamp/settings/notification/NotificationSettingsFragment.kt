/*
 * Shows notification preferences as a list of toggles fed by a NotificationsViewModel shared with
 * other screens. The notificationsSettings observer flattens the first two groups into one list.
 * On the first non-empty emission it builds the adapter, and on later emissions it refreshes the
 * existing one. The check-change listener sends each toggle to the view model and records the
 * toggled row in changedPosition, so the next emission can redraw just that row.
 * notificationGroups keeps the latest full grouping, which every update call receives.
 */
package ch.nzz.vamp.settings.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.Notification
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.onboarding.NotificationsViewModel
import ch.nzz.vamp.utils.configureToolbar
import ch.nzz.vamp.views.customfont.FontTextView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger

class NotificationSettingsFragment : Fragment(), SettingsNotificationAdapter.Listener {

    private val viewModel: NotificationsViewModel by sharedViewModel()
    private val configRepository: ConfigRepository by inject()

    /**
     * Holds the latest groups from the view model and is passed whole to updateUserPreferences. It
     * stays empty until the first emission.
     */
    private var notificationGroups: List<List<Notification>> = listOf()
    /**
     * Holds the row index of the last toggled switch. The listener writes it, and the next
     * settings emission consumes it and resets it to NO_POSITION.
     */
    private val changedPosition = AtomicInteger(RecyclerView.NO_POSITION)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_settings_notification, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.setHasFixedSize(true)

        configureToolbar(configRepository)
        val toolbarTitle = requireView().findViewById<FontTextView>(R.id.toolbarTitle)
        if (toolbarTitle != null) {
            toolbarTitle.text = getString(R.string.settings_notification)
        }
        val toolbarClose = requireView().findViewById<ImageButton>(R.id.toolbarActionIcon)
        toolbarClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findNavController().popBackStack()
            }

        })

        viewModel.notificationsSettings.observe(viewLifecycleOwner, Observer {
            notificationGroups = it ?: listOf()
            val settingsList = ArrayList<Notification>()
            // Rows are built only when at least two groups exist, and only the first two are used.
            // For example, group sizes 3, 2, 4 give 5 rows, while a single group gives none.
            if ((it?.size ?: 0) >= 2) {
                settingsList.addAll(it?.get(0) ?: listOf())
                settingsList.addAll(it?.get(1) ?: listOf())
            }
            val recyclerViewAdapter = recyclerView.adapter
            if(recyclerViewAdapter != null) {
                // getAndSet reads and clears the pending position in one step, so each recorded
                // toggle drives at most one refresh. Only a position greater than zero triggers a
                // one-row refresh, and NO_POSITION never does.
                val updatePosition = changedPosition.getAndSet(RecyclerView.NO_POSITION)
                (recyclerViewAdapter as? SettingsNotificationAdapter)?.setData(settingsList)
                if(updatePosition > 0) {
                    recyclerViewAdapter.notifyItemRangeChanged(updatePosition, 1)
                }
            } else {
                if(settingsList.isNotEmpty()) {
                    recyclerView.visibility = View.VISIBLE
                    recyclerView.adapter =
                        SettingsNotificationAdapter(
                            settingsList,
                            checkedChangeListener,
                            this
                        )
                    requireView().findViewById<FontTextView>(R.id.emptyView)?.visibility = View.GONE
                } else {
                    recyclerView.visibility = View.GONE
                    requireView().findViewById<FontTextView>(R.id.emptyView)?.visibility = View.VISIBLE
                }
            }
        })
        viewModel.error.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                Timber.e("Error: ${it.message}")
            } else {
                Timber.d("No error")
            }
        })
    }

    /**
     * The adapter's footer button calls this, and here it does nothing.
     */
    override fun onStepComplete() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Reads the key and position tags stored on each switch. A missing or non-String key tag skips
     * the preference update, while the position is recorded independently for the next list
     * refresh.
     */
    private val checkedChangeListener = object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            Timber.d("Changed ${buttonView?.getTag(R.string.notification_key)} to $isChecked")
            (buttonView?.getTag(R.string.notification_key) as? String)?.let {
                viewModel.updateUserPreferences(
                    it,
                    isChecked,
                    notificationGroups,
                    airship = true
                )
            }
            (buttonView?.getTag(R.string.notification_position) as? Int)?.let {
                changedPosition.set(it)
            }
        }
    }
}
