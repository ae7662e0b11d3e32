package ch.nzz.vamp.views.feedbackelement.clicklisteners

import android.view.View
import android.widget.LinearLayout
import ch.nzz.vamp.views.feedbackelement.FeedbackBottomSheet

/**
 * Selects a rate item of the feedback sheet; a second click on the selected item clears the selection.
 */
class RateItemClickListener(
    private val index: Int,
    private val layout: LinearLayout,
    private val sheet: FeedbackBottomSheet,
    private val items: List<String>,
    private val selectedItemIndex: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        sheet.viewModel.selectRateItem(if (index == selectedItemIndex) -1 else index)
    }
}
