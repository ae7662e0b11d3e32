/*
 * Shows an article's images in a swipeable full-screen gallery: navigation arguments supply the
 * gallery data, department and article id, and a ViewPager2 pages the images through
 * GalleryAdapter. Pager callbacks move the progress view, fade the footer while dragging and
 * refresh the counter, caption and author through updateImageInfo. Tapping an image hides the
 * controls and, 300 ms later, navigates to the overlay screen with that image's index. The current
 * page and any pending overlay image survive recreation through the instance state, and a shared
 * view model can also move the pager.
 */
package ch.nzz.vamp.gallery.gallery

import android.os.Bundle
import android.os.Handler
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.viewpager2.widget.ViewPager2
import ch.nzz.vamp.R
import ch.nzz.vamp.extensions.shareArticle
import ch.nzz.vamp.gallery.GalleryAdapter
import ch.nzz.vamp.gallery.GalleryViewModel
import ch.nzz.vamp.gallery.ImageClickListener
import ch.nzz.vamp.presentation.ui.view.ProgressGalleryView
import ch.nzz.vamp.presentation.ui.webview.GalleryData
import ch.nzz.vamp.presentation.ui.webview.GalleryImage
import ch.nzz.vamp.tracking.TrackingManager
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

/**
 * Registered with the adapter as its ImageClickListener, so taps on pages arrive in
 * onImageClicked.
 */
class GalleryFragment : Fragment(), ImageClickListener {

    private val galleryViewModel: GalleryViewModel by sharedViewModel()
    private val navArgs: GalleryFragmentArgs by navArgs()
    private val trackingManager: TrackingManager by inject()
    /**
     * Holds the delayed overlay navigation so it can be cancelled before a new tap and in
     * onDestroy.
     */
    private val handler = Handler()

    /**
     * View fields are looked up by id in onViewCreated and stay null if absent; every use goes
     * through a safe call.
     */
    private var toolbarContainer: ViewGroup? = null
    private var footerView: ViewGroup? = null
    private var viewPager: ViewPager2? = null

    private var galleryData: GalleryData? = null
    private var galleryProgress: ProgressGalleryView? = null

    private var department: String? = null
    private var articleId: String? = null

    /**
     * The pager switches at once, while toolbar and footer each fade over 100 ms; isInvisible
     * keeps their layout space, so nothing reflows.
     */
    private fun setControlsVisible(visible: Boolean) {
        viewPager?.isInvisible = !visible
        toolbarContainer?.let { container ->
            val transition = Fade().apply {
                duration = 100L
                addTarget(container)
            }
            TransitionManager.beginDelayedTransition(container, transition)
            container.isInvisible = !visible
        }
        footerView?.let { container ->
            val transition = Fade().apply {
                duration = 100L
                addTarget(container)
            }
            TransitionManager.beginDelayedTransition(container, transition)
            container.isInvisible = !visible
        }
    }

    /**
     * Non-null while an overlay navigation is pending; it blocks further taps and is saved with
     * the instance state.
     */
    private var overlayImage: GalleryImage? = null

    private var imageCaption: TextView? = null
    private var imageAuthor: TextView? = null
    /**
     * Faded by the pager's scroll state, unlike footerView, which setControlsVisible toggles.
     */
    private var footerContainer: ViewGroup? = null

