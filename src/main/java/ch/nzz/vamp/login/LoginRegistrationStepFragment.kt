/*
 * Collects gender, first name, last name, email and password for a new account, checks them
 * locally, and hands valid input to the shared login view model for registration. View creation
 * finds the input views and wires them so that editing or focusing a field hides its error. It
 * also builds two lines of clickable text. The next button copies the fields into the fragment's
 * string and gender properties and then validates them. When the view model reports a
 * registration, the fragment logs in with those same email and password values; when it reports a
 * user, it marks the login status done. The properties go into the saved-state bundle and are
 * written back into the fields by restoreFormState, which runs in view creation, view state
 * restoration and activity creation.
 */
package ch.nzz.vamp.login

import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import ch.nzz.vamp.R
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.extensions.openBrowser
import ch.nzz.vamp.extensions.updateColors
import ch.nzz.vamp.objects.Gender
import ch.nzz.vamp.tracking.TrackingManager
import ch.nzz.vamp.views.NZZTextInputLayout
import com.google.android.material.textfield.TextInputEditText
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class LoginRegistrationStepFragment : Fragment() {

    val configRepository: ConfigRepository by inject()
    /**
     * sharedViewModel scopes the view model to the host activity, so its registration and user
     * events are shared with other fragments of that activity.
     */
    private val loginViewModel: LoginViewModel by sharedViewModel()
    private val trackingManager: TrackingManager by inject()
    /**
     * navArgs builds the arguments lazily on first access; reading args when the fragment has no
     * arguments throws, which is why onActivityCreated checks arguments first.
     */
    private val args by navArgs<LoginRegistrationStepFragmentArgs>()

    /**
     * These stay null until onViewCreated finds them; every use goes through ?., so a view that is
     * missing or of another type is skipped.
     */
    private var firstNameContainerView: NZZTextInputLayout? = null
    private var firstNameView: TextInputEditText? = null
    private var lastNameContainerView: NZZTextInputLayout? = null
    private var lastNameView: TextInputEditText? = null
    private var emailContainerView: NZZTextInputLayout? = null
    private var emailView: TextInputEditText? = null
    private var passwordContainerView: NZZTextInputLayout? = null
    private var passwordView: TextInputEditText? = null
    private var genderView: RadioGroup? = null
    private var genderErrorView: View? = null

    /**
     * Holds the values read at the last next-button click, or the email navigation argument. They
     * are later reused for the login call after registration. UNKNOWN means no radio button is
     * checked.
     */
    private var gender: Gender = Gender.UNKNOWN
    private var firstName: String? = null
    private var lastName: String? = null
    private var email: String? = null
    private var password: String? = null

    companion object {
        val TAG = LoginRegistrationStepFragment::class.java.toString()
    }

    /**
     * Checks every field instead of stopping at the first failure, so all errors show at once. For
     * example, a blank last name plus a 7-character password marks both containers and returns
     * false. Gender is valid only when it is neither null nor UNKNOWN; the gender error view is
     * shown otherwise.
     */
    private fun validateForm(gender: Gender?, firstName: String?, lastName: String?, email: String?, password: String?): Boolean {
        val isGenderValid = (gender != null && gender != Gender.UNKNOWN)
        genderErrorView?.isVisible = !isGenderValid
        var isValid = isGenderValid

        if (firstName.isNullOrBlank()) {
            firstNameContainerView?.setError(getString(R.string.fragment_login_registration_first_name_error))
            isValid = false
        } else {
            firstNameContainerView?.clearError()
        }

        if (lastName.isNullOrBlank()) {
            lastNameContainerView?.setError(getString(R.string.fragment_login_registration_last_name_error))
            isValid = false
        } else {
            lastNameContainerView?.clearError()
        }

        // matches() requires the whole string to fit the platform email pattern, not just a
        // substring.
        if (email.isNullOrBlank() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailContainerView?.setError(getString(R.string.fragment_login_registration_email_error))
            isValid = false
        } else {
            emailContainerView?.clearError()
        }

        // The blank test comes first, so eight spaces fail even though the length is 8; any
        // non-blank password of 8 or more characters passes.
        if (password.isNullOrBlank() || password.length < 8) {
            passwordContainerView?.setError(getString(R.string.fragment_login_registration_password_error))
            isValid = false
        } else {
            passwordContainerView?.clearError()
        }
        return isValid
    }

    /**
     * Does nothing on a null bundle. Uses the same keys that onSaveInstanceState writes. Blank or
     * missing strings update the property but leave the field's current text untouched. A gender
     * other than FEMALE or MALE leaves the radio group as it is.
     */
    private fun restoreFormState(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) return

        gender = (savedInstanceState.getSerializable("gender") as? Gender) ?: Gender.UNKNOWN
        when (gender) {
            Gender.FEMALE -> genderView?.check(R.id.fragment_login_registration_female)
            Gender.MALE -> genderView?.check(R.id.fragment_login_registration_male)
            else -> {
            }
        }

        firstName = savedInstanceState.getString("first_name", null)
        if (firstName != null && !firstName.isNullOrBlank()) {
            firstNameView?.text = Editable.Factory.getInstance().newEditable(firstName)
        }

        lastName = savedInstanceState.getString("last_name", null)
        if (lastName != null && !lastName.isNullOrBlank()) {
            lastNameView?.text = Editable.Factory.getInstance().newEditable(lastName)
        }

        email = savedInstanceState.getString("email", null)
        if (email != null && !email.isNullOrBlank()) {
            emailView?.text = Editable.Factory.getInstance().newEditable(email)
        }

        password = savedInstanceState.getString("password", null)
        if (password != null && !password.isNullOrBlank()) {
            passwordView?.text = Editable.Factory.getInstance().newEditable(password)
        }
    }

    /**
     * On a fresh start, the email comes from the navigation argument. After recreation, it comes
     * from the saved bundle instead, so a restored value is not overwritten by the argument.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState != null) {
            restoreFormState(savedInstanceState)
        } else {
            arguments?.let {
                email = args.email
                emailView?.text = Editable.Factory.getInstance().newEditable(email)
            }
        }
        // Observers use viewLifecycleOwner so they detach with the view. Each returns early when
        // getContentIfNotHandled yields null.
        loginViewModel.registrationData.observe(viewLifecycleOwner, Observer { event ->
            val registration = event.getContentIfNotHandled() ?: return@Observer
            trackingManager.registrationSuccess()
            // Logs in with the email and password captured at the click that triggered
            // registration; a null property falls back to "", and the login ticket may be null.
            loginViewModel.login(userName = email ?: "", password = password ?: "",
                                 source = registration.data?.loginTicket)
        })
        // Any non-null user event marks the login done; the user content itself is not read.
        loginViewModel.user.observe(viewLifecycleOwner, Observer { event ->
            val data = event.getContentIfNotHandled() ?: return@Observer
            loginViewModel.updateLoginStatus(LoginViewModel.LoginStatus.DONE)
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login_registration, container, false)
    }

    /**
     * Stores the properties rather than the live field text, so the bundle holds what was captured
     * at the last click or from the argument.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("gender", gender)
        outState.putString("first_name", firstName)
        outState.putString("last_name", lastName)
        outState.putString("email", email)
        outState.putString("password", password)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each text field clears its container's error on any edit and on gaining focus. An error
        // set by validateForm therefore stays only until the user touches that field. The same
        // pattern repeats for last name, email and password.
        firstNameContainerView = view.findViewById<View>(R.id.fragment_login_registration_first_name_container) as? NZZTextInputLayout
        (view.findViewById<View>(R.id.fragment_login_registration_first_name) as? TextInputEditText)?.apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    firstNameContainerView?.clearError()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

            })
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    firstNameContainerView?.clearError()
                }
            }
        }.also { firstNameView = it }

        lastNameContainerView = view.findViewById<View>(R.id.fragment_login_registration_last_name_container) as? NZZTextInputLayout
        (view.findViewById<View>(R.id.fragment_login_registration_last_name) as? TextInputEditText)?.apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    lastNameContainerView?.clearError()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

            })
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    lastNameContainerView?.clearError()
                }
            }
        }.also { lastNameView = it }

        emailContainerView = view.findViewById<View>(R.id.fragment_login_registration_email_container) as? NZZTextInputLayout
        (view.findViewById<View>(R.id.fragment_login_registration_email) as? TextInputEditText)?.apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    emailContainerView?.clearError()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

            })
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    emailContainerView?.clearError()
                }
            }
        }.also { emailView = it }

        passwordContainerView = view.findViewById<View>(R.id.fragment_login_registration_password_container) as? NZZTextInputLayout
        (view.findViewById<View>(R.id.fragment_login_registration_password) as? TextInputEditText)?.apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    passwordContainerView?.clearError()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

            })
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    passwordContainerView?.clearError()
                }
            }
        }.also { passwordView = it }

        (view.findViewById<View>(R.id.fragment_login_registration_gender) as? RadioGroup)?.apply {
            // The gender error is hidden when the group gains focus or when any radio button is
            // checked.
            this.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    genderErrorView?.isVisible = false
                }
            }
            setOnCheckedChangeListener { _, _ ->
                genderErrorView?.isVisible = false
            }

            // Only RadioButton children are tinted with the configured call-to-action colour;
            // other children are skipped.
            children.forEach {
                (it as? RadioButton)?.let { button ->
                    button.updateColors(configRepository.ctaColorResourceId)
                }
            }
        }.also { genderView = it }

        // The radio group listeners read genderErrorView when they fire, not when they are set, so
        // assigning it after them still works.
        genderErrorView = view.findViewById(R.id.fragment_login_registration_gender_error)

        view.findViewById<View?>(R.id.fragment_login_registration_next_btn)?.apply {
            setBackgroundResource(configRepository.ctaButtonBgResourceId)
            // Copies the field text into the properties, with "" when a view is missing. After a
            // click, the strings are therefore never null. checkedRadioButtonId is -1 when nothing
            // is checked, which maps to UNKNOWN.
            setOnClickListener {
                firstName = firstNameView?.text?.toString() ?: ""
                lastName = lastNameView?.text?.toString() ?: ""
                email = emailView?.text?.toString() ?: ""
                password = passwordView?.text?.toString() ?: ""

                gender = genderView?.let {
                    when (it.checkedRadioButtonId) {
                        R.id.fragment_login_registration_female -> Gender.FEMALE
                        R.id.fragment_login_registration_male -> Gender.MALE
                        else -> Gender.UNKNOWN
                    }
                } ?: Gender.UNKNOWN

                // Registration is requested only when validateForm passes, always with optIn true.
                // Its result comes back through the registrationData observer, which then starts
                // the login.
                if (validateForm(gender = gender, firstName = firstName, lastName = lastName, email = email, password = password)) {
                    loginViewModel.registerAccount(email = email ?: "", password = password ?: "", gender = gender,
                                                   firstName = firstName ?: "", lastName = lastName ?: "",
                                                   optIn = true)
                }
            }
        }

        view.findViewById<View?>(R.id.login_social_google)?.apply {
            setOnClickListener {
                loginViewModel.requestSocialLogin()
            }
        }

        (view.findViewById<View>(R.id.fragment_login_registration_policy) as? TextView)?.apply {
            // LinkMovementMethod is what lets the ClickableSpan receive taps; without it, the text
            // is not clickable.
            movementMethod = LinkMovementMethod.getInstance()
            val text = SpannableStringBuilder()
            text.append(SpannableString(getString(R.string.fragment_login_registration_tos_text_message_first)))
            val tos = SpannableString(getString(R.string.fragment_login_registration_tos_text_message_second))
            // The span covers the whole second string. A tap opens the terms page only when the
            // fragment has an activity and the config holds a terms URL; otherwise it does
            // nothing.
            tos.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    activity?.let { safeActivity ->
                        configRepository.config?.general?.pages?.termsAndCondition?.let { url ->
                            safeActivity.openBrowser(url)
                        }
                    }
                }
            }, 0, tos.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            // The result is the first message followed by the clickable second message.
            text.append(tos)
            setText(text)
        }

        (view.findViewById<View>(R.id.fragment_login_registration_nzz_subscription) as? TextView)?.apply {
            movementMethod = LinkMovementMethod.getInstance()
            val text = SpannableStringBuilder()
            val subscription = SpannableString(getString(R.string.fragment_login_registration_nzz_subscription))
            // The whole string becomes one link span built from this text view and the fragment.
            subscription.setSpan(UserAccountLinkSpan(this, this@LoginRegistrationStepFragment), 0, subscription.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            text.append(subscription)
            setText(text)
        }

        // Runs after all fields are bound, since restoreFormState writes into them.
        restoreFormState(savedInstanceState)

        trackingManager.registrationFormDisplayed()
    }

    /**
     * Runs after the framework has put back the views' own saved state, so the fragment's stored
     * values are applied over it.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        restoreFormState(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
