/*
 * Second onboarding step. It lists the first group of notification settings from the shared view
 * model, or shows an empty view when that group is empty. onCreateView only looks up the views.
 * The observer set in onActivityCreated builds the adapter on the first usable emission. Later
 * emissions push the data into the existing adapter and refresh the row recorded by the base
 * checkbox listener. A footer click calls onStepCompleted, which navigates to the third step.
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

class OnBoardingSecondStepFragment : OnBoardingStepFragment(), OnBoardingSecondStepAdapter.Listener {

    companion object {
        val TAG: String = OnBoardingSecondStepFragment::class.java.toString()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_onboarding_second, container, false)

        // The safe cast leaves recyclerView null if the view is not a RecyclerView, and the
        // observer then ignores every emission.
        recyclerView = (rootView.findViewById<View>(R.id.onboarding_fragment_second_notifications_container) as? RecyclerView)?.also {
            it.setHasFixedSize(true)
            it.layoutManager = LinearLayoutManager(rootView.context)
        }
        emptyView = rootView.findViewById<View>(R.id.onboarding_fragment_second_empty_notifications)

        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel.notificationsSettings.observe(viewLifecycleOwner, Observer {
            // All groups are kept so the base listener can pass them to updateUserPreferences.
            notifications = it ?: listOf()

            // Only the first group is shown. For example, [[a, b], [c]] shows a and b, while a
            // null or empty emission gives an empty list.
            val data: List<Notification> = if ((it?.size ?: 0) >= 1) {
                it?.get(0) ?: listOf()
            } else {
                listOf()
            }

            recyclerView?.let { rv ->
                rv.adapter?.let { currentAdapter ->
                    val updatedPos = updatedItem.getAndSet(RecyclerView.NO_POSITION)
                    val adapter = currentAdapter as? OnBoardingSecondStepAdapter
                    adapter?.setData(data)
                    // Only the recorded row is notified, even though setData replaced the whole
                    // list.
                    currentAdapter.notifyItemRangeChanged(updatedPos, 1)
                } ?: initializeView(data)
            }
        })
    }

    override fun initializeView(notificationList: List<Notification>) {
        // On an empty list no adapter is set, so the next emission comes back here instead of
        // updating.
        if (notificationList.isNotEmpty()) {
            recyclerView?.let {
                it.visibility = View.VISIBLE
                // Passing this as the Listener routes the footer click to onStepCompleted.
                it.adapter = OnBoardingSecondStepAdapter(notificationList, checkedChangeListener, this)
            }
            emptyView?.visibility = View.GONE
        } else {
            recyclerView?.visibility = View.GONE
            emptyView?.visibility = View.VISIBLE
        }
    }

    override fun onStepCompleted() {
        val action = OnBoardingSecondStepFragmentDirections.actionOnBoardingSecondStepFragmentToOnBoardingThirdStepFragment()
        findNavController().navigate(action)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
