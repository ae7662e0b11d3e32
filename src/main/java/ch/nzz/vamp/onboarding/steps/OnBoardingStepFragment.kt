/*
 * Shared base for the onboarding step fragments. It holds the activity-scoped
 * NotificationsViewModel, the views a subclass finds in onCreateView, and the most recent
 * notification groups. Its checkbox listener saves the toggled preference through the view model
 * and records the toggled row. The subclass's observer reads that row to refresh it. Subclasses
 * implement initializeView, and the base only logs the view model's errors.
 */
package ch.nzz.vamp.onboarding.steps

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.Notification
import ch.nzz.vamp.onboarding.NotificationsViewModel
import java.util.concurrent.atomic.AtomicInteger
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import timber.log.Timber

abstract class OnBoardingStepFragment : Fragment() {

    /**
     * The shared view model is scoped to the activity, so every step sees the same instance. NONE
     * mode means there is no synchronization on first access.
     */
    val viewModel: NotificationsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel<NotificationsViewModel>()
    }

    /**
     * The listener writes this value and a subclass observer reads and resets it. NO_POSITION
     * means no row is pending.
     */
    val updatedItem = AtomicInteger(RecyclerView.NO_POSITION)

    /**
     * The listener reads key and position tags from the toggled button. If a tag is missing or has
     * the wrong type, the matching step is skipped.
     */
    val checkedChangeListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        Timber.d("Changed ${buttonView.getTag(R.string.notification_key)} to $isChecked")
        (buttonView.getTag(R.string.notification_key) as? String)?.let { key ->
            viewModel.updateUserPreferences(key, isChecked, notifications)
        }
        (buttonView.getTag(R.string.notification_position) as? Int)?.let {
            updatedItem.set(it)
        }
    }

    var emptyView: View? = null

    var recyclerView: RecyclerView? = null

    /**
     * This holds all groups as the subclass last received them, and the whole list is sent with
     * each preference update.
     */
    var notifications: List<List<Notification>> = listOf()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel.error.observe(viewLifecycleOwner, Observer<Throwable> {
            it?.let {
                Timber.e("Error: ${it.message}")
            } ?: run {
                Timber.d("No error")
            }
        })
    }

    abstract fun initializeView(notificationList: List<Notification>)

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
