/*
 * Builds a social media share event for an article. The component block is set entirely to empty
 * strings, and the caller's article data goes into the event block.
 */
package ch.nzz.vamp.data.domain.tracking

import ch.nzz.vamp.data.model.TrackingObject
import ch.nzz.vamp.utils.getCurrentUTCTimeZoneDate
import java.util.Date

object ShareTrackingObjectFactory {

    /**
     * imageGallery defaults to an empty string, which then becomes an empty subCategory2.
     */
    fun share(articleId: String, articleTitle: String, fromToolbar: Boolean, imageGallery: String = ""): TrackingObject {
        val trackingObject = TrackingObject()

        // Every component field is blanked explicitly instead of being left as TrackingObject()
        // creates it.
        trackingObject.component.componentInfo.componentID = ""
        trackingObject.component.componentInfo.componentName = ""
        trackingObject.component.componentInfo.componentURL = ""
        trackingObject.component.componentInfo.componentSize= ""
        trackingObject.component.category.primaryCategory = ""
        trackingObject.component.category.subCategory1 = ""
        trackingObject.component.category.subCategory2 = ""
        trackingObject.component.category.subCategory3 = ""
        trackingObject.component.category.componentType = ""
        trackingObject.component.category.componentSubType1 = ""
        trackingObject.component.category.componentSubType2 = ""

        trackingObject.event.eventInfo.eventName = "Social Media Interaction"
        trackingObject.event.eventInfo.eventAction = "share"
        trackingObject.event.eventInfo.eventPosition = ""
        trackingObject.event.eventInfo.eventValue = ""
        trackingObject.event.eventInfo.eventNonInteractive = "false"
        trackingObject.event.eventInfo.type = "social media"
        trackingObject.event.eventInfo.timeStamp = Date().getCurrentUTCTimeZoneDate()
        // The article ID and title take the slots that other factories fill with a fixed component
        // ID and name.
        trackingObject.event.eventInfo.componentID = articleId
        trackingObject.event.eventInfo.componentName = articleTitle
        trackingObject.event.category.primaryCategory = "social shares"
        trackingObject.event.category.subCategory1 = "OS Share Hub"
        trackingObject.event.category.subCategory2 = imageGallery
        // Example: fromToolbar false with title "T" gives subCategory3 "T"; fromToolbar true gives
        // "toolbar" whatever the title.
        trackingObject.event.category.subCategory3 = if (fromToolbar) "toolbar" else articleTitle

        return trackingObject
    }

}
