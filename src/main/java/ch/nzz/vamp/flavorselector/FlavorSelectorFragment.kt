/*
 * Lets the user pick a tenant and an environment from two spinners, then loads that configuration
 * and moves on to the home screen. The spinner listeners only record positions in two fields, and
 * nothing is resolved until the select button is clicked. On click the positions are mapped to a
 * Tenant and an Environment, the config is loaded, and only then does the fragment navigate and
 * call startApp. The MainViewModel comes from Koin's sharedViewModel, so it is the instance held
 * by the hosting activity rather than one owned by this fragment.
 */
package ch.nzz.vamp.flavorselector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import ch.nzz.vamp.MainActivity
import ch.nzz.vamp.MainViewModel
import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.Environment
import ch.nzz.vamp.data.model.Tenant
import ch.nzz.vamp.data.repository.BaseConfigRepository
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.views.customfont.FontButton
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class FlavorSelectorFragment : Fragment() {

    private val mainViewModel: MainViewModel by sharedViewModel()

    /**
     * Both positions start at 0, so a click before any selection callback resolves to NZZ and
     * TEST.
     */
    var flavourPosition: Int = 0
    var environmentPosition: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_flavor_selector, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val flavorSpinner = requireView().findViewById<Spinner>(R.id.flavourSpinner)
        // Set on items selected
        flavorSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
               flavourPosition = position
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
                // Do nothing
            }
        }

        val environmentSpinner = requireView().findViewById<Spinner>(R.id.environmentSpinner)
        // Set on items selected
        environmentSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                environmentPosition = position
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
                // Do nothing
            }
        }

        val selectButton = requireView().findViewById<FontButton>(R.id.selectBtn)
        selectButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The mapping relies on the spinner entries being in this order. For example,
                // position 3 gives AZ. Any position outside 0 to 9 falls back to NZZ.
                val tenant = when(flavourPosition){
                    0 -> Tenant.NZZ
                    1 -> Tenant.LZM
                    2 -> Tenant.TBM
                    3 -> Tenant.AZ
                    4 -> Tenant.SZ
                    5 -> Tenant.BZ
                    6 -> Tenant.GT
                    7 -> Tenant.BT
                    8 -> Tenant.LIZ
                    9 -> Tenant.OT
                    else -> Tenant.NZZ
                }

                // Only positions 0 and 1 are named. Position 2, or any other value, resolves to
                // PROD.
                val environment = when(environmentPosition){
                    0 -> Environment.TEST
                    1 -> Environment.STAGE
                    else -> Environment.PROD
                }

                // This runs before navigation and startApp, so the tenant config is loaded before
                // either of them is reached.
                BaseConfigRepository.loadTenantConfig(tenant, environment)

                val directions = FlavorSelectorFragmentDirections
                    .actionFlavorSelectorFragmentToHomeFragment()
                findNavController().navigate(directions)
                mainViewModel.startApp()

                (activity as MainActivity?)?.configureLoadingLogo()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
