package ch.nzz.vamp.views.feedbackelement.clicklisteners

import android.view.View
import android.widget.LinearLayout
import ch.nzz.vamp.views.feedbackelement.FeedbackBottomSheet

/**
 * Takes the picked item of the feedback sheet as the answer and goes on to the text step.
 */
class PickItemClickListener(
    private val value: String,
    private val layout: LinearLayout,
    private val sheet: FeedbackBottomSheet,
    private val items: List<String>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        sheet.viewModel.proceed(value)
    }
}