    /**
     * Works from the pager's current item, or 0 without a pager. For example, page index 2 of 5
     * images shows counter arguments 3 and 5.
     */
    private fun updateImageInfo() {
        val position = viewPager?.currentItem ?: 0
        val image = galleryData?.images?.get(position)
        val count = galleryData?.images?.size ?: 0

        view?.findViewById<TextView>(R.id.activity_gallery_image_counter)?.run {
            if (count > 1) {
                isVisible = true
                text = getString(
                    R.string.activity_gallery_counter,
                    position + 1, galleryData?.images?.size ?: 1
                )
            } else {
                // With zero or one image the counter keeps its space but shows nothing, and the
                // progress view is hidden too.
                isInvisible = true
                text = null
            }
        }

        galleryProgress?.isVisible = count > 1

        // Without gallery data there is no image, and caption and author keep whatever they showed
        // before.
        image?.let { galleryImage ->

            galleryImage.captionHtml?.let { caption ->
                imageCaption?.isVisible = true
                // The caption is HTML, parsed in legacy mode and trimmed of surrounding
                // whitespace; the movement method makes its links tappable.
                imageCaption?.text = HtmlCompat.fromHtml(caption, HtmlCompat.FROM_HTML_MODE_LEGACY).trim()
                imageCaption?.setLinkTextColor(ContextCompat.getColor(requireContext(), R.color.activity_gallery_image_caption_text))
                imageCaption?.movementMethod = LinkMovementMethod()
            } ?: run {
                imageCaption?.isVisible = false
            }


            galleryImage.authors?.let { author ->
                imageAuthor?.isVisible = true
                imageAuthor?.text = author
            } ?: run {
                imageAuthor?.isVisible = false
            }
        }
    }

    /**
     * Registered in onViewCreated and unregistered in onDestroy.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            Timber.d("[ViewPager] scroll  $position, $positionOffset, $positionOffsetPixels")
            // positionOffset is the fraction toward the next page, so position 1 with offset 0.5
            // puts the progress halfway between the second and third image.
            galleryProgress?.setCurrentPosition(position, positionOffset)
        }

        // The footer fades out over 300 ms once a drag starts and back in when the pager is idle;
        // the settling state leaves it as it is.
        override fun onPageScrollStateChanged(state: Int) {
            when (state) {
                ViewPager2.SCROLL_STATE_IDLE -> {
                    footerContainer?.let { container ->
                        val transition = Fade().apply {
                            duration = 300L
                            addTarget(container)
                        }
                        TransitionManager.beginDelayedTransition(container, transition)
                        container.isVisible = true
                    }
                }
                ViewPager2.SCROLL_STATE_DRAGGING -> {
                    footerContainer?.let { container ->
                        val transition = Fade().apply {
                            duration = 300L
                            addTarget(container)
                        }
                        TransitionManager.beginDelayedTransition(container, transition)
                        container.isInvisible = true
                    }
                }
                else -> super.onPageScrollStateChanged(state)
            }
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Also runs after programmatic setCurrentItem calls, so the counter follows the view
            // model's index too.
            updateImageInfo()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_gallery, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The first regex match in the sharing URL is sent as the id, or an empty string if none
        // matches; the image count falls back to 1 without data.
        trackingManager.closeGallery(
            ((Regex("ld.(1.)?([0-9])+")).find(galleryData?.sharingUrl ?: ""))?.value ?: "",
            galleryData?.articleTitle ?: "",
            galleryData?.sharingUrl ?: "",
            galleryData?.images?.size ?: 1,
            viewPager?.currentItem ?: 0, department ?: ""
        )
        viewPager?.unregisterOnPageChangeCallback(pageChangeCallback)
        // Dropping pending posts keeps the delayed navigation from running after destroy.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Taps are ignored while an overlay is pending. Earlier posts are removed, the controls fade
     * out, and after 300 ms the overlay opens with the tapped image's index, or -1 if indexOf does
     * not find it.
     */
    override fun onImageClicked(view: View, image: GalleryImage) {
        if (overlayImage == null) {
            overlayImage = image
            handler.removeCallbacksAndMessages(null)
            setControlsVisible(false)
            galleryData?.let { data ->
                handler.postDelayed(
                    {
                        // Navigation only happens if gallery data still exists when the post runs,
                        // and only then is overlayImage cleared.
                        galleryData?.let { galleryData ->
                            val action =
                                GalleryFragmentDirections.actionGalleryFragmentToImageOverlayFragment(
                                    galleryData, data.images.indexOf(image)
                                )
                            findNavController().navigate(action)
                            overlayImage = null
                        }
                    },
                    300L
                )
            }
        }
    }

