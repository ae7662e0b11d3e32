/*
 * Hosts the login flow: a header with back, close, logo, title and footer controls sits above a
 * nested navigation host that shows the individual steps. The LoginStatus held by the shared
 * LoginViewModel drives both the header layout and what the back button does, and it is saved to
 * and restored from the instance-state bundle. When the status reaches DONE, the fragment starts
 * the main app, hides the keyboard, leaves the login screen and resets the status to PRESENTATION.
 * View references are set in onViewCreated and cleared in onDestroyView.
 */
package ch.nzz.vamp.login

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import ch.nzz.vamp.LoginGraphDirections
import ch.nzz.vamp.MainViewModel
import ch.nzz.vamp.R
import ch.nzz.vamp.data.repository.BaseConfigRepository
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.tracking.TrackingManager
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class LoginFragment : Fragment() {
    /**
     * Koin's sharedViewModel scopes these to the activity, so other fragments requesting them the
     * same way get the same instances and therefore the same status.
     */
    private val loginViewModel: LoginViewModel by sharedViewModel()
    private val mainViewModel: MainViewModel by sharedViewModel()
    private val configRepository: ConfigRepository by inject()
    private val trackingManager: TrackingManager by inject()

    /**
     * Controller of the nested steps host, not the one that hosts this fragment; it stays null if
     * the container is missing or is not a NavHostFragment.
     */
    private var navController: NavController? = null
    private var backButton: View? = null
    private var closeButton: View? = null
    private var titleView: TextView? = null
    private var logoView: ImageView? = null
    private var footerButton: View? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        backButton = view.findViewById<View>(R.id.login_header_back)?.apply {
            setOnClickListener {
                // Back first tries to pop the inner steps stack, and only if that succeeds is the
                // status moved back one level: LOGIN or REGISTRATION to MAIL_CHECK, and MAIL_CHECK
                // to PRESENTATION.
                if (navController?.popBackStack() == true) {
                    when (loginViewModel.loginStatus.value) {
                        LoginViewModel.LoginStatus.LOGIN -> {
                            loginViewModel.updateLoginStatus(LoginViewModel.LoginStatus.MAIL_CHECK)
                        }
                        LoginViewModel.LoginStatus.REGISTRATION -> {
                            loginViewModel.updateLoginStatus(LoginViewModel.LoginStatus.MAIL_CHECK)
                        }
                        LoginViewModel.LoginStatus.MAIL_CHECK -> {
                            loginViewModel.updateLoginStatus(LoginViewModel.LoginStatus.PRESENTATION)
                        }
                        LoginViewModel.LoginStatus.PRESENTATION -> {
                            // The clicked header view lies outside the nested host, so this
                            // resolves the outer controller and leaves the whole login screen.
                            it.findNavController().popBackStack()
                        }
                        else -> Unit
                    }
                } else {
                    // The inner stack had nothing to pop, so the outer stack is popped instead.
                    it.findNavController().popBackStack()
                }
            }
        }
        closeButton = view.findViewById<View>(R.id.login_header_close)?.apply {
            setOnClickListener {
                it.findNavController().popBackStack()
            }
        }
        logoView = (view.findViewById<View>(R.id.login_header_logo) as? ImageView)?.also {
            it.setImageResource(configRepository.getLogoShortRes())
        }
        titleView = view.findViewById<View>(R.id.login_header_title) as? TextView
        footerButton = view.findViewById<View>(R.id.login_footer_btn)?.apply {
            setOnClickListener {
                // Returns to homeFragment and keeps it on the stack because inclusive is false;
                // the current article URL is then cleared.
                it.findNavController().popBackStack(R.id.homeFragment, false)
                mainViewModel.setCurrentArticleUrl(null)
            }
        }
        view.findViewById<View>(R.id.fragment_login_progress_bar)
        navController = (childFragmentManager.findFragmentById(R.id.login_steps_container) as NavHostFragment?)?.navController
        // On recreation, the status is read back under "status" and defaults to PRESENTATION.
        // valueOf throws if the stored string is not an enum name.
        if (savedInstanceState != null) {
            loginViewModel.updateLoginStatus(
                LoginViewModel.LoginStatus.valueOf(
                    savedInstanceState.getString(
                        "status",
                        LoginViewModel.LoginStatus.PRESENTATION.name,
                    )
                )
            )
        } else {
            // On a fresh start, CHMedia tenants skip the presentation step and open mail check
            // directly.
            if (BaseConfigRepository.tenant.isCHMedia()) {
                navController?.navigate(LoginGraphDirections.actionGlobalLoginMailCheckStepFragment())
            }
        }

        // INVISIBLE keeps the space reserved for back and close, while GONE removes the view from
        // layout. Each handled status leaves close INVISIBLE. PRESENTATION shows the logo and
        // footer, and the other steps show back and a step-specific title.
        loginViewModel.loginStatus.observe(viewLifecycleOwner) { state ->
            when (state) {
                LoginViewModel.LoginStatus.PRESENTATION -> {
                    backButton?.visibility = View.INVISIBLE
                    closeButton?.visibility = View.INVISIBLE
                    titleView?.visibility = View.GONE
                    logoView?.visibility = View.VISIBLE
                    footerButton?.visibility = View.VISIBLE
                }
                LoginViewModel.LoginStatus.MAIL_CHECK -> {
                    backButton?.visibility = View.VISIBLE
                    closeButton?.visibility = View.INVISIBLE
                    titleView?.apply {
                        text = getString(R.string.login_header_mail_check_title)
                        visibility = View.VISIBLE
                    }
                    logoView?.visibility = View.GONE
                    footerButton?.visibility = View.GONE
                }
                LoginViewModel.LoginStatus.REGISTRATION -> {
                    backButton?.visibility = View.VISIBLE
                    closeButton?.visibility = View.INVISIBLE
                    titleView?.apply {
                        text = getString(R.string.login_header_registration)
                        visibility = View.VISIBLE
                    }
                    logoView?.visibility = View.GONE
                    footerButton?.visibility = View.GONE
                }
                LoginViewModel.LoginStatus.LOGIN -> {
                    backButton?.visibility = View.VISIBLE
                    closeButton?.visibility = View.INVISIBLE
                    titleView?.apply {
                        text = getString(R.string.login_header_login)
                        visibility = View.VISIBLE
                    }
                    logoView?.visibility = View.GONE
                    footerButton?.visibility = View.GONE
                }
                // The status is reset to PRESENTATION last. Because the view model outlives this
                // screen, a later observer would otherwise receive the stored DONE again and rerun
                // this branch.
                LoginViewModel.LoginStatus.DONE -> {
                    mainViewModel.startApp()
                    (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
                        this@LoginFragment.view?.windowToken,
                        0
                    )
                    findNavController().popBackStack()
                    loginViewModel.updateLoginStatus(LoginViewModel.LoginStatus.PRESENTATION)
                    trackingManager.loginSuccess()
                }
                else -> Unit
            }
        }
        // The observer returns early when getContentIfNotHandled yields null, so an event that was
        // already taken does not start social login a second time.
        loginViewModel.loginEvent.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled() ?: return@observe
            onSocialLoginRequested()
        }
        // Each user event not yet handled sets the status to DONE, and the status observer above
        // then finishes the login.
        loginViewModel.user.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled() ?: return@observe
            loginViewModel.updateLoginStatus(LoginViewModel.LoginStatus.DONE)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the enum name is stored, which matches what valueOf expects on restore; nothing is
        // written when the status is null.
        loginViewModel.loginStatus.value?.let { outState.putString("status", it.name) }
    }

    /**
     * The fragment can outlive its view, so these references are dropped to avoid holding views
     * that no longer exist.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        navController = null
        backButton = null
        closeButton = null
        titleView = null
        logoView = null
        footerButton = null
    }

    fun onSocialLoginRequested() {
        // requireActivity throws if the fragment is not attached to an activity.
        loginViewModel.loginSocial(requireActivity())
    }

    companion object
}
