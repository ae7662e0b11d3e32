/*
 * Covers three ways into an account. The first is email and password, with validation errors and a
 * screen recreation in between. The second registers a fresh account and counts its tracking
 * event. The third is Google sign-in, answered by a simulated result for the started activity.
 * Each login counts as done when the home fragment is current and UserManager holds an
 * AuthenticatedUser with the expected email.
 */
package ch.nzz.vamp.features

import android.app.Activity
import android.content.Intent
import android.util.Base64
import android.view.View
import android.widget.TextView
import ch.nzz.vamp.AppTest
import ch.nzz.vamp.R
import ch.nzz.vamp.data.domain.UserManager
import ch.nzz.vamp.data.model.AuthenticatedUser
import ch.nzz.vamp.data.model.TrackingObject
import ch.nzz.vamp.home.HomeFragment
import ch.nzz.vamp.tracking.Tracker
import ch.nzz.vamp.tracking.TrackingManager
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.util.UUID

class LoginTest : AppTest() {

    private fun openLogin() {
        start().openLogin()
        // Waiting for the email field keeps the first click or typed text from reaching a login
        // screen that is not shown yet.
        waitUntil { activity.findViewById<View>(R.id.fragment_login_email_input)?.isShown == true }
    }

    /**
     * Returns the error text of the TextInputLayout, or null when no error is set. The tests
     * compare it with string resources or assert null.
     */
    private fun error(id: Int) = view<TextInputLayout>(id).error?.toString()

    private fun assertLoggedInAs(email: String) {
        // as? gives null for any user that is not an AuthenticatedUser. The wait therefore only
        // ends when the home is shown and this exact account is logged in.
        waitUntil { activity.currentFragment is HomeFragment && (get<UserManager>().user as? AuthenticatedUser)?.email == email }
    }

    @Test
    fun logsInWithEmailAfterAnEmptyEmailAndAWrongPassword() {
        openLogin()
        // Next with an empty address shows the email error and stays on the email step.
        click(R.id.fragment_login_email_next_btn)
        assertEquals(activity.getString(R.string.fragment_login_mail_input_error), error(R.id.fragment_login_email_input_container))

        type(R.id.fragment_login_email_input, "leser@example.ch")
        click(R.id.fragment_login_email_next_btn)
        waitUntil { activity.findViewById<View>(R.id.fragment_login_password_input)?.isShown == true }
        // the screen is made anew (the device turns): it stays on the password step with its header
        controller.recreate()
        // recreate builds a new Activity instance, so activity must be reassigned. Without that,
        // later lookups would hit the destroyed one.
        activity = controller.get()
        waitUntil { activity.findViewById<View>(R.id.fragment_login_password_input)?.isShown == true }
        assertTrue(view<View>(R.id.login_header_title).isShown)
        assertEquals(activity.getString(R.string.login_header_login), view<TextView>(R.id.login_header_title).text.toString())
        type(R.id.fragment_login_password_input, "falsch")
        click(R.id.fragment_login_password_next_btn)
        // A wrong password keeps the password step and sets the container's error to the password
        // error string.
        waitUntil { error(R.id.fragment_login_password_input_container) == activity.getString(R.string.fragment_login_password_error) }

        // another address's password step starts without the error
        click(R.id.login_header_back)
        type(R.id.fragment_login_email_input, "kaeufer@example.ch")
        click(R.id.fragment_login_email_next_btn)
        waitUntil { activity.findViewById<View>(R.id.fragment_login_password_input)?.isShown == true }
        assertNull(error(R.id.fragment_login_password_input_container))

        type(R.id.fragment_login_password_input, "Olten-2024")
        click(R.id.fragment_login_password_next_btn)
        assertLoggedInAs("kaeufer@example.ch")
    }

    @Test
    fun registersANewAccountAndIsLoggedIn() {
        // A random UUID makes the address new on every run, so the email step leads to the
        // registration fields instead of a password.
        val email = "neu-${UUID.randomUUID()}@example.ch"
        openLogin()
        val sent = mutableListOf<TrackingObject>()
        // The tracker is registered after the login opens and before any input, so only events
        // from here on are counted. It reports each object as tracked at once.
        get<TrackingManager>().startTracking(object : Tracker {
            override fun trackEvent(trackingObject: TrackingObject, callback: Tracker.Callback): Boolean {
                sent.add(trackingObject)
                callback.trackedSuccessfully()
                return true
            }
        })
        // Counts only registration success events, matched by category and action. The count must
        // be 0 before submitting and exactly 1 after, so a duplicate event fails the test.
        fun registrationsTracked() = sent.count { it.event.category.subCategory2 == "registration" && it.event.eventInfo.eventAction == "success" }
        type(R.id.fragment_login_email_input, email)
        click(R.id.fragment_login_email_next_btn)
        waitUntil { activity.findViewById<View>(R.id.fragment_login_registration_first_name)?.isShown == true }
        assertEquals(0, registrationsTracked())
        type(R.id.fragment_login_registration_first_name, "Anna")
        // The last name contains a space and a percent sign, and the menu check below expects the
        // full name exactly as typed.
        type(R.id.fragment_login_registration_last_name, "Muster 100%")
        type(R.id.fragment_login_registration_password, "Grenchen-2024")
        click(R.id.fragment_login_registration_female)
        click(R.id.fragment_login_registration_next_btn)
        assertLoggedInAs(email)
        assertEquals(1, registrationsTracked())
        // the side menu greets the reader by name
        clickMenu("Anna Muster 100%")
    }

    @Test
    fun signsInWithTheGoogleAccountTheHostReturns() {
        openLogin()
        click(R.id.login_social_google)
        // nextStartedActivityForResult takes the Google request off the shadow's queue, so the
        // assertNull at the end only sees a request started later.
        val request = waitFor { shadowOf(activity).nextStartedActivityForResult }
        // the host's account picker answers with a signed-in account and its id token
        val claims = """{"email":"google-${UUID.randomUUID()}@example.ch","given_name":"Gina"}"""
        // The id token has three dot-separated parts. The middle part is the claims as URL-safe
        // Base64 with no padding or line breaks, and the last part is the fixed text "sig".
        val token = "e30." + Base64.encodeToString(claims.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING) + ".sig"
        // The account's own email field differs from the address inside the token's claims.
        val account = GoogleSignInAccount.zaa(
            """{"id":"1","tokenId":"$token","email":"gina@example.ch","expirationTime":"${Long.MAX_VALUE / 2000}",
               "obfuscatedIdentifier":"x","grantedScopes":["email"]}""")
        // The result is returned for the request's own intent with RESULT_OK, carrying the account
        // and a success status as extras.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS))
        waitUntil { activity.currentFragment is HomeFragment && get<UserManager>().user is AuthenticatedUser }
        // The expected address is cut from the claims: the text after the first :" up to the next
        // quote. That is the generated google- address, not the account's email field.
        assertEquals(claims.substringAfter(":\"").substringBefore("\""), (get<UserManager>().user as AuthenticatedUser).email)

        // after a logout the login opens without starting the Google sign-in again
        viewModel.logout()
        waitUntil { get<UserManager>().user !is AuthenticatedUser }
        activity.openLogin()
        waitUntil { activity.findViewById<View>(R.id.fragment_login_email_input)?.isShown == true }
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }
}
