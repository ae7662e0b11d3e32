/*
 * Final onboarding screen. As soon as its view is created, it submits the notification preferences
 * and then tells its grandparent fragment that the step is done. The region comes from the
 * navigation arguments on first creation and from the saved bundle after recreation, and it is
 * written back in onSaveInstanceState. The view model is shared through Koin's sharedViewModel, so
 * it holds the settings chosen on earlier screens.
 */
package ch.nzz.vamp.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs

import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.Region

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import timber.log.Timber

class OnboardingSubmitFragment : Fragment() {
  private val navArgs: OnboardingSubmitFragmentArgs by navArgs()
  private val viewModel by sharedViewModel<NotificationsViewModel>()
  private var region: Region? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_onboarding_submit, container, false)
  }

  override fun onSaveInstanceState(savedInstanceState: Bundle) {
    super.onSaveInstanceState(savedInstanceState)
    savedInstanceState.putParcelable(REGION_KEY, region)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    region = if (savedInstanceState != null) {
      savedInstanceState.getParcelable<Region>(REGION_KEY)
    } else {
      navArgs.region
    }
    region?.name?.apply {
      Timber.d("Region found: $this")
    }
    // Fires for true or false, and does nothing unless the fragment two levels up implements
    // NextStepListener.
    viewModel.isSubmitted.observe(viewLifecycleOwner, Observer {
      (parentFragment?.parentFragment as? NextStepListener)?.onStepCompleted()
    })
    // This runs on every onViewCreated, so a recreated view submits again.
    viewModel.submitPreferences(region)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  companion object {
    /**
     * Bundle key under which the region survives recreation.
     */
    const val REGION_KEY = "BUNDLE_REGION"
  }
}
