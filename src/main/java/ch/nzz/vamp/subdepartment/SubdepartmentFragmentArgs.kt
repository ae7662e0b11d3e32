/*
 * Carries the three navigation arguments of the subdepartment screen and converts them to and from
 * a Bundle under the keys "url", "title" and "urlType". toBundle writes the values, and fromBundle
 * reads them back. fromBundle requires url and title and falls back to GENERIC when urlType is
 * absent. Both sides use the same keys and the same Parcelable-then-Serializable choice for
 * urlType, so a round trip rebuilds an equal instance.
 */
package ch.nzz.vamp.subdepartment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class SubdepartmentFragmentArgs(
    val url: String,
    val title: String,
    val urlType: SubdepartmentFragment.URLType = SubdepartmentFragment.URLType.GENERIC
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("url", this.url)
        result.putString("title", this.title)
        // Parcelable is checked first, so a type implementing both is stored as a Parcelable; if
        // it implements neither, urlType is left out and fromBundle then yields GENERIC.
        if (Parcelable::class.java.isAssignableFrom(SubdepartmentFragment.URLType::class.java)) {
            result.putParcelable("urlType", this.urlType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SubdepartmentFragment.URLType::class.java)) {
            result.putSerializable("urlType", this.urlType as Serializable)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SubdepartmentFragmentArgs {
            // Setting the class loader before any read lets the bundle unmarshal the urlType value
            // with this app's classes.
            bundle.classLoader = SubdepartmentFragmentArgs::class.java.classLoader
            val __url : String?
            if (bundle.containsKey("url")) {
                __url = bundle.getString("url")
                // A key that is present but holds null is rejected separately from a missing key,
                // so the exception message tells the caller which case happened.
                if (__url == null) {
                    throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            val __title : String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
                if (__title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            val __urlType : SubdepartmentFragment.URLType?
            if (bundle.containsKey("urlType")) {
                if (Parcelable::class.java.isAssignableFrom(SubdepartmentFragment.URLType::class.java) || Serializable::class.java.isAssignableFrom(SubdepartmentFragment.URLType::class.java)) {
                    // bundle.get reads the value whether it was stored as Parcelable or
                    // Serializable, and the nullable cast lets a stored null reach the null check
                    // below instead of failing here.
                    __urlType = bundle.get("urlType") as SubdepartmentFragment.URLType?
                } else {
                    throw UnsupportedOperationException("${SubdepartmentFragment.URLType::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__urlType == null) {
                    throw IllegalArgumentException("Argument \"urlType\" is marked as non-null but was passed a null value.")
                }
            } else {
                // Only urlType has a default; for example, a bundle holding just url and title
                // yields an instance with urlType GENERIC.
                __urlType = SubdepartmentFragment.URLType.GENERIC
            }
            return SubdepartmentFragmentArgs(__url, __title, __urlType)
        }
    }
}
