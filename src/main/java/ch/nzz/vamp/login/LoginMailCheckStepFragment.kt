/*
 * Collects an email address, checks its format and asks the shared LoginViewModel whether an
 * account exists for it. The answer arrives through the userVerification observer registered in
 * onActivityCreated. That observer sets the login status and moves to the password step for a
 * known address, or to the registration step otherwise. The typed address is kept in the email
 * field and saved under the "email" bundle key. It is put back into the input both in
 * onViewCreated and in onViewStateRestored, unless reset() has asked for the next restore to clear
 * the input instead.
 */
package ch.nzz.vamp.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import ch.nzz.vamp.R
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.tracking.TrackingManager
import ch.nzz.vamp.views.NZZTextInputLayout
import com.google.android.material.textfield.TextInputEditText
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class LoginMailCheckStepFragment : Fragment() {
    companion object {
        val TAG: String = LoginMailCheckStepFragment::class.java.toString()

        fun newInstance(): LoginMailCheckStepFragment {
            return LoginMailCheckStepFragment()
        }
    }

    /**
     * Last submitted or restored address; passed as the navigation argument, with null becoming
     * "".
     */
    private var email: String? = null
    /**
     * Set only by reset() and consumed once by the next onViewStateRestored, which then clears it.
     */
    private var resetRequested = false

    private var emailInputContainer: NZZTextInputLayout? = null
    private var emailInputView: TextInputEditText? = null

    private val configRepository by inject<ConfigRepository>()
    private val trackingManager by inject<TrackingManager>()
    /**
     * Obtained from the host activity, so other login fragments of the same activity share its
     * state and events.
     */
    private val loginViewModel by sharedViewModel<LoginViewModel>()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        loginViewModel.error.observe(viewLifecycleOwner, Observer {
        })

        loginViewModel.userVerification.observe(viewLifecycleOwner, Observer {
            // Navigation happens only for a non-null result, so a null from getContentIfNotHandled
            // leaves the screen where it is.
            val result = it.getContentIfNotHandled()
            if (result != null) {
                // Existing account means LOGIN status and the password step; otherwise
                // REGISTRATION status and the registration step. The status is updated before
                // navigating in both branches.
                if (result.data.exist) {
                    loginViewModel.updateLoginStatus(LoginViewModel.LoginStatus.LOGIN)
                    findNavController().navigate(
                        LoginMailCheckStepFragmentDirections.actionLoginMailCheckStepFragmentToLoginPasswordStepFragment(
                            email ?: ""
                        )
                    )
                } else {
                    loginViewModel.updateLoginStatus(LoginViewModel.LoginStatus.REGISTRATION)
                    findNavController().navigate(
                        LoginMailCheckStepFragmentDirections.actionLoginMailCheckStepFragmentToLoginRegistrationStepFragment(
                            email ?: ""
                        )
                    )
                }
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login_email, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The same key is read back at both restore points below.
        outState.putString("email", email)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.login_social_google)?.apply {
            setOnClickListener {
                loginViewModel.requestSocialLogin()
            }
        }

        // The safe casts give null when a view is absent or of another type, which is why every
        // later use goes through ?.
        emailInputContainer =
            view.findViewById<View>(R.id.fragment_login_email_input_container) as? NZZTextInputLayout
        emailInputView = (view.findViewById<View>(R.id.fragment_login_email_input) as?
                TextInputEditText)?.apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Any edit, or focusing the field, removes an error left by a failed check.
                    emailInputContainer?.clearError()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })

            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    emailInputContainer?.clearError()
                }
            }
        }

        view.findViewById<View>(R.id.fragment_login_email_next_btn)?.apply {
            setBackgroundResource(configRepository.ctaButtonBgResourceId)
            setOnClickListener {
                // Stored before validation, so even an invalid entry is what onSaveInstanceState
                // saves.
                email = emailInputView?.text?.toString() ?: ""
                email.let { email->
                    if (email.isNullOrBlank() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        emailInputContainer?.setError(getString(R.string.fragment_login_mail_input_error))
                    } else {
                        emailInputContainer?.clearError()
                        // No result is returned here; the answer comes back via the
                        // userVerification observer.
                        loginViewModel.verifyAccount(email)
                    }
                }
            }
        }

        // Only a non-blank saved address is written into the input; a null or blank one leaves the
        // field untouched.
        savedInstanceState?.apply {
            email = getString("email", null)
            emailInputView?.apply {
                if (!email.isNullOrBlank()) {
                    setText(Editable.Factory.getInstance().newEditable(email))
                }
            }
        }

        // Reported every time the view is created, including after a restore.
        trackingManager.emailFieldDisplayed()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // After reset() the input is cleared instead of restoring the saved email
        if (resetRequested) {
            emailInputView?.setText(null)
            // Clearing the flag means only one restore is skipped; later ones restore the address
            // again.
            resetRequested = false
        } else {
            // Without a pending reset, this repeats the restore done in onViewCreated.
            savedInstanceState?.apply {
                email = getString("email", null)
                emailInputView?.apply {
                    if (!email.isNullOrBlank()) {
                        setText(Editable.Factory.getInstance().newEditable(email))
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Nothing is cleared immediately; the effect appears at the next onViewStateRestored.
     */
    fun reset() {
        resetRequested = true
    }
}
