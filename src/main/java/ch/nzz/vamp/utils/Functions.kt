/*
 * Each validator computes a Boolean and passes it to the callback synchronously, exactly once,
 * with null failing every check.
 */
package ch.nzz.vamp.utils

import android.util.Patterns
import ch.nzz.vamp.objects.Gender

fun validateUserEmail(email: String?, func: (Boolean) -> Unit) {
    val isValid = !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    func.invoke(isValid)
}

fun validatePassword(password: String?, func: (Boolean) -> Unit) {
    // Needs at least eight characters and some non-whitespace, e.g. "abc     de" passes while
    // "abcdefg" fails.
    val isValid = password != null && password.isNotBlank() && password.length >= 8
    func.invoke(isValid)
}

fun validateName(name: String?, func: (Boolean) -> Unit) {
    val isValid = name != null && name.isNotBlank()
    func.invoke(isValid)
}

fun validateGender(gender: Gender?, func: (Boolean) -> Unit) {
    // UNKNOWN counts as no selection and fails.
    val isValid = gender != null && gender != Gender.UNKNOWN
    func.invoke(isValid)
}
