/*
 * Carries the image overlay's two navigation arguments, the gallery data and the start index. It
 * converts them to and from a Bundle under the keys "galleryData" and "currentIndex". toBundle
 * picks the parcelable or the serializable put based on what GalleryData implements, and
 * fromBundle reverses this. fromBundle throws IllegalArgumentException for a missing key or a null
 * gallery value.
 */
package ch.nzz.vamp.gallery.imageoverlay

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import ch.nzz.vamp.presentation.ui.webview.GalleryData
import java.io.Serializable

data class ImageOverlayFragmentArgs(val galleryData: GalleryData, val currentIndex: Int) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check runs on the class, not the instance, so a given GalleryData type always takes
        // the same branch. Parcelable wins if the type implements both interfaces.
        if (Parcelable::class.java.isAssignableFrom(GalleryData::class.java)) {
            result.putParcelable("galleryData", this.galleryData as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(GalleryData::class.java)) {
            result.putSerializable("galleryData", this.galleryData as Serializable)
        } else {
            throw UnsupportedOperationException(
                GalleryData::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        result.putInt("currentIndex", this.currentIndex)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ImageOverlayFragmentArgs {
            // Sets the bundle's class loader before reading, so that the stored GalleryData can be
            // rebuilt from its parcelled or serialized form.
            bundle.classLoader = ImageOverlayFragmentArgs::class.java.classLoader
            val __galleryData: GalleryData?
            if (bundle.containsKey("galleryData")) {
                if (Parcelable::class.java.isAssignableFrom(GalleryData::class.java) ||
                    Serializable::class.java.isAssignableFrom(GalleryData::class.java)
                ) {
                    __galleryData = bundle.get("galleryData") as GalleryData?
                    if (__galleryData == null) {
                        throw IllegalArgumentException("Argument \"galleryData\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(
                        GalleryData::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                throw IllegalArgumentException("Required argument \"galleryData\" is missing and does not have an android:defaultValue")
            }
            // getInt returns 0 for an absent key. This containsKey check is what makes the index
            // required instead of silently opening the first image.
            if (!bundle.containsKey("currentIndex")) {
                throw IllegalArgumentException("Required argument \"currentIndex\" is missing and does not have an android:defaultValue")
            } else {
                val __currentIndex = bundle.getInt("currentIndex")
                return ImageOverlayFragmentArgs(__galleryData, __currentIndex)
            }
        }
    }
}
