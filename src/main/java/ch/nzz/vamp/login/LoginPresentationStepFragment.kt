/*
 * Shows the first step of the login flow. It inflates its layout, binds its views in
 * onViewCreated, and picks which texts and views to show from the current tenant. It styles the
 * button with the configured call-to-action background. A click moves the navigation graph on to
 * the mail-check step and records that step on the LoginViewModel it shares with the host
 * activity.
 */
package ch.nzz.vamp.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.Tenant
import ch.nzz.vamp.data.repository.BaseConfigRepository
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.views.customfont.FontButton
import ch.nzz.vamp.views.customfont.FontTextView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class LoginPresentationStepFragment : Fragment() {

    /**
     * These views are assigned only in onViewCreated, so reading them before that point throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var header: FontTextView
    private lateinit var message: FontTextView
    private lateinit var button: FontButton
    private lateinit var fineprint: FontTextView

    // ☀️ Dependencies
    private val configRepository by inject<ConfigRepository>()

    /**
     * This view model is scoped to the host activity, so other login steps in the same activity
     * see the status set here.
     */
    private val viewModel by sharedViewModel<LoginViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login_presentation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        header = view.findViewById(R.id.fragment_login_presentation_header)
        message = view.findViewById(R.id.fragment_login_presentation_message)
        button = view.findViewById(R.id.fragment_login_presentation_next_btn)
        fineprint = view.findViewById(R.id.fragment_login_presentation_fineprint)

        // With the NZZ tenant, the message and fine print are hidden; every other tenant shows
        // both. Both branches set the visibility, so the result does not depend on the layout's
        // defaults.
        if (BaseConfigRepository.tenant == Tenant.NZZ) {
            message.visibility = View.GONE
            fineprint.visibility = View.GONE
        } else {
            message.visibility = View.VISIBLE
            fineprint.visibility = View.VISIBLE
        }

        // The header and the button text follow the same tenant check: NZZ gets the "_nzz"
        // strings, and any other tenant falls through to the "_chm" strings.
        header.setText(
            if (BaseConfigRepository.tenant == Tenant.NZZ) R.string.fragment_login_presentation_header_nzz else R.string.fragment_login_presentation_header_chm
        )
        button.setText(
            if (BaseConfigRepository.tenant == Tenant.NZZ) R.string.fragment_login_presentation_button_text_nzz else R.string.fragment_login_presentation_button_text_chm
        )

        button.setBackgroundResource(configRepository.ctaButtonBgResourceId)

        button.setOnClickListener {
            val nextAction =
                LoginPresentationStepFragmentDirections.actionLoginPresentationStepFragmentToLoginMailCheckStepFragment()

            // This navigates from the button's own view to the mail-check destination, then sets
            // the shared status to MAIL_CHECK.
            button.findNavController().navigate(nextAction)
            viewModel.updateLoginStatus(LoginViewModel.LoginStatus.MAIL_CHECK)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * TAG is Class.toString(), for example "class
     * ch.nzz.vamp.login.LoginPresentationStepFragment", so it includes the "class " prefix.
     */
    companion object {

        /**
         *  Tag identifying this fragment
         */
        val TAG: String = LoginPresentationStepFragment::class.java.toString()
    }
}
