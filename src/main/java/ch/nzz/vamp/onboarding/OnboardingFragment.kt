/*
 * Container for the onboarding steps. It finds the nested NavHostFragment's controller in
 * onViewCreated, walks back one step per back press, and closes the whole onboarding by popping
 * itself off the outer navigation stack. Region choices from the steps go to the
 * NotificationsViewModel shared with the activity.
 */
package ch.nzz.vamp.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController

import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.Region

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Hosts the onboarding steps (region, notification topics, submit) in its own navigation graph.
 */
class OnboardingFragment : Fragment(), NextStepListener {
  private val viewModel by sharedViewModel<NotificationsViewModel>()
  private var stepsNavController: NavController? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_onboarding, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    stepsNavController =
      (childFragmentManager.findFragmentById(R.id.onboarding_steps_container) as NavHostFragment?)?.navController
  }

  /**
   * Pops one inner step; when none is left, or no controller was found, the onboarding closes as
   * if completed.
   */
  fun onBackPressed() {
    if (stepsNavController?.popBackStack() != true) {
      onStepCompleted()
    }
  }

  override fun onStepCompleted() {
    // The inclusive pop removes onboardingFragment itself along with anything above it.
    findNavController().popBackStack(R.id.onboardingFragment, true)
  }

  override fun onRegionSelected(region: Region) {
    viewModel.regionSelected(region)
  }

  companion object {
    val TAG: String = OnboardingFragment::class.java.toString()
  }
}
