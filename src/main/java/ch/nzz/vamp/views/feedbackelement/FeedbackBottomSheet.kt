/*
 * Shows a feedback prompt in a bottom sheet, driven by a FeedbackViewModel that receives the
 * ConversionElementResponse passed through newInstance. Each ViewData emission redraws the whole
 * sheet: it toggles the step groups, renders the HTML message and legend, rebuilds either a row of
 * rate cells or a row of pick buttons, and sets up the confirm button. Clicks go to separate
 * listener classes that get this sheet and the row container. Pressing Done in the text field
 * hands the text to viewModel.send. A succeed event closes the sheet and shows its HTML message in
 * a snackbar on the host activity.
 */
package ch.nzz.vamp.views.feedbackelement

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Observer
import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.ConversionElementResponse
import ch.nzz.vamp.data.model.FeedbackElement
import ch.nzz.vamp.presentation.ui.common.SingleEvent
import ch.nzz.vamp.views.customfont.FontTextInputEditText
import ch.nzz.vamp.views.feedbackelement.clicklisteners.ConfirmClickListener
import ch.nzz.vamp.views.feedbackelement.clicklisteners.PickItemClickListener
import ch.nzz.vamp.views.feedbackelement.clicklisteners.RateItemClickListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import org.koin.androidx.viewmodel.ext.android.viewModel

class FeedbackBottomSheet : BottomSheetDialogFragment() {

    /**
     * Koin supplies this view model lazily on first access, scoped to this fragment.
     */
    val viewModel: FeedbackViewModel by viewModel()

