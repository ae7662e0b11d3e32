/*
 * Callback that receives the clicked view and its gallery image.
 */
package ch.nzz.vamp.gallery

import android.view.View
import ch.nzz.vamp.presentation.ui.webview.GalleryImage

interface ImageClickListener {
  fun onImageClicked(view: View, image: GalleryImage)
}
