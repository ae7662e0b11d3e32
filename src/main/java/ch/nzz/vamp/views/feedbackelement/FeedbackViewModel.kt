/*
 * Runs a two-step feedback element on one ViewData LiveData. init builds the first-step state from
 * the element's settings and chooses a rate or a pick layout by type. selectRateItem stores the
 * chosen index, proceed tracks the first-step answer and switches to step two, and send tracks the
 * text and emits a one-time success event. Tracking and the step switch only act after init has
 * posted view data, and postValue applies on the main thread later, so a value read right after a
 * post may still be the previous one.
 */
package ch.nzz.vamp.views.feedbackelement

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ch.nzz.vamp.data.domain.tracking.FeedbackTrackingObjectFactory
import ch.nzz.vamp.data.model.ConversionElementResponse
import ch.nzz.vamp.data.model.FeedbackElement
import ch.nzz.vamp.presentation.ui.common.SingleEvent
import ch.nzz.vamp.tracking.TrackingManager

class FeedbackViewModel(val trackingManager : TrackingManager) : ViewModel() {

    /**
     * Created on first access; the public viewData and every internal read share this one
     * instance.
     */
    private val viewDataLazy = lazy { MutableLiveData<ViewData?>() }

    private val succeedLazy = lazy {
        MutableLiveData<SingleEvent<String?>>()
    }

    val succeed: LiveData<SingleEvent<String?>>
        get() = succeedLazy.value

    /**
     * Kept from init and read later for option values, the tracking id, the type and the success
     * text.
     */
    private var element: ConversionElementResponse<FeedbackElement>? = null

    val viewData: LiveData<ViewData?>
        get() = currentViewData()

    fun init(feedbackConversionElement: ConversionElementResponse<FeedbackElement>?) {
        element = feedbackConversionElement

        feedbackConversionElement?.settings?.let {
            // Type "nps" shows the rate step with checkable items; any other type, or a null type,
            // shows the pick step instead.
            val nps = (it.type == NPS)
            currentViewData()
                .postValue(
                    ViewData(
                        stepOneRateVisible = nps,
                        stepOnePickVisible = !nps,
                        stepTwoVisible = false,
                        mainText = it.text,
                        legendText = it.textLegend,
                        confirmButtonEnabled = false,
                        itemsCheckable = nps,
                        items = it.options?.map { item -> item?.value ?: "" } ?: emptyList(),
                        selectedItemIndex = -1
                    )
                )
        }
    }

    private fun currentViewData() = viewDataLazy.value

    fun proceed(value: String) {
        submitSelection(value)
        var viewData = currentViewData().value
        // copy yields null when nothing has been posted yet, so nothing is posted before init.
        viewData = viewData?.copy(
            stepOneRateVisible = false,
            stepOnePickVisible = false,
            stepTwoVisible = true
        )
        viewData?.let {
            currentViewData().postValue(viewData)
        }
    }

    /**
     * Without an argument, the tracked value is looked up in the element's options at
     * selectedItemIndex.
     */
    fun proceed() {
        submitSelection(null)
        var viewData = currentViewData().value
        viewData = viewData?.copy(
            stepOneRateVisible = false,
            stepOnePickVisible = false,
            stepTwoVisible = true
        )
        viewData?.let {
            it.items?.get(it.selectedItemIndex)
            currentViewData().postValue(viewData)
        }
    }

    private fun submitSelection(pickedValue: String?) {
        currentViewData().value?.let {
            // An explicitly picked value wins over the lookup; when both are null, nothing is
            // tracked.
            val value = pickedValue ?: element?.settings?.options?.get(it.selectedItemIndex)?.value
            value?.let { v ->
                trackFeedback(1, v)
            }
        }
    }

    fun send(text: String?) {
        // A null text is tracked as an empty string, and the success event is posted whether or
        // not tracking happened.
        trackFeedback(2, text ?: "")
        this.succeedLazy.value.postValue(SingleEvent(element?.settings?.text3))
    }

    fun selectRateItem(index: Int) {
        val viewData = currentViewData().value?.copy(
            confirmButtonEnabled = index != - 1,
            selectedItemIndex = index
        )
        currentViewData().postValue(viewData)
    }

    /**
     * Reports a feedback response of the current element to tracking:
     * 1 for the selection of the first step, 2 for the sent text.
     */
    private fun trackFeedback(step: Int, value: String) {
        // A missing view state, element, id or settings type skips tracking without any error.
        if (currentViewData().value != null) {
            element?.let { conversionElementResponse ->
                conversionElementResponse.id?.let { id ->
                    conversionElementResponse.settings?.type?.let {
                        trackingManager.feedbackElementResponse(
                            step,
                            id,
                            value,
                            step,
                            FeedbackTrackingObjectFactory.FeedbackType.fromString(it))
                    }
                }
            }
        }
    }

    /**
     * After init exactly one of the three step flags is true, and after proceed only
     * stepTwoVisible is.
     */
    data class ViewData(
        val stepOneRateVisible: Boolean,
        val stepOnePickVisible: Boolean,
        val stepTwoVisible: Boolean,
        val mainText: String?,
        val legendText: String?,
        var confirmButtonEnabled: Boolean,
        val itemsCheckable: Boolean?,
        val items: List<String>?,
        var selectedItemIndex: Int)

    companion object {
        const val DIMENSION = "dimension"
        const val ARTICLE_FEEDBACK = "article-feedback"
        const val NPS = "nps"
    }
}
