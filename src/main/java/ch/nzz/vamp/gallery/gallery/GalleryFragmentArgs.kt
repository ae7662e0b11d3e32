/*
 * Carries the gallery screen's three required arguments between a Kotlin object and an Android
 * Bundle. toBundle writes each field under a fixed key string, and fromBundle reads the same keys
 * back to rebuild the object, so the key strings in the two methods must stay identical.
 * GalleryData is stored as a Parcelable when its class implements that interface, otherwise as a
 * Serializable. fromBundle throws instead of using defaults when any argument is absent or null.
 */
package ch.nzz.vamp.gallery.gallery

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import ch.nzz.vamp.presentation.ui.webview.GalleryData

import java.io.Serializable

data class GalleryFragmentArgs(
    val galleryData: GalleryData,
    val departament: String,
    val articleId: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The test is made on the class, not on the instance, so the branch taken is the same on
        // every call; Parcelable wins when GalleryData implements both interfaces.
        if (Parcelable::class.java.isAssignableFrom(GalleryData::class.java)) {
            result.putParcelable("galleryData", this.galleryData as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(GalleryData::class.java)) {
            result.putSerializable("galleryData", this.galleryData as Serializable)
        } else {
            throw UnsupportedOperationException(GalleryData::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putString("departament", this.departament)
        result.putString("articleId", this.articleId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): GalleryFragmentArgs {
            // Setting the class loader before any read lets the Bundle unparcel GalleryData with
            // the app's own classes.
            bundle.setClassLoader(GalleryFragmentArgs::class.java.classLoader)
            val __galleryData : GalleryData?
            if (bundle.containsKey("galleryData")) {
                if (!Parcelable::class.java.isAssignableFrom(GalleryData::class.java) &&
                    !Serializable::class.java.isAssignableFrom(GalleryData::class.java)
                ) {
                    throw UnsupportedOperationException(GalleryData::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // Bundle.get returns whichever form toBundle stored, so this single cast covers
                // both the Parcelable and the Serializable path.
                __galleryData = bundle.get("galleryData") as GalleryData?
                if (__galleryData == null) {
                    throw IllegalArgumentException("Argument \"galleryData\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"galleryData\" is missing and does not have an android:defaultValue")
            }
            val __departament : String?
            if (bundle.containsKey("departament")) {
                // getString yields null both for a stored null and for a non-String value under
                // this key, so either case ends in the exception below.
                __departament = bundle.getString("departament")
                if (__departament == null) {
                    throw IllegalArgumentException("Argument \"departament\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"departament\" is missing and does not have an android:defaultValue")
            }
            val __articleId : String?
            if (bundle.containsKey("articleId")) {
                __articleId = bundle.getString("articleId")
                if (__articleId == null) {
                    throw IllegalArgumentException("Argument \"articleId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"articleId\" is missing and does not have an android:defaultValue")
            }
            // Each local has passed its null check by this point, so smart casts let it fill a
            // non-null constructor parameter.
            return GalleryFragmentArgs(galleryData = __galleryData, departament = __departament, articleId = __articleId)
        }
    }
}
