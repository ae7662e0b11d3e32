/*
 * Carries the article pager's two optional navigation arguments, an article id and a
 * NavigationPayload, and converts them to and from a Bundle. toBundle stores the payload as
 * Parcelable or Serializable, depending on which interface NavigationPayload implements.
 * fromBundle reads both keys back and leaves absent keys null.
 */
package ch.nzz.vamp.articlepager

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import ch.nzz.vamp.presentation.ui.webview.NavigationPayload

import java.io.Serializable

data class ArticlePagerFragmentArgs(
    val articleId: String? = null,
    val payload: NavigationPayload? = null
) : NavArgs {
    /**
     * If NavigationPayload implements neither interface, the payload is left out of the bundle
     * without any error.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("articleId", this.articleId)
        if (Parcelable::class.java.isAssignableFrom(NavigationPayload::class.java)) {
            result.putParcelable("payload", this.payload as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(NavigationPayload::class.java)) {
            result.putSerializable("payload", this.payload as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ArticlePagerFragmentArgs {
            // Setting the class loader lets Parcelable payloads be unmarshalled with this app's
            // classes.
            bundle.classLoader = ArticlePagerFragmentArgs::class.java.classLoader
            val __articleId: String?
            if (bundle.containsKey("articleId")) {
                __articleId = bundle.getString("articleId")
            } else {
                __articleId = null
            }
            val __payload: NavigationPayload?
            if (bundle.containsKey("payload")) {
                if (Parcelable::class.java.isAssignableFrom(NavigationPayload::class.java) ||
                    Serializable::class.java.isAssignableFrom(NavigationPayload::class.java)
                ) {
                    @Suppress("CAST_NEVER_SUCCEEDS")
                    __payload = bundle.get("payload") as NavigationPayload?
                } else {
                    // This branch runs only when the key is present but the type is neither
                    // Parcelable nor Serializable.
                    throw UnsupportedOperationException(NavigationPayload::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __payload = null
            }
            return ArticlePagerFragmentArgs(__articleId, __payload)
        }
    }
}
