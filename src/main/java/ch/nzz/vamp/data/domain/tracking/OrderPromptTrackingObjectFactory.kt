/*
 * Builds the single tracking event for an order prompt being shown, setting the component and
 * event blocks inline rather than through a helper. Unlike the order product events, it sets the
 * wake flag and marks componentSubType1 as "article".
 */
package ch.nzz.vamp.data.domain.tracking

import ch.nzz.vamp.data.model.TrackingObject
import ch.nzz.vamp.utils.getCurrentUTCTimeZoneDate
import java.util.Date

object OrderPromptTrackingObjectFactory {

    fun orderPromptDisplayed(): TrackingObject {
        val trackingObject = TrackingObject()
        // Only the two prompt factories in these files set this flag; the other factories leave it
        // as TrackingObject() creates it.
        trackingObject.shouldAwakeEnsightenNamespace = true

        trackingObject.component.componentInfo.componentID = "60"
        trackingObject.component.componentInfo.componentName = "Order Prompt"
        trackingObject.component.componentInfo.componentURL = ""
        trackingObject.component.componentInfo.componentSize= "1"
        trackingObject.component.category.primaryCategory = "product"
        trackingObject.component.category.subCategory1 = "shop"
        trackingObject.component.category.subCategory2 = "order"
        trackingObject.component.category.subCategory3 = "prompt"
        trackingObject.component.category.componentType = "form"
        trackingObject.component.category.componentSubType1 = "article"
        trackingObject.component.category.componentSubType2 = ""

        trackingObject.event.eventInfo.eventName = "Form Interaction"
        trackingObject.event.eventInfo.eventAction = "display"
        trackingObject.event.eventInfo.eventPosition = "1"
        trackingObject.event.eventInfo.eventValue = ""
        trackingObject.event.eventInfo.eventNonInteractive = "false"
        trackingObject.event.eventInfo.type = "form"
        // Timestamp comes from a new Date() at the moment this method runs.
        trackingObject.event.eventInfo.timeStamp = Date().getCurrentUTCTimeZoneDate()
        // Must match the component block's ID "60" and name above. The two are written separately,
        // so edit both together.
        trackingObject.event.eventInfo.componentID = "60"
        trackingObject.event.eventInfo.componentName = "Order Prompt"
        trackingObject.event.category.primaryCategory = "product"
        trackingObject.event.category.subCategory1 = "shop"
        trackingObject.event.category.subCategory2 = "order"
        trackingObject.event.category.subCategory3 = "prompt"

        return trackingObject
    }
}
