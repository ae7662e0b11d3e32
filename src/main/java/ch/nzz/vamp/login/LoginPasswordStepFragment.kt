/*
 * Password step of the login flow. It shows the email from the navigation arguments, checks that a
 * password was typed and hands email and password to the LoginViewModel shared with the activity,
 * which also carries login errors back. The social login button goes through the same view model,
 * and any edit clears the field's error, so an error stays until the reader types.
 */
package ch.nzz.vamp.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import ch.nzz.vamp.R
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.tracking.TrackingManager
import ch.nzz.vamp.views.NZZTextInputLayout
import com.google.android.material.textfield.TextInputEditText
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class LoginPasswordStepFragment : Fragment() {
    companion object {
        /**
         * Built from the class's toString, so it reads "class " followed by the qualified name.
         */
        val TAG: String = LoginPasswordStepFragment::class.java.toString()
    }

    /**
     * Found in onViewCreated; if the layout lacks a view it stays null and every use of it is
     * skipped.
     */
    private var passwordInputContainer: NZZTextInputLayout? = null
    private var passwordInputView: TextInputEditText? = null

    private val configRepository by inject<ConfigRepository>()
    private val trackingManager by inject<TrackingManager>()
    private val loginViewModel by sharedViewModel<LoginViewModel>()
    private val args by navArgs<LoginPasswordStepFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (view.findViewById<View>(R.id.fragment_login_password_email) as? TextView)?.text = args.email

        view.findViewById<View>(R.id.login_social_google)?.apply {
            setOnClickListener {
                loginViewModel.requestSocialLogin()
            }
        }

        passwordInputContainer =
            view.findViewById<View>(R.id.fragment_login_password_input_container) as? NZZTextInputLayout
        passwordInputView = (view.findViewById<View>(R.id.fragment_login_password_input) as?
                TextInputEditText)?.apply {
            addTextChangedListener(object : TextWatcher {
                // Clearing on every edit removes a validation or login error as soon as the reader
                // changes the text.
                override fun afterTextChanged(s: Editable?) {
                    passwordInputContainer?.clearError()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        }

        view.findViewById<View>(R.id.fragment_login_password_next_btn)?.apply {
            // The background resource comes from ConfigRepository rather than the layout.
            setBackgroundResource(configRepository.ctaButtonBgResourceId)
            setOnClickListener {
                val password = passwordInputView?.text?.toString()
                // A missing field, empty or whitespace-only input shows the input error and sends
                // nothing; e.g. "   " is rejected, while " a " is sent untrimmed.
                if (password.isNullOrBlank()) {
                    passwordInputContainer?.setError(getString(R.string.fragment_login_password_input_error))
                } else {
                    passwordInputContainer?.clearError()
                    // Only a failure is handled in this fragment, through the error observer
                    // below.
                    loginViewModel.login(args.email, password)
                }
            }
        }

        // Tied to the view lifecycle, so the observer ends with the view. A null error leaves the
        // field as it is, and LiveData replays its latest value, so an error already held shows
        // again when the view is recreated.
        loginViewModel.error.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                passwordInputContainer?.setError(getString(R.string.fragment_login_password_error))
            }
        })

        // Runs on each view creation, so returning to this step reports it again.
        trackingManager.passwordFieldDisplayed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
