/*
 * Shows a full-height bottom sheet listing municipalities from VampApp, with a search field that
 * filters the list and a button that confirms the highlighted row. newInstance stores the current
 * item and a GemeindeChosenListener. onCreateView then builds a GemeindeViewAdapter seeded with
 * that item, wires the search field and buttons, and sizes the root view from display metrics. A
 * row tap reaches onItemSelected through the adapter, which records the item, hides the keyboard
 * and enables the confirm button. The confirm tap hands selectedItem to the listener and
 * dismisses, and onViewCreated opens the sheet fully expanded below the toolbar height.
 */
package ch.nzz.vamp.views

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ch.nzz.vamp.R
import ch.nzz.vamp.VampApp
import ch.nzz.vamp.data.model.Municipalities.GemeindeItem

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class GemeindeView : BottomSheetDialogFragment(), GemeindeViewAdapter.SelectionListener {
    private var selectionListener: GemeindeChosenListener? = null
    /**
     * Full list, read once in onCreateView and empty when the app holds no data; search results
     * are always filtered from this list, never from the adapter's current list.
     */
    private var municipalities: List<GemeindeItem> = listOf()

    private var selectionButton: View? = null
    /**
     * Row to highlight and to hand out on confirm; newInstance seeds it and onItemSelected
     * replaces it.
     */
    private var selectedItem: GemeindeItem? = null

    private var searchField: EditText? = null
    private var recyclerView: RecyclerView? = null
    private var emptyView : TextView? = null
    private var adapter: GemeindeViewAdapter? = null

    interface GemeindeChosenListener {
        fun onGemeindeChosen(item: GemeindeItem)
    }

    companion object {
        val TAG = GemeindeView::class.java.toString()
        /**
         * Listener and item are set on the new instance before any view exists, so onCreateView
         * can pass the item straight to the adapter for highlighting.
         */
        fun newInstance(currentGemeindeItem: GemeindeItem?, gemeindeChosenListener: GemeindeChosenListener): GemeindeView {
            return GemeindeView().apply {
                setSelectionListener(gemeindeChosenListener)
                selectedItem = currentGemeindeItem
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.gemeinde_view, container, false)

        municipalities = VampApp.municipalities?.data ?: listOf()
        adapter = GemeindeViewAdapter(this, selectedItem)

        // Configure overlay
        rootView.findViewById<View>(R.id.gemeinde_close_btn)?.setOnClickListener { dismiss() }
        // The confirm button starts disabled even when a current item was passed in, so only a row
        // tap enables it; a tap with no item still dismisses the sheet.
        selectionButton = rootView.findViewById<View>(R.id.gemeinde_selection_btn)?.apply {
            setOnClickListener {
                selectedItem?.let {
                    selectionListener?.onGemeindeChosen(it)
                }
                dismiss()
            }
            isEnabled = false
            isClickable = false
        }

        searchField = (rootView.findViewById<View>(R.id.gemeinde_search) as? EditText)?.apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // A field with fewer than three characters, or a cleared one, shows the whole
                    // list again. From three characters on, only names containing the text,
                    // ignoring case, are kept: typing "ber" keeps names containing "Ber" or "ber".
                    // Items with a null name never match.
                    if (s != null && s.length >=3) {
                        val searchList: MutableList<GemeindeItem> = ArrayList()
                        for(gemeinde in municipalities) {
                            if (gemeinde.name != null && gemeinde.name!!.contains(s.toString(), true)) {
                                searchList.add(gemeinde)
                            }
                        }
                        // When nothing matches, the empty message replaces the list.
                        if (searchList.isEmpty()) {
                            recyclerView?.visibility = View.GONE
                            emptyView?.visibility = View.VISIBLE
                        } else {
                            recyclerView?.visibility = View.VISIBLE
                            emptyView?.visibility = View.GONE
                        }
                        adapter?.updateItemsList(searchList)
                    } else {
                        adapter?.updateItemsList(municipalities)
                        if (municipalities.isEmpty()) {
                            recyclerView?.visibility = View.GONE
                            emptyView?.visibility = View.VISIBLE
                        } else {
                            recyclerView?.visibility = View.VISIBLE
                            emptyView?.visibility = View.GONE
                        }
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }
        // Setup list
        recyclerView = (rootView.findViewById<View>(R.id.gemeinde_data) as? RecyclerView)?.apply {
            layoutManager = LinearLayoutManager(this.context)
            adapter = this@GemeindeView.adapter
        }
        emptyView = rootView.findViewById(R.id.gemeinde_empty_message)

        // Sizing runs only while the fragment is attached to an activity; otherwise the layout's
        // own params stand.
        activity?.let { activity ->
            val display = activity.windowManager.defaultDisplay

            val realDisplayMetrics = DisplayMetrics()
            display.getRealMetrics(realDisplayMetrics)

            val realHeight = realDisplayMetrics.heightPixels
            val realWidth = realDisplayMetrics.widthPixels

            val displayMetrics = DisplayMetrics()
            display.getMetrics(displayMetrics)

            val rect = Rect()
            activity.window.decorView.getWindowVisibleDisplayFrame(rect)

            val usableHeight = displayMetrics.heightPixels
            val usableWidth = displayMetrics.widthPixels

            // Real and usable sizes differ when a navigation bar takes part of the screen
            val hasNavigationBar = realHeight != usableHeight || realWidth != usableWidth
            // With a navigation bar, the height is the full screen less the toolbar; without one,
            // it is the app's height less the toolbar and the status area (rect.top). For example,
            // real 2400, usable 2280, toolbar 168 and rect.top 72 give 2400 - 168 = 2232.
            val viewHeight: Int = if (hasNavigationBar) {
                realHeight - activity.resources.getDimensionPixelSize(R.dimen.toolbarHeight)
            } else {
                activity.resources.displayMetrics.heightPixels -
                    activity.resources.getDimensionPixelSize(R.dimen.toolbarHeight) - rect.top
            }

            val viewWidth = activity.resources.displayMetrics.widthPixels

            rootView.layoutParams = ViewGroup.LayoutParams(viewWidth, viewHeight)

            // In that example, 2400 - 2280 + 72 = 192 px is added to the existing bottom padding.
            if (hasNavigationBar)
                rootView.setPadding(rootView.paddingLeft, rootView.paddingTop, rootView.paddingRight,
                    realHeight - usableHeight + rootView.paddingBottom + rect.top)
        }

        // Initial fill; the search watcher replaces this list on every text change.
        adapter?.submitList(municipalities)

        return rootView
    }

    /**
     * The adapter calls this 100 ms after a row tap, so the highlight has already moved.
     */
    override fun onItemSelected(item: GemeindeItem) {
        selectedItem = item

        activity?.let { activity ->
            searchField?.let { field ->
                (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(field.windowToken, 0)
            }
        }

        selectionButton?.isEnabled = true;
        selectionButton?.isClickable = true;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (dialog as? BottomSheetDialog)?.behavior?.run {
            skipCollapsed = true
            isFitToContents = false
            halfExpandedRatio = 0.01f
            context?.resources?.let {
                expandedOffset = it.getDimensionPixelSize(R.dimen.toolbarHeight)
            }
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Nullable; with a null listener the confirm button only dismisses.
     */
    fun setSelectionListener(selectionListener: GemeindeChosenListener?) {
        this.selectionListener = selectionListener
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
