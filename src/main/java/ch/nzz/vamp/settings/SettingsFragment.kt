/*
 * Builds the settings screen. The view model's item list is rendered into a RecyclerView adapter
 * that calls back into onItemSelect, which turns each tapped action into a navigation step.
 * Observers registered in onViewCreated copy the latest country and autoplay values into fields,
 * so later taps can pass them as navigation arguments. Some actions go through the shared main
 * view model, others through generated nav directions, and the notification action may leave the
 * app for system settings.
 */
package ch.nzz.vamp.settings

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import ch.nzz.vamp.MainViewModel
import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.CountryModel
import ch.nzz.vamp.data.model.SettingsAction
import ch.nzz.vamp.data.model.SettingsModel
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.subdepartment.SubdepartmentFragment
import ch.nzz.vamp.utils.configureToolbar
import ch.nzz.vamp.views.CountryChanger
import ch.nzz.vamp.views.showSnackbar
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SettingsFragment : Fragment(), SettingsAdapterListener {

    /**
     * This is the default until the country LiveData emits. onItemSelect passes its type to the
     * country screen, so a tap before the first emission sends CH's type.
     */
    private var currentCountry = CountryModel.CH
    /**
     * Holds the last audioAutoPlay value. It stays false until the first emission and is handed to
     * the audio screen as currentAutoplay.
     */
    private var currentAudioAutoPlay: Boolean = false
    private val configRepository: ConfigRepository by inject()
    private val mainViewModel: MainViewModel by sharedViewModel()
    private val settingsViewModel: SettingsViewModel by viewModel()

    private fun navigateTo(directions: NavDirections) {
        findNavController().navigate(directions)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    /**
     * Chooses a destination from item.action. Actions without their own branch fall through to
     * else and do nothing.
     */
    override fun onItemSelect(item: SettingsModel) {
        when (item.action) {
            SettingsAction.login -> mainViewModel.navigateToLogin()
            SettingsAction.subscription -> mainViewModel.navigateToSubscription()
            SettingsAction.account -> {
                // If no display name has been loaded yet, the account screen gets "User settings"
                // as its title.
                val userDisplayName = settingsViewModel.userDisplayName.value ?: "User settings"
                navigateTo(SettingsFragmentDirections.
                        actionSettingsFragmentToUserSettingsFragment(userDisplayName))
            }
            SettingsAction.notification -> {
                // Only a config whose general.onBoarding is exactly true opens the in-app
                // notification screen. A missing config, a missing general block or false all fall
                // to the system settings branch.
                if(configRepository.config?.general?.onBoarding == true) {
                    navigateTo(SettingsFragmentDirections.
                            actionSettingsFragmentToNotificationSettingsFragment())
                } else {
                    // From API 26 the app's own notification settings page is opened by package
                    // name. Older versions open the app details page, addressed as a package: URI.
                    val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                            putExtra(Settings.EXTRA_APP_PACKAGE, context?.packageName)
                        }
                    } else {
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                            data = Uri.parse("package:" + context?.packageName)
                        }
                    }
                    startActivity(intent)
                }
            }
            SettingsAction.country -> {
                navigateTo(SettingsFragmentDirections
                        .actionSettingsFragmentToCountrySettingsFragment(currentCountry.type))
            }
            SettingsAction.audio -> {
                navigateTo(SettingsFragmentDirections
                        .actionSettingsFragmentToAudioSettingsFragment(currentAudioAutoPlay))
            }
            // Feedback, contact, imprint and terms each open a generic page through the main view
            // model, pairing the view model's URL with a title string resource.
            SettingsAction.feedback -> mainViewModel.navigateToSubdepartament(
                    settingsViewModel.feedbackUrl ?: "",
                    getString(R.string.settings_feedback_title),
                    SubdepartmentFragment.URLType.GENERIC)
            SettingsAction.contact -> mainViewModel.navigateToSubdepartament(
                    settingsViewModel.contactUrl ?: "",
                    getString(R.string.settings_contact_title),
                    SubdepartmentFragment.URLType.GENERIC)
            SettingsAction.imprint -> mainViewModel.navigateToSubdepartament(
                    settingsViewModel.imprintUrl ?: "",
                    getString(R.string.settings_imprint_title),
                    SubdepartmentFragment.URLType.GENERIC)
            SettingsAction.termsAndCondition -> mainViewModel.navigateToSubdepartament(
                    settingsViewModel.termsAndConditionUrl ?: "",
                    getString(R.string.settings_terms_and_condition_title),
                    SubdepartmentFragment.URLType.GENERIC)
            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()
        settingsViewModel.loadSettings()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureToolbar(configRepository)
        // The toolbar icon acts as back, popping this screen off the nav stack.
        view.findViewById<View>(R.id.toolbarActionIcon).setOnClickListener {
            findNavController().popBackStack()
        }
        view.findViewById<TextView>(R.id.toolbarTitle).text = getString(R.string.settings_title)

        // Each emitted list replaces the adapter with a new one, passing this fragment as the
        // listener so taps reach onItemSelect.
        settingsViewModel.settingsItems.observe(viewLifecycleOwner,
                Observer { settingsList ->
                    view.findViewById<RecyclerView>(R.id.settingsRecyclerView).adapter = SettingsAdapter(settingsList, this)
                })

        settingsViewModel.country.observe(viewLifecycleOwner,
                Observer {
                    currentCountry = it
                })

        settingsViewModel.audioAutoPlay.observe(viewLifecycleOwner,
                Observer {
                    currentAudioAutoPlay = it
                })

        // A snackbar appears only when getContentIfNotHandled yields a message. Its CountryChanger
        // callback hands the picked country to confirmCountry.
        settingsViewModel.thunderEvent.observe(viewLifecycleOwner,
                Observer { event ->
                    event.getContentIfNotHandled()?.let { message ->
                        showSnackbar(requireActivity().findViewById(android.R.id.content),
                                message, null, countryChanger = object : CountryChanger {
                            override fun changeCountry(newCountry: CountryModel) {
                                settingsViewModel.confirmCountry(newCountry)
                            }
                        })
                    }
                })
        // Both this call and onResume load settings, so the first display loads twice and every
        // later resume reloads.
        settingsViewModel.loadSettings()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
