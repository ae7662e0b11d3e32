/*
 * Shows the first onboarding screen and moves on to the second step. The layout's continue button
 * gets a background chosen by the injected config repository. It also gets an extra next icon when
 * the tenant is NZZ. Its click handler navigates through the generated directions.
 */
package ch.nzz.vamp.onboarding.steps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.Tenant
import ch.nzz.vamp.data.repository.BaseConfigRepository
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.utils.setIcon
import org.koin.android.ext.android.inject

class OnBoardingFirstStepFragment : Fragment() {

  /**
   * Koin resolves this lazily on first use, which here is during onCreateView.
   */
  private val configRepository  by inject<ConfigRepository>()

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val view = inflater.inflate(R.layout.fragment_onboarding_first, container, false)

    (view.findViewById<View>(R.id.onboarding_fragment_first_button) as? Button)?.let { button ->
      button.setBackgroundResource(configRepository.onboardingButtonBgResourceId)
      if (BaseConfigRepository.tenant == Tenant.NZZ) {
        button.setIcon(
          R.drawable.ic_next,
          R.string.onboarding_fragment_first_button_continue_icon,
          R.string.onboarding_fragment_first_button
        )
      }
      button.setOnClickListener {
        val action =
          OnBoardingFirstStepFragmentDirections.actionOnBoardingFirstStepFragmentToOnBoardingSecondStepFragment()
        // The controller is looked up from the root view captured at inflation.
        view.findNavController().navigate(action)
      }
    }
    return view
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  companion object {
    val TAG: String = OnBoardingFirstStepFragment::class.java.toString()
  }
}
