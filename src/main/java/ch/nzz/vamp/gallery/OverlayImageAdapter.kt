/*
 * Shows gallery images full screen in a RecyclerView, one zoomable view per item. Each holder
 * inflates image_overlay, and bind loads the image's url through a Fresco controller whose
 * callbacks toggle the progress bar. A tap or swipe handler on the image leaves the overlay
 * through navigation.
 */
package ch.nzz.vamp.gallery

import android.graphics.drawable.Animatable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import ch.nzz.vamp.R
import ch.nzz.vamp.presentation.ui.webview.GalleryImage
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.facebook.samples.zoomable.ZoomableDraweeView

/**
 * Item count and positions follow the given list directly, so an empty list shows nothing.
 */
class OverlayImageAdapter(private val images: List<GalleryImage>) : RecyclerView.Adapter<OverlayImageAdapter.ImageOverlayViewHolder>() {

  override fun getItemCount(): Int = images.size

  override fun onBindViewHolder(holder: ImageOverlayViewHolder, position: Int) {
    holder.bind(images[position])
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageOverlayViewHolder =
      ImageOverlayViewHolder(parent)

  class ImageOverlayViewHolder(parent: ViewGroup) :
      RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.image_overlay, parent, false)) {

    // Null when the layout view isn't a ZoomableDraweeView, and then bind does nothing; zooming is
    // on and long press is off.
    val overlayImage = (itemView.findViewById<View>(R.id.activity_image_overlay_icon) as? ZoomableDraweeView)
        ?.apply {
          setAllowTouchInterceptionWhileZoomed(false)
          setZoomingEnabled(true)
          setIsLongpressEnabled(false)
        }

    val progressBar: View? = itemView.findViewById<View>(R.id.activity_image_overlay_progress_bar)

    fun bind(galleryImage: GalleryImage) {
      // A null url leaves the holder's view unchanged, with no new request or tap handler.
      overlayImage?.let { imageView ->
        galleryImage.url?.let { url ->

          val request = ImageRequestBuilder
              .newBuilderWithSource(Uri.parse(url))
              .build()

          imageView.setTapListener(GalleryAdapter.SwipeDetector(object : GalleryAdapter.SwipeDetector.SwipeDownListener {
            override fun onSwipeDown() {
              // Pops every entry down to and including galleryFragment, so a swipe down leaves the
              // gallery as well.
              imageView.findNavController().popBackStack(R.id.galleryFragment, true)
            }

            override fun onTap() {
              // A tap pops only the top entry.
              imageView.findNavController().popBackStack()
            }
          }, imageView.resources))

          val controller = Fresco.newDraweeControllerBuilder()
              .setImageRequest(request)
              .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                override fun onFailure(id: String?, throwable: Throwable?) {
                  super.onFailure(id, throwable)
                  progressBar?.visibility = View.GONE
                }

                // Submitting shows the bar, and only a final image or a failure hides it, so
                // intermediate results leave it visible.
                override fun onSubmit(id: String?, callerContext: Any?) {
                  super.onSubmit(id, callerContext)
                  progressBar?.visibility = View.VISIBLE
                }

                override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                  super.onFinalImageSet(id, imageInfo, animatable)
                  progressBar?.visibility = View.GONE
                }
              })
              .build()

          // The new controller replaces any image from an earlier bind of this recycled holder.
          imageView.controller = controller
        }
      }
    }
  }
}
