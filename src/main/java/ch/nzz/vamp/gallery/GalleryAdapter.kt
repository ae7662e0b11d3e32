/*
 * Shows gallery images as pages that fill the RecyclerView, each loaded by Fresco into a drawee
 * view with a loading indicator. The adapter makes one holder per page and binds the GalleryImage
 * for each position. Binding attaches a GestureDetector driven by SwipeDetector. A fast downward
 * fling pops the navigation back stack, and a confirmed single tap reports the image to the
 * ImageClickListener. A Fresco controller listener shows the loading view on submit and hides it
 * when the final image is set or loading fails.
 */
package ch.nzz.vamp.gallery

import android.graphics.drawable.Animatable
import android.content.res.Resources
import android.net.Uri
import android.util.TypedValue
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import ch.nzz.vamp.R
import ch.nzz.vamp.presentation.ui.webview.GalleryImage
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequestBuilder
import kotlin.math.abs

class GalleryAdapter(private val images: List<GalleryImage>, private val clickListener: ImageClickListener) :
    RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder>() {

    class GalleryViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.gallery_image, parent, false)
    ) {
        /**
         * The safe cast leaves imageView null if the layout holds some other view type, and then
         * sizing and binding skip it.
         */
        private val imageView: SimpleDraweeView? = itemView.findViewById(R.id.gallery_image_view) as? SimpleDraweeView
        private val loadingView: View? = itemView.findViewById(R.id.gallery_image_loading)

        init {
            imageView?.apply {
                // The parent's measured size at creation time is used. If the parent has not been
                // measured yet, both values are 0.
                layoutParams.width = parent.measuredWidth
                layoutParams.height = parent.measuredHeight
            }
        }

        fun bind(galleryImage: GalleryImage, clickListener: ImageClickListener) {
            imageView?.apply {
                this.setOnClickListener {
                    clickListener.onImageClicked(this, galleryImage)
                }
                val swipeDetector = SwipeDetector(
                    object : SwipeDetector.SwipeDownListener {
                        override fun onSwipeDown() {
                            // This uses the nav controller found from the image view, so a swipe
                            // down leaves the gallery screen.
                            this@apply.findNavController().popBackStack()
                        }

                        override fun onTap() {
                            clickListener.onImageClicked(this@apply, galleryImage)
                        }
                    }, resources
                )
                val gestureDetector = GestureDetector(context, swipeDetector)
                // the detector takes the whole touch, so a tap reaches the listener once, as its confirmed tap
                setOnTouchListener { _, event -> gestureDetector.onTouchEvent(event); true }
                // A null url returns here, after the gestures are attached but before any image
                // request is set.
                val imageUri = galleryImage.url?.run { Uri.parse(this) } ?: return
                val request = ImageRequestBuilder.newBuilderWithSource(imageUri).build()
                // Each bind builds a new controller, so the loading view follows the latest
                // request for this holder.
                this.controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setControllerListener(object : BaseControllerListener<ImageInfo?>() {
                        override fun onFailure(id: String?, throwable: Throwable?) {
                            super.onFailure(id, throwable)
                            loadingView?.visibility = View.GONE
                        }

                        override fun onSubmit(id: String?, callerContext: Any?) {
                            super.onSubmit(id, callerContext)
                            loadingView?.visibility = View.VISIBLE
                        }

                        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                            super.onFinalImageSet(id, imageInfo, animatable)
                            loadingView?.visibility = View.GONE
                        }
                    }).build()
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryViewHolder =
        GalleryViewHolder(parent)

    override fun onBindViewHolder(holder: GalleryViewHolder, position: Int) {
        holder.bind(images[position], clickListener)
    }

    override fun getItemCount(): Int = images.size

    class SwipeDetector(val listener: SwipeDownListener, val resources: Resources) : GestureDetector.SimpleOnGestureListener() {
        /**
         * A fling counts only when its vertical speed beats its horizontal speed and the velocity,
         * scaled by display density, exceeds 120. For example, velocityY 100 at density 2 gives
         * 200, which triggers onSwipeDown. An upward fling has a negative velocityY and never
         * passes. The method returns true in every case.
         */
        override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
            // Vertical velocity is converted from dp before comparing against the threshold
            if (abs(velocityY) > abs(velocityX) &&
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, velocityY, resources.displayMetrics) > 120f
            ) {
                listener.onSwipeDown()
            }
            return true
        }

        /**
         * A tap is confirmed only after the double-tap timeout passes, so onTap fires once for
         * each single tap.
         */
        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            listener.onTap()
            return true
        }

        interface SwipeDownListener {
            fun onSwipeDown()
            fun onTap()
        }

        companion object
    }
}
