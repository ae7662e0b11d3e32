/*
 * Builds analytics TrackingObject instances for two steps of the shop order flow: a subscription
 * button press and a successful payment. Each public method creates a fresh TrackingObject, lets
 * the private helper fill the shared component block, then writes its own event block and returns
 * the object without keeping it. The two events differ only in action, position and the last event
 * subcategory. Together they read as step 1 ("cart") and step 2 ("confirmation") of one form.
 */
package ch.nzz.vamp.data.domain.tracking

import ch.nzz.vamp.data.model.TrackingObject
import ch.nzz.vamp.utils.getCurrentUTCTimeZoneDate
import java.util.Date

object OrderProductTrackingObjectFactory {

    /**
     * Writes only the component block, so callers must still set every event field. The event
     * componentID and componentName are repeated by hand in each caller, so any change here must
     * be mirrored there.
     */
    private fun applyOrderProductComponent(trackingObject: TrackingObject) {
        trackingObject.component.componentInfo.componentID = "20"
        trackingObject.component.componentInfo.componentName = "Order Product Shop"
        trackingObject.component.componentInfo.componentURL = ""
        trackingObject.component.componentInfo.componentSize = "2"
        trackingObject.component.category.primaryCategory =  "product"
        trackingObject.component.category.subCategory1 =  "shop"
        trackingObject.component.category.subCategory2 =  "order"
        trackingObject.component.category.subCategory3 = ""
        trackingObject.component.category.componentType = "form"
        trackingObject.component.category.componentSubType1 =  ""
        trackingObject.component.category.componentSubType2 = ""
    }

    fun subscriptionButtonPressed(): TrackingObject {
        val trackingObject = TrackingObject()
        applyOrderProductComponent(trackingObject)

        trackingObject.event.eventInfo.eventName = "Form Interaction"
        trackingObject.event.eventInfo.eventAction = "add"
        trackingObject.event.eventInfo.eventPosition = "1"
        trackingObject.event.eventInfo.eventValue = ""
        trackingObject.event.eventInfo.eventNonInteractive = "false"
        trackingObject.event.eventInfo.type = "form"
        // Taken from a new Date() when this method runs, so each call gets its own timestamp.
        trackingObject.event.eventInfo.timeStamp = Date().getCurrentUTCTimeZoneDate()
        trackingObject.event.eventInfo.componentID = "20"
        trackingObject.event.eventInfo.componentName = "Order Product Shop"
        trackingObject.event.category.primaryCategory = "product"
        trackingObject.event.category.subCategory1 = "shop"
        trackingObject.event.category.subCategory2 = "order"
        trackingObject.event.category.subCategory3 = "cart"

        return trackingObject
    }

    fun paymentSuccessful(): TrackingObject {
        val trackingObject = TrackingObject()
        applyOrderProductComponent(trackingObject)

        trackingObject.event.eventInfo.eventName = "Form Interaction"
        // Same form as subscriptionButtonPressed. Action "success", position "2" and subCategory3
        // "confirmation" mark it as the following step.
        trackingObject.event.eventInfo.eventAction = "success"
        trackingObject.event.eventInfo.eventPosition = "2"
        trackingObject.event.eventInfo.eventValue = ""
        trackingObject.event.eventInfo.eventNonInteractive = "false"
        trackingObject.event.eventInfo.type = "form"
        trackingObject.event.eventInfo.timeStamp = Date().getCurrentUTCTimeZoneDate()
        trackingObject.event.eventInfo.componentID = "20"
        trackingObject.event.eventInfo.componentName = "Order Product Shop"
        trackingObject.event.category.primaryCategory = "product"
        trackingObject.event.category.subCategory1 = "shop"
        trackingObject.event.category.subCategory2 = "order"
        trackingObject.event.category.subCategory3 = "confirmation"

        return trackingObject
    }
}