    /**
     * Saves the current page and, if a tap is still pending, its image as a Parcelable.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        viewPager?.let {
            savedInstanceState.putInt(KEY_CURRENT_POSITION, it.currentItem)        }
        overlayImage?.let {
            savedInstanceState.putParcelable(KEY_OVERLAY, it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        galleryData = navArgs.galleryData
        department = navArgs.departament
        articleId = navArgs.articleId

        viewPager = view.findViewById<ViewPager2>(R.id.activity_gallery_viewpager)?.apply {
            adapter = GalleryAdapter(galleryData?.images ?: emptyList(), this@GalleryFragment)
            // If a saved state exists, its page wins, and getInt yields 0 when the key is missing.
            // The gallery's selectedImage, or 0, is used only when there is no saved state.
            setCurrentItem(
                savedInstanceState?.getInt(KEY_CURRENT_POSITION)
                    ?: (galleryData?.selectedImage ?: 0), false
            )
            registerOnPageChangeCallback(pageChangeCallback)
        }
        toolbarContainer = view.findViewById(R.id.activity_gallery_toolbar)
        footerView = view.findViewById(R.id.activity_gallery_footer)
        footerContainer = view.findViewById(R.id.activity_gallery_footer_container)


        imageCaption = view.findViewById(R.id.activity_gallery_image_caption)
        imageAuthor = view.findViewById(R.id.activity_gallery_image_author)

        view.findViewById<View>(R.id.activity_gallery_image_close_btn)?.setOnClickListener {
            findNavController().popBackStack()
        }

        view.findViewById<View>(R.id.activity_gallery_image_share_btn)?.setOnClickListener {
            galleryData?.let { gallery ->
                trackingManager.share(
                    articleId ?: "",
                    gallery.articleTitle,
                    false,
                    gallery.images.getOrNull(viewPager?.currentItem ?: 0)?.url ?: ""
                )
                activity?.shareArticle(gallery.sharingUrl, gallery.articleTitle)
            }
        }

        // numImages falls back to 1 when there is no gallery data.
        galleryProgress = view.findViewById<ProgressGalleryView?>(R.id.activity_gallery_progress)?.apply {
            numImages = (
                galleryData?.images?.size ?: 1
            )
        }

        savedInstanceState?.let {
            overlayImage = it.getParcelable(KEY_OVERLAY)
            // After recreation the controls stay hidden if an overlay was pending when the state
            // was saved.
            setControlsVisible(overlayImage == null)
        }

        // Fills counter, caption and author for the starting page, since onPageSelected may not
        // fire for it.
        updateImageInfo()

        // Reported after the pager is positioned, so the index is the restored or selected page.
        trackingManager.displayGallery(
            ((Regex("ld.(1.)?([0-9])+")).find(galleryData?.sharingUrl ?: ""))?.value ?: "",
            galleryData?.articleTitle ?: "",
            galleryData?.sharingUrl ?: "",
            galleryData?.images?.size ?: 1,
            viewPager?.currentItem ?: 0,
            department ?: ""
        )

        // Observes with the view's lifecycle, so updates stop when the view is destroyed.
        galleryViewModel.getCurrentIndex().observe(viewLifecycleOwner, change@{ index ->

            if (index == null) {
                return@change
            }

            // Only indices inside the gallery's range move the pager
            if (index < 0 || index >= (galleryData?.images?.size ?: 0)) {
                return@change
            }

            // With four images, only indices 0 to 3 get here; the jump is without animation.
            viewPager?.setCurrentItem(index, false)

        })

        if(savedInstanceState != null) {
            // Applies the saved page again after the observer is registered, defaulting to 0 if
            // the key is missing.
            viewPager?.setCurrentItem(savedInstanceState.getInt(KEY_CURRENT_POSITION, 0), false)
            overlayImage = savedInstanceState.getParcelable(KEY_OVERLAY)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Bundle keys shared by onSaveInstanceState and onViewCreated.
     */
    companion object {
        private const val KEY_OVERLAY = "overlay"
        private const val KEY_CURRENT_POSITION = "current_position"
    }
}
