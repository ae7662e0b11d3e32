/*
 * Lists the configured regions in a bottom sheet and reports the user's choice to a
 * RegionChosenListener. newInstance stores the listener and the region to highlight. onCreateView
 * reads the regions from the injected ConfigRepository and hands them to a RegionViewAdapter.
 * onViewCreated then scrolls to the current region and opens the sheet fully expanded. When the
 * adapter reports a choice, this fragment records it, tells the listener and dismisses itself.
 */
package ch.nzz.vamp.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.Region
import ch.nzz.vamp.data.repository.ConfigRepository
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.android.ext.android.inject

class RegionView : BottomSheetDialogFragment(), RegionViewAdapter.SelectionListener {

    /**
     * Koin resolves this lazily on first access, which happens in onCreateView.
     */
    private val configRepository by inject<ConfigRepository>()

    companion object {
        private val classTag = RegionView::class.java.toString()
        fun getTAG(): String {
            return classTag
        }

        fun newInstance(currentRegion: Region?, regionChosenListener: RegionChosenListener): RegionView {
            return RegionView().apply {
                setRegionChosenListener(regionChosenListener)
                this.currentSelection = currentRegion
            }
        }
    }

    private var currentSelection: Region? = null
    private var listView: RecyclerView? = null
    private var adapter: RegionViewAdapter? = null
    private var chosenListener: RegionChosenListener? = null
    private var regions: List<Region> = listOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val root = inflater.inflate(R.layout.region_view, container, false)

        val config = configRepository.config
        // A missing config or a missing region list gives an empty list, so the sheet shows no
        // rows.
        regions = config?.regions?.regions ?: listOf()

        // The adapter receives the selection set by newInstance, so the highlight is already there
        // at the first bind.
        adapter = RegionViewAdapter(this, currentSelection)
        // This is a safe cast. If the view with this id is not a RecyclerView, listView stays null
        // and no adapter is attached.
        listView = root.findViewById<View>(R.id.region_selection_list) as? RecyclerView
        listView?.let { listView ->
            listView.layoutManager = LinearLayoutManager(listView.context)
            listView.adapter = adapter
        }

        adapter?.submitList(regions)
        return root
    }

    /**
     * The adapter calls this about 100 ms after a row is tapped. The listener is told before the
     * sheet is dismissed.
     */
    override fun onItemSelected(region: Region) {
        currentSelection = region
        chosenListener?.onRegionChosen(region)
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // indexOf matches by Region equality, the same test the adapter uses to decide which row
        // to highlight.
        currentSelection?.let { region ->
            val position = regions.indexOf(region)
            listView?.scrollToPosition(position)
        }

        (dialog as? BottomSheetDialog)?.let { dialog ->
            val behavior = dialog.behavior
            // With skipCollapsed and STATE_EXPANDED, the sheet opens at full content height. When
            // dragged down, it hides instead of stopping at a collapsed height.
            behavior.skipCollapsed = true
            behavior.isFitToContents = true
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    fun setRegionChosenListener(regionChosenListener: RegionChosenListener) {
        chosenListener = regionChosenListener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface RegionChosenListener {
        fun onRegionChosen(region: Region)
    }
}
