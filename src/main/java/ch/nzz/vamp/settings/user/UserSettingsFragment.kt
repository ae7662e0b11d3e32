/*
 * Shows the logged-in user's account screen, with the title taken from the navigation arguments
 * and a logout button. The button asks the screen's view model to log out. When its
 * logoutCompleted live data emits, the activity-scoped main view model restarts the app flow and
 * this screen pops itself. The observer is tied to the view lifecycle, so an emission after the
 * view is destroyed is not delivered to it.
 */
package ch.nzz.vamp.settings.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import ch.nzz.vamp.MainViewModel
import ch.nzz.vamp.R
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.utils.configureToolbar
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The account screen of a logged-in user: shows the user's name and logs out.
 */
class UserSettingsFragment : Fragment() {

    private val navArgs: UserSettingsFragmentArgs by navArgs()
    private val viewModel: SettingsUserViewModel by viewModel()
    /**
     * Scoped to the host activity rather than to this fragment, so startApp reaches the activity's
     * instance.
     */
    private val mainViewModel: MainViewModel by sharedViewModel()
    private val configRepository: ConfigRepository by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settings_user, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureToolbar(configRepository)
        view.findViewById<View>(R.id.toolbarActionIcon)?.setOnClickListener {
            findNavController().popBackStack()
        }
        view.findViewById<TextView>(R.id.toolbarTitle)?.text = navArgs.title

        view.findViewById<View>(R.id.settings_user_logout_btn)?.setOnClickListener {
            viewModel.logout()
        }

        viewModel.logoutCompleted.observe(viewLifecycleOwner, Observer {
            mainViewModel.startApp()
            findNavController().popBackStack()
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
