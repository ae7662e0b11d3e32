/*
 * Clickable span that opens the configured user-account page in a browser. A click does nothing
 * when the config or any nested value on the way to that URL is null.
 */
package ch.nzz.vamp.login

import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import ch.nzz.vamp.extensions.openBrowser

class UserAccountLinkSpan(
    private val view: TextView,
    private val fragment: LoginRegistrationStepFragment
) : ClickableSpan() {
    override fun onClick(widget: View) {
        fragment.configRepository.config?.general?.pages?.userAccount?.let { url ->
            view.context?.openBrowser(url)
        }
    }
}
