/*
 * Builds the tracking event for a registration prompt being shown. It mirrors the order prompt
 * event, but uses component ID "50" and user/account/registration categories in place of
 * product/shop/order.
 */
package ch.nzz.vamp.data.domain.tracking

import ch.nzz.vamp.data.model.TrackingObject
import ch.nzz.vamp.utils.getCurrentUTCTimeZoneDate
import java.util.Date

object RegistrationPromptTrackingObjectFactory {

    fun registrationPromptDisplayed(): TrackingObject {
        val trackingObject = TrackingObject()
        // Set to true here as in the order prompt event; the other factories leave it as
        // TrackingObject() creates it.
        trackingObject.shouldAwakeEnsightenNamespace = true

        trackingObject.component.componentInfo.componentID = "50"
        trackingObject.component.componentInfo.componentName = "Registration Prompt"
        trackingObject.component.componentInfo.componentURL = ""
        trackingObject.component.componentInfo.componentSize= "1"
        trackingObject.component.category.primaryCategory = "user"
        trackingObject.component.category.subCategory1 = "account"
        trackingObject.component.category.subCategory2 = "registration"
        trackingObject.component.category.subCategory3 = "prompt"
        trackingObject.component.category.componentType = "form"
        // Same "article" subtype as the order prompt component.
        trackingObject.component.category.componentSubType1 = "article"
        trackingObject.component.category.componentSubType2 = ""

        trackingObject.event.eventInfo.eventName = "Form Interaction"
        trackingObject.event.eventInfo.eventAction = "display"
        trackingObject.event.eventInfo.eventPosition = "1"
        trackingObject.event.eventInfo.eventValue = ""
        trackingObject.event.eventInfo.eventNonInteractive = "false"
        trackingObject.event.eventInfo.type = "form"
        trackingObject.event.eventInfo.timeStamp = Date().getCurrentUTCTimeZoneDate()
        // Repeats the component block's ID and name. The two copies are written separately and
        // must be kept equal.
        trackingObject.event.eventInfo.componentID = "50"
        trackingObject.event.eventInfo.componentName = "Registration Prompt"
        trackingObject.event.category.primaryCategory = "user"
        trackingObject.event.category.subCategory1 = "account"
        trackingObject.event.category.subCategory2 = "registration"
        // The event categories repeat the component categories exactly, unlike the order product
        // events, where subCategory3 differs.
        trackingObject.event.category.subCategory3 = "prompt"

        return trackingObject
    }
}