    companion object {
        const val CONVERSION_ELEMENT = "conversionElement"

        // The element travels as a parcelable in the fragment arguments, so onViewCreated can read
        // it back, and it is still there after the fragment is recreated.
        fun newInstance(feedbackElement: ConversionElementResponse<FeedbackElement>): FeedbackBottomSheet {
            return FeedbackBottomSheet().apply {
                arguments = bundleOf(CONVERSION_ELEMENT to feedbackElement)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_feedback_element, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getParcelable yields null when the argument is absent. This runs on each view creation,
        // before the observers below are attached.
        viewModel.init(requireArguments().getParcelable(CONVERSION_ELEMENT))
        // Observing with viewLifecycleOwner ties updates to this view's lifetime, so the lookups
        // below target the current layout.
        viewModel.viewData.observe(viewLifecycleOwner, object : Observer<FeedbackViewModel.ViewData?> {
            override fun onChanged(data: FeedbackViewModel.ViewData?) {
                // A null emission leaves the current UI as it is.
                data ?: return
                view.findViewById<Group>(R.id.step_one_variant_pick_one_group)?.apply {
                    visibility = if (data.stepOnePickVisible) View.VISIBLE else View.GONE
                }
                view.findViewById<Group>(R.id.step_one_variant_rate_group)?.apply {
                    visibility = if (data.stepOneRateVisible) View.VISIBLE else View.GONE
                }
                view.findViewById<Group>(R.id.step_two_only_group)?.apply {
                    visibility = if (data.stepTwoVisible) View.VISIBLE else View.GONE
                }
                view.findViewById<TextView>(R.id.message)?.apply {
                    // Legacy HTML mode parses the markup, and trim drops whitespace that block
                    // tags leave at the ends. A null text clears the view.
                    text = data.mainText?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY).trim() }
                }
                view.findViewById<TextView>(R.id.legend)?.apply {
                    text = data.legendText?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY).trim() }
                }
                // A null or false flag falls through to the pick layout.
                if (data.itemsCheckable == true) {
                    getView()?.findViewById<LinearLayout>(R.id.options_container)?.apply layout@{
                        // Emptying the row first keeps cells from piling up when viewData emits
                        // again.
                        removeAllViews()
                        data.items?.forEachIndexed { rateItemIndex, rate ->
                            val isByOneBeforeSelected = rateItemIndex == (data.selectedItemIndex - 1)
                            val isSelected = rateItemIndex == data.selectedItemIndex

                            LayoutInflater.from(requireContext()).inflate(R.layout.feedback_rate_item, this, false).apply item@{
                                findViewById<TextView>(R.id.rate).apply {
                                    text = rate
                                    if (isSelected) {
                                        setTextColor(
                                            ContextCompat.getColor(
                                                requireContext(),
                                                R.color.white
                                            )
                                        )
                                        this@item.background = ColorDrawable(ContextCompat.getColor(requireContext(), R.color.grey_dark))
                                    } else {
                                        setTextColor(
                                            ContextCompat.getColor(requireContext(), R.color.black)
                                        )
                                    }
                                }
                                findViewById<View>(R.id.separator).apply {

                                    // The separator is hidden on the selected cell and on the cell
                                    // before it, so the grey block has no line at either edge. For
                                    // example, with five items and selection 2, separators show
                                    // only on items 0 and 3.
                                    if (!isByOneBeforeSelected && !isSelected) {
                                        visibility = View.VISIBLE
                                    } else {
                                        visibility = View.INVISIBLE
                                    }
                                    // The last cell never draws a trailing separator, whatever the
                                    // selection.
                                    if (rateItemIndex == data.items.size - 1) {
                                        visibility = View.INVISIBLE
                                    }
                                }
                                // A new listener is built on every rebuild, holding the item list
                                // and the selection index of this emission.
                                setOnClickListener(
                                    RateItemClickListener(
                                        rateItemIndex,
                                        this@layout,
                                        this@FeedbackBottomSheet,
                                        data.items,
                                        data.selectedItemIndex
                                    )
                                )
                                // Width 0 with weight 1 gives every cell an equal share of the
                                // row.
                                addView(
                                    this,
                                    LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                                )
                            }
                        }
                    }
                } else {
                    getView()?.findViewById<LinearLayout>(R.id.pick_options_container)?.apply layout@{
                        removeAllViews()
                        data.items?.forEachIndexed { pickItemIndex, pickItem ->
                            LayoutInflater.from(requireContext()).inflate(R.layout.feedback_pick_item, this, false).apply {
                                findViewById<TextView>(R.id.pick_item_value).apply {
                                    text = pickItem
                                }
                                setOnClickListener(
                                    PickItemClickListener(
                                        pickItem,
                                        this@layout,
                                        this@FeedbackBottomSheet,
                                        data.items
                                    )
                                )
                                addView(
                                    this,
                                    LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                                )
                                // Spacers of weight 0.1 sit only between buttons. With three items
                                // the total weight is 3.2, so each button takes 1/3.2 of the
                                // width.
                                if (pickItemIndex != data.items.size - 1)
                                    addView(Space(requireContext()), LinearLayout.LayoutParams(0, 0, 0.1f))
                            }
                        }
                    }
                }

                view.findViewById<Button>(R.id.confirm_button).apply {
                    // The button is shown only in the rate step or in step two. The pick step has
                    // no confirm button.
                    visibility = if (data.stepOneRateVisible || data.stepTwoVisible) View.VISIBLE else View.GONE

                    if(data.stepOneRateVisible) {
                        text = getString(R.string.confirm_button_label)
                    }

                    // If both flags are set, the send label wins because it is assigned last.
                    if(data.stepTwoVisible) {
                        text = getString(R.string.send_button_label)
                    }

                    // Only the rate step needs a choice: with stepOneRateVisible true and
                    // selectedItemIndex -1 the button is disabled. When the rate step is hidden,
                    // the button is enabled.
                    isEnabled = !data.stepOneRateVisible || data.selectedItemIndex != -1
                    // Half alpha marks the disabled state, since enabling alone does not change
                    // the look here.
                    alpha = if (isEnabled) 1f else 0.5f
                    setOnClickListener(
                        ConfirmClickListener(
                            this@FeedbackBottomSheet,
                            data.stepOneRateVisible,
                            data.selectedItemIndex,
                            view
                        )
                    )
                }
            }
        })
        view.findViewById<ImageView>(R.id.close_button)?.apply {
            setOnClickListener {
                dismiss()
            }
        }
        view.findViewById<FontTextInputEditText>(R.id.feedback_edit_text).apply {
            setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // Only the Done action is consumed. Other actions return false so the default
                    // editor handling still runs.
                    if(actionId == EditorInfo.IME_ACTION_DONE){
                        // A null text reaches send as null rather than as an empty string.
                        viewModel.send(view.findViewById<AppCompatEditText>(R.id.feedback_edit_text).text?.toString())
                        return true
                    }
                    return false
                }

            })
        }

        viewModel.succeed.observe(viewLifecycleOwner, object : Observer<SingleEvent<String?>> {
            override fun onChanged(singleEvent: SingleEvent<String?>?) {
                // The sheet is dismissed on every emission, even for an event that was already
                // handled. The snackbar appears at most once per event through
                // getContentIfNotHandled.
                this@FeedbackBottomSheet.dismiss()
                singleEvent?.getContentIfNotHandled()?.let {
                    // The snackbar is anchored to the activity's content view, so it can stay
                    // visible after this sheet is gone. Without an attached activity nothing is
                    // shown.
                    activity?.let { activity ->
                        Snackbar.make(activity, activity.findViewById(android.R.id.content), HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY).trim(), Snackbar.LENGTH_SHORT)
                            .show()
                    }
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
