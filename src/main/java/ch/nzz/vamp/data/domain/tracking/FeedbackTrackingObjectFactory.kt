/*
 * Creates the tracking record for one answered step of an in-app feedback notification and maps
 * the feedback kind to its label. submitFeedback puts the step number into the action, the answer
 * and its position into the event, and the FeedbackType label into the last event subcategory.
 * fromString turns an incoming type string into that enum.
 */
package ch.nzz.vamp.data.domain.tracking

import ch.nzz.vamp.data.model.TrackingObject
import ch.nzz.vamp.utils.getCurrentUTCTimeZoneDate

import java.util.Date
import java.util.Locale

object FeedbackTrackingObjectFactory {

    fun submitFeedback(step: Int, componentId: String, value: String, position: Int, feedbackType: FeedbackType) = TrackingObject().apply {
        event.eventInfo.eventName = "Notification Interaction"
        event.eventInfo.componentName = "New Feedback"
        // Step 2 gives the action "feedback2".
        event.eventInfo.eventAction = "feedback$step"
        event.eventInfo.eventPosition = ""
        event.eventInfo.eventValue = value
        // The position integer is stored as text, so 3 becomes "3".
        event.eventInfo.eventPosition = "$position"
        event.eventInfo.eventNonInteractive = "false"
        event.eventInfo.type = "notification"
        event.eventInfo.timeStamp = Date().getCurrentUTCTimeZoneDate()
        event.eventInfo.componentID = componentId
        event.category.primaryCategory = "notification"
        event.category.subCategory1 = "c1"
        event.category.subCategory2 = "non-disruptive"
        event.category.subCategory3 = feedbackType.feedbackType
        component.componentInfo.componentID = componentId
        component.componentInfo.componentName = "New Feedback"
    }

    enum class FeedbackType(val feedbackType: String) {
        ArticleFeedback("Article Feedback"),
        NPS("NPS"),
        Dimension("Dimension");

        companion object {

            /**
             * Matching ignores case by lowercasing with Locale.US, so "NPS" and "nps" both map to
             * NPS. Any other string, including an empty one, throws UnsupportedOperationException.
             */
            fun fromString(value: String) = when (value.lowercase(Locale.US)) {
                "article-feedback" -> FeedbackType.ArticleFeedback
                "nps" -> FeedbackType.NPS
                "dimension" -> FeedbackType.Dimension
                else -> throw UnsupportedOperationException("$value not supported")
            }

        }
    }
}
