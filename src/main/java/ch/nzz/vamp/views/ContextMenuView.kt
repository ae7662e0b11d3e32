/*
 * Shows a list of context menu items as a fully expanded bottom sheet and reports the tapped one
 * back. newInstance stores the items and host URL in the arguments bundle, and the two listeners
 * in fields. onCreateView reads the bundle back, drops divider entries and hands the rest, with
 * the URL, to ContextMenuViewAdapter. When the adapter calls onItemSelected, the item and the
 * stored JS bridge listener go to the ItemChosenListener and the sheet closes.
 */
package ch.nzz.vamp.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.ContextMenuItem
import ch.nzz.vamp.presentation.ui.webview.JSBridge
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ContextMenuView : BottomSheetDialogFragment(), ContextMenuViewAdapter.SelectionListener {

    /**
     * The listeners are held only in fields, not in the arguments, so while this one is null a
     * selection just dismisses the sheet.
     */
    private var itemChosenListener: ItemChosenListener? = null
    private var contextMenuListener: JSBridge.ContextMenuListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.context_menu_view, container, false)
        val itemList: List<ContextMenuItem> =
            arguments?.getParcelableArrayList("context_menu_item_list") ?: emptyList()
        val adapter = ContextMenuViewAdapter(this, arguments?.getString("currentUrl"))
        val selectionList = view.findViewById<View>(R.id.context_item_selection_list) as? RecyclerView
        selectionList?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = adapter
        }
        // Only items whose divider is exactly true are removed; items with a null or false divider
        // stay.
        adapter.submitList(itemList.filterNot { it.divider == true })
        return view
    }

    override fun onItemSelected(item: ContextMenuItem) {
        itemChosenListener?.onItemChosen(item, contextMenuListener)
        dismiss()
    }

    interface ItemChosenListener {
        fun onItemChosen(item: ContextMenuItem, contextMenuListener: JSBridge.ContextMenuListener?)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (dialog as? BottomSheetDialog)?.let {
            val behaviour = it.behavior
            // Together with STATE_EXPANDED, this opens the sheet at full height and skips the
            // collapsed state when it is dragged down, so it is either fully shown or hidden.
            behaviour.skipCollapsed = true
            behaviour.isFitToContents = true
            behaviour.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    fun setContextMenuItemChosenListener(contextMenuItemChosenListener: ItemChosenListener) {
        itemChosenListener = contextMenuItemChosenListener
    }

    fun setContextMenuListener(contextMenuListener: JSBridge.ContextMenuListener) {
        this.contextMenuListener = contextMenuListener
    }

    companion object {

        val TAG: String = ContextMenuView::class.java.toString()

        fun newInstance(
            hostUrl: String?,
            itemList: List<ContextMenuItem>,
            itemChosenListener: ItemChosenListener,
            listener: JSBridge.ContextMenuListener
        ) = ContextMenuView().apply {
            setContextMenuItemChosenListener(itemChosenListener)
            setContextMenuListener(listener)
            arguments = bundleOf(
                "context_menu_item_list" to
                        ArrayList(itemList),
                "currentUrl" to hostUrl
            )
        }
    }
}
