/*
 * Shows gallery images in a full-screen pager and takes the gallery data and start index from
 * navigation arguments. Two page callbacks run on each page change. One reports the selected
 * position to the view model shared with other screens, and the other keeps a local copy of the
 * index.
 */
package ch.nzz.vamp.gallery.imageoverlay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import ch.nzz.vamp.R
import ch.nzz.vamp.gallery.GalleryViewModel
import ch.nzz.vamp.gallery.OverlayImageAdapter
import ch.nzz.vamp.presentation.ui.webview.GalleryData
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ImageOverlayFragment : Fragment() {
    private val navArgs: ImageOverlayFragmentArgs by navArgs()
    private val viewModel: GalleryViewModel by sharedViewModel()
    private lateinit var pageCallback: PageCallback
    private var galleryData: GalleryData? = null
    private var currentIndex: Int? = null

    /**
     * Forwards each selected position to the shared view model. It is held in a field so that
     * onDestroyView can unregister this same instance.
     */
    class PageCallback(val viewModel: GalleryViewModel) : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            viewModel.currentIndexChanged(position)
        }
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            currentIndex = position
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_image_overlay, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        val pager = view?.findViewById<ViewPager2?>(R.id.activity_image_overlay_pager)
        pager?.unregisterOnPageChangeCallback(pageCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        galleryData = navArgs.galleryData
        currentIndex = navArgs.currentIndex
        pageCallback = PageCallback(viewModel)

        val pager = view.findViewById<ViewPager2>(R.id.activity_image_overlay_pager)
        pager.registerOnPageChangeCallback(pageCallback)
        // Missing data, an empty image list or a missing index sends the user back. The pop does
        // not end this method, so the fallbacks below still give the pager an adapter and a valid
        // page.
        if (galleryData == null || galleryData?.images?.isEmpty() == true || currentIndex == null) {
            findNavController().popBackStack()
        }

        pager.apply {
            adapter = OverlayImageAdapter(galleryData?.images ?: emptyList())
            // The false argument jumps to the start page without a smooth scroll. Only
            // pageCallback is registered before this jump, so only it can hear the start
            // selection, while pageChangeCallback sees only later page changes.
            setCurrentItem(currentIndex ?: 0, false)
            registerOnPageChangeCallback(pageChangeCallback)
        }
    }
}
