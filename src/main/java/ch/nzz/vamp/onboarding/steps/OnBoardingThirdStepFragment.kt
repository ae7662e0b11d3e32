/*
 * The third onboarding step shows notification settings from the shared view model in a list and
 * moves on to the submit screen. onCreateView must run first, so that recyclerView and emptyView
 * exist before the observer set up in onActivityCreated fires. The first emission builds the
 * adapter through initializeView. Later emissions pass new data to the existing adapter and
 * refresh the item stored in updatedItem. On completion the step navigates onward with the view
 * model's current region.
 */
package ch.nzz.vamp.onboarding.steps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.Notification

class OnBoardingThirdStepFragment : OnBoardingStepFragment(), OnBoardingThirdStepAdapter.Listener {

    companion object {
        val TAG: String = OnBoardingThirdStepFragment::class.java.toString()
    }

    /**
     * onActivityCreated, registers the observer for the notification settings
     *
     */
    @Override
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        with(viewModel) {
            notificationsSettings.observe(viewLifecycleOwner, Observer { notifications ->
                this@OnBoardingThirdStepFragment.notifications = notifications ?: emptyList()
                // Only the second inner list is shown, for example [[a],[b,c]] gives [b,c]; a null
                // value or one with fewer than two entries shows the empty state.
                val notificationList = notifications?.let { if (it.size >= 2) it[1] else emptyList() } ?: emptyList()
                recyclerView?.let {
                    val adapter = it.adapter
                    if (adapter != null) {
                        // Takes the recorded changed position and resets it to NO_POSITION in the
                        // same step, so a later emission does not refresh that item again.
                        val updatedPosition = updatedItem.getAndSet(RecyclerView.NO_POSITION)
                        (adapter as? OnBoardingThirdStepAdapter)?.setData(notificationList)
                        adapter.notifyItemRangeChanged(updatedPosition, 1)
                    } else {
                        // A missing adapter means this is the first emission, so the list or the
                        // empty view is built from scratch.
                        initializeView(notificationList)
                    }
                }
            })
        }
    }

    /**
     * onCreateView
     *
     */
    @Override
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_onboarding_third, container, false).apply {
            // If the view is not a RecyclerView, the safe cast leaves recyclerView null, and every
            // later use goes through a null check.
            recyclerView = (findViewById<View>(R.id.onboarding_fragment_third_notifications_container) as? RecyclerView)?.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(context)
            }
            emptyView = findViewById(R.id.onboarding_fragment_third_empty_notifications)
        }
    }

    /**
     * A non-empty list shows the recycler view with a fresh adapter and hides the empty view; an
     * empty list does the reverse.
     */
    override fun initializeView(notificationList: List<Notification>) {
        if (notificationList.isNotEmpty()) {
            recyclerView?.apply {
                visibility = View.VISIBLE
                adapter = OnBoardingThirdStepAdapter(notificationList, checkedChangeListener, this@OnBoardingThirdStepFragment)
            }
            emptyView?.apply {
                visibility = View.GONE
            }
        } else {
            recyclerView?.apply {
                visibility = View.GONE
            }
            emptyView?.apply {
                visibility = View.VISIBLE
            }
        }
    }

    override fun onStepCompleted() {
        findNavController().run {
            // region.value may be null; the action takes a nullable Region and passes the null on.
            navigate(OnBoardingThirdStepFragmentDirections.actionOnBoardingThirdStepFragmentToOnboardingSubmitFragment(viewModel.region.value))
        }
    }

}
