/*
 * Builds tracking records for an image gallery being shown and closed. display and close fill a
 * new TrackingObject with identical fields except the event action, so the two stay consistent
 * only if both are edited together. The component carries the gallery ID, title, image count and
 * the department as its category. The event carries the index of the current image and the
 * gallery's URL.
 */
package ch.nzz.vamp.data.domain.tracking

import ch.nzz.vamp.data.model.TrackingObject
import ch.nzz.vamp.utils.getCurrentUTCTimeZoneDate

import java.util.Date

object GalleryTrackingObjectFactory {

    fun display(id: String, title: String, url: String, numImgs: Int, currentImage: Int, department: String) = TrackingObject().apply {

        component.componentInfo.componentID = id
        component.componentInfo.componentName = title
        component.componentInfo.componentURL = ""
        // The image count is stored as text, so a gallery of 12 images gives "12".
        component.componentInfo.componentSize = "$numImgs"
        // The department becomes the component's primary category, whereas the event's primary
        // category below is fixed to "image gallery".
        component.category.primaryCategory = department
        component.category.subCategory1 = ""
        component.category.subCategory2 = ""
        component.category.subCategory3 = ""
        component.category.componentType = "image gallery"
        component.category.componentSubType1 = "horizontal"
        component.category.componentSubType2 = ""
        event.eventInfo.eventName = "Image Gallery Interaction"
        event.eventInfo.eventAction = "display"
        // currentImage is written as given, with no adjustment, so the caller decides whether it
        // counts from zero or one.
        event.eventInfo.eventPosition = "$currentImage"
        event.eventInfo.eventValue = ""
        event.eventInfo.eventNonInteractive = "false"
        event.eventInfo.type = "image"
        event.eventInfo.timeStamp = Date().getCurrentUTCTimeZoneDate()
        event.eventInfo.componentID = id
        event.eventInfo.componentName = title
        event.category.primaryCategory = "image gallery"
        event.category.subCategory1 = "Photoswipe"
        // The url argument goes into this subcategory, while componentURL above is left empty.
        event.category.subCategory2 = url
        event.category.subCategory3 = ""

    }

    /**
     * Uses the same field values as display apart from eventAction "close", including the position
     * the caller passes as currentImage.
     */
    fun close(id: String, title: String, url: String, numImgs: Int, currentImage: Int, department: String) = TrackingObject().apply {

        component.componentInfo.componentID = id
        component.componentInfo.componentName = title
        component.componentInfo.componentURL = ""
        component.componentInfo.componentSize = "$numImgs"
        component.category.primaryCategory = department
        component.category.subCategory1 = ""
        component.category.subCategory2 = ""
        component.category.subCategory3 = ""
        component.category.componentType = "image gallery"
        component.category.componentSubType1 = "horizontal"
        component.category.componentSubType2 = ""
        event.eventInfo.eventName = "Image Gallery Interaction"
        event.eventInfo.eventAction = "close"
        event.eventInfo.eventPosition = "$currentImage"
        event.eventInfo.eventValue = ""
        event.eventInfo.eventNonInteractive = "false"
        event.eventInfo.type = "image"
        event.eventInfo.timeStamp = Date().getCurrentUTCTimeZoneDate()
        event.eventInfo.componentID = id
        event.eventInfo.componentName = title
        event.category.primaryCategory = "image gallery"
        event.category.subCategory1 = "Photoswipe"
        event.category.subCategory2 = url
        event.category.subCategory3 = ""
    }

}
