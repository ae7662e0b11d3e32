/*
 * Carries the title and URL that a simple web view screen needs as navigation arguments,
 * converting them to and from a Bundle under the keys "title" and "url".
 */
package ch.nzz.vamp.simplewebview

import android.os.Bundle
import androidx.navigation.NavArgs

data class SimpleWebViewFragmentArgs(
    val title: String,
    val url: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("title", this.title)
        result.putString("url", this.url)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SimpleWebViewFragmentArgs {
            // Points the bundle at this class's loader before any value is read from it.
            bundle.classLoader = SimpleWebViewFragmentArgs::class.java.classLoader
            // Both keys are required and must be non-null. A missing key and a key stored with a
            // null value each throw IllegalArgumentException, and title is checked first.
            val __title : String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
                if (__title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            val __url : String?
            if (bundle.containsKey("url")) {
                __url = bundle.getString("url")
                if (__url == null) {
                    throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            return SimpleWebViewFragmentArgs(__title, __url)
        }
    }
}
