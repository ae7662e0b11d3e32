/*
 * Shows a radio group for choosing the edition's country, preselected from the navigation
 * argument, and keeps the current choice in a field. When the toolbar icon is tapped, that choice
 * is compared with the argument. An unknown or unchanged choice just pops the back stack. A
 * changed one goes to the view model, and the screen then waits for it to emit either the country
 * or an error. Both observers close the screen the same way, so a failed save still leaves it.
 */
package ch.nzz.vamp.settings.country

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.CountryModel
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.utils.configureToolbar
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Lets the user choose the edition's country; the choice is saved when the screen is left.
 */
class CountrySettingsFragment : Fragment() {

    private val navArgs: CountrySettingsFragmentArgs by navArgs()
    private val viewModel: SettingsCountryViewModel by viewModel()
    private val configRepository: ConfigRepository by inject()

    /**
     * Stays UNKNOWN until the argument is read in onViewCreated; onBackPressed treats UNKNOWN as
     * nothing to save.
     */
    private var selectedCountry: CountryModel = CountryModel.UNKNOWN

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settings_country, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureToolbar(configRepository)
        view.findViewById<View>(R.id.toolbarActionIcon)?.setOnClickListener {
            onBackPressed()
        }
        view.findViewById<TextView>(R.id.toolbarTitle)?.text = getString(R.string.settings_country)

        selectedCountry = CountryModel.fromValue(navArgs.defaultCountry)
        view.findViewById<RadioGroup>(R.id.settings_country_group)?.apply {
            // Any other value leaves the group unchecked and the field unchanged until the user
            // picks a button.
            when (selectedCountry) {
                CountryModel.CH -> check(R.id.settings_country_ch)
                CountryModel.DE -> check(R.id.settings_country_de)
                else -> Unit
            }
            // Registered after the preselection, so only later check changes reach it; any id
            // other than the DE button yields CH.
            setOnCheckedChangeListener { _, checkedId ->
                selectedCountry = if (checkedId == R.id.settings_country_de) CountryModel.DE else CountryModel.CH
            }
        }

        viewModel.getCountry().observe(viewLifecycleOwner, Observer {
            findNavController().popBackStack()
        })
        viewModel.getErrorLiveData().observe(viewLifecycleOwner, Observer {
            findNavController().popBackStack()
        })
    }

    fun onBackPressed() {
        // The type is compared with the raw argument, so choosing the country that was passed in
        // pops the screen without saving.
        if (selectedCountry != CountryModel.UNKNOWN && selectedCountry.type != navArgs.defaultCountry) {
            viewModel.setCountry(selectedCountry)
            viewModel.confirmCountry(selectedCountry)
        } else {
            findNavController().popBackStack()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
