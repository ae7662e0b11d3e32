/*
 * Settings screen for audio autoplay. It sets up the toolbar, starts the switch from the value
 * passed in the navigation arguments and hands every change to SettingsAudioViewModel. The switch
 * does not read any stored setting, so the caller has to pass the current value.
 */
package ch.nzz.vamp.settings.audio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import ch.nzz.vamp.R
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.utils.configureToolbar
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Switches the autoplay of the next audio track on and off.
 */
class AudioSettingsFragment : Fragment() {

    private val navArgs: AudioSettingsFragmentArgs by navArgs()
    /**
     * Scoped to this fragment through Koin, unlike the activity-shared view models of the login
     * and onboarding screens.
     */
    private val viewModel: SettingsAudioViewModel by viewModel()
    private val configRepository: ConfigRepository by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settings_audio, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureToolbar(configRepository)
        // The toolbar icon works as back and pops this screen.
        view.findViewById<View>(R.id.toolbarActionIcon)?.setOnClickListener {
            findNavController().popBackStack()
        }
        view.findViewById<TextView>(R.id.toolbarTitle)?.text = getString(R.string.settings_audio)

        view.findViewById<CompoundButton>(R.id.settings_audio_autoplay_switch)?.apply {
            // Set before the listener is attached, so the initial value does not call setAutoPlay.
            isChecked = navArgs.currentAutoplay
            // Each toggle calls setAutoPlay with the new state, repeated toggles included.
            setOnCheckedChangeListener { _, isChecked ->
                viewModel.setAutoPlay(isChecked)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
