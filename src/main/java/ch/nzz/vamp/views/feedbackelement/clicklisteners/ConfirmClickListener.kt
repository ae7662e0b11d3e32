package ch.nzz.vamp.views.feedbackelement.clicklisteners

import android.view.View
import android.widget.TextView
import ch.nzz.vamp.R
import ch.nzz.vamp.views.feedbackelement.FeedbackBottomSheet

/**
 * The sheet's button: confirms the selected rate item, or sends the text of the second step.
 */
class ConfirmClickListener(
    private val sheet: FeedbackBottomSheet,
    private val stepOneRateVisible: Boolean,
    private val selectedItemIndex: Int,
    private val view: View
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (stepOneRateVisible) {
            sheet.viewModel.proceed()
        } else {
            sheet.viewModel.send(view.findViewById<TextView>(R.id.feedback_edit_text)?.text?.toString())
        }
    }
}
