/*
 * String helpers that format bookmark ids, turn HTML into plain text, and classify and compare
 * URLs. They also resolve relative paths against the configured web base URL or open them as
 * deeplinks. The nullable-receiver helpers return a fallback instead of throwing.
 */
package ch.nzz.vamp.extensions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.Html
import ch.nzz.vamp.R
import ch.nzz.vamp.data.repository.ConfigRepository
import com.google.firebase.crashlytics.FirebaseCrashlytics

val String.Companion.LD_PREFIX get() = "ld."

//Prefixes a non-blank bookmark id with LD_PREFIX unless it already has it
fun String.formatBookmarkId(): String {
    var bookmarkId = this
    if (bookmarkId.isNotBlank() && !bookmarkId.startsWith(String.LD_PREFIX)) {
        bookmarkId = "${String.LD_PREFIX}$bookmarkId"
    }
    return bookmarkId
}

fun String?.fromHtml(): String {
    // A null receiver yields an empty string.
    if (this != null) {
        val spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(this)
        }
        // trimEnd drops trailing whitespace, such as newlines the HTML conversion leaves after
        // block tags.
        return spanned.toString().trimEnd()
    }
    return ""
}

fun String?.isNZZDomain() = if (this != null) endsWith("news.example") else false

// check if the given url has a legacy format like:
//  - .../1.30501
//  - .../a/ld.1231271
fun String.isOldArticle(): Boolean {
    // The whole string must match: "…/1.30501" fits via "1." plus digits, and "…/a/ld.1231271" via
    // "ld." then "1" then digits; a bare "1.30501" also matches because the path part is optional.
    return Regex("(.*/(ld\\.)?)?1\\.?[0-9]+").matches(this)
}

/**
 * Only one trailing slash is stripped on each side, so "a/" equals "a", and two nulls compare
 * equal.
 */
fun String?.isSameUrl(url: String?) = this?.removeSuffix("/") == url?.removeSuffix("/")

@Suppress("NAME_SHADOWING")
fun String.performDeeplinkNavigation(context: Context?) {
    if (context == null) return
    //a path is prefixed with the app's deeplink scheme; parse failures abort the navigation
    val uri: Uri?
    try {
        val deeplinkUrl = if (startsWith("/")) {
            "${context.getString(R.string.deeplink_url_scheme)}://$this"
        } else this
        uri = Uri.parse(deeplinkUrl.replace("///", "//"))
    } catch (e: Exception){
        return
    }
    if (uri == null) return
    try {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = uri
        context.startActivity(intent)
    } catch (e: Exception) {
        // Failures such as no activity handling the URI are reported to Crashlytics rather than
        // thrown.
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}

fun String.toFullUrl(configRepository: ConfigRepository): String {
    // The check is case-insensitive. Relative strings get the configured webview URL prepended
    // with no slash handling, and without a config they come back unchanged.
    return if (!startsWith("http", true)) {
        val baseUrl = configRepository.config?.general?.webview?.url ?: ""
        baseUrl + this
    } else {
        this
    }
}
