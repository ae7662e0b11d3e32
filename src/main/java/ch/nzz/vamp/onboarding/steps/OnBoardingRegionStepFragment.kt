/*
 * Lets the user pick a region from the loaded config before onboarding continues. The list comes
 * from the config repository's regions. A RegionViewAdapter shows it and reports taps back through
 * onItemSelected. The continue button stays dimmed and disabled until a region is chosen. On
 * continue, the choice goes to the view model shared with the hosting activity, and navigation
 * then moves to the second step.
 */
package ch.nzz.vamp.onboarding.steps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.Region
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.onboarding.NotificationsViewModel
import ch.nzz.vamp.views.RegionViewAdapter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import androidx.recyclerview.widget.RecyclerView

class OnBoardingRegionStepFragment : Fragment(), RegionViewAdapter.SelectionListener {

  private val viewModel by sharedViewModel<NotificationsViewModel>()
  private val configRepository by inject<ConfigRepository>()

  /**
   * This field lives on the fragment rather than its view, so a recreated view starts from the
   * earlier pick.
   */
  private var currentSelection: Region? = null
  var adapter: RegionViewAdapter? = null
  var continueButton: Button? = null
  var regions = listOf<Region>()

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val view = inflater.inflate(R.layout.fragment_onboarding_region, container, false)

    // Missing config or regions give an empty list, which leaves the button disabled because
    // nothing can be selected.
    regions = configRepository.config?.regions?.regions ?: emptyList()

    adapter = RegionViewAdapter(this, currentSelection)
    (view.findViewById<View>(R.id.region_selection_list) as? RecyclerView)?.let { list ->
      list.layoutManager = LinearLayoutManager(list.context)
      list.adapter = adapter
    }

    adapter?.submitList(regions)

    continueButton = view.findViewById(R.id.onboarding_fragment_region_button)
    continueButton?.let {
      // With no selection yet, the button is disabled at alpha 0.5; after onItemSelected it
      // becomes enabled at alpha 1.0.
      it.isEnabled = (currentSelection != null)
      it.alpha = if (currentSelection != null) 1.0f else 0.5f
    }
    continueButton?.setOnClickListener {
      currentSelection?.let { selected -> viewModel.regionSelected(selected) }
      val action =
        OnBoardingRegionStepFragmentDirections.actionOnBoardingRegionStepFragmentToOnBoardingSecondStepFragment()
      it.findNavController().navigate(action)
    }
    return view
  }

  override fun onItemSelected(region: Region) {
    currentSelection = region

    continueButton?.let {
      it.alpha = 1.0f
      it.isEnabled = true
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  companion object {
    val TAG: String = OnBoardingRegionStepFragment::class.java.toString()
  }
}
