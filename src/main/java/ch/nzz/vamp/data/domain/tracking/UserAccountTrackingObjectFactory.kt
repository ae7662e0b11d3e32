/*
 * Builds tracking events for the user account form: email and password field display, registration
 * form display, and success or error of login and registration. Each public method creates a new
 * TrackingObject, passes it to the private helper for the shared component block, then fills the
 * event block and returns it. Positions are 1 for the email field, 2 for the password field or
 * registration form, and 3 for any success or error. subCategory2 tells login, registration and
 * email apart, and subCategory3 tells form entry ("personal data") from "confirmation". Three
 * methods put a SocialLoginEventValue's constant name into eventValue; the rest leave it empty.
 */
package ch.nzz.vamp.data.domain.tracking

import ch.nzz.vamp.data.model.SocialLoginEventValue
import ch.nzz.vamp.data.model.TrackingObject

object UserAccountTrackingObjectFactory {

    /**
     * Fills only the component block, with ID "3" and a blank subCategory2, which each method's
     * event block then narrows. Callers still set every event field.
     */
    private fun applyUserAccountComponent(trackingObject: TrackingObject) {
        trackingObject.component.componentInfo.componentID = "3"
        trackingObject.component.componentInfo.componentName = "User Account"
        trackingObject.component.componentInfo.componentURL = ""
        trackingObject.component.componentInfo.componentSize= "3"
        trackingObject.component.category.primaryCategory = "user"
        trackingObject.component.category.subCategory1 = "account"
        trackingObject.component.category.subCategory2 =  ""
        trackingObject.component.category.subCategory3 = ""
        trackingObject.component.category.componentType = "form"
        trackingObject.component.category.componentSubType1 =  ""
        trackingObject.component.category.componentSubType2 = ""
    }

    /**
     * eventType is recorded by its enum constant name, so renaming a SocialLoginEventValue
     * constant changes the value sent.
     */
    fun errorOnLogin(eventType: SocialLoginEventValue): TrackingObject {
        val trackingObject = TrackingObject()
        applyUserAccountComponent(trackingObject)

        // Every method here uses the same event name and type "form"; the action, position, value
        // and last two categories are what vary.
        trackingObject.event.eventInfo.eventName = "Form Interaction"
        trackingObject.event.eventInfo.eventAction = "error"
        trackingObject.event.eventInfo.eventPosition = "3"
        trackingObject.event.eventInfo.eventValue = eventType.name
        trackingObject.event.eventInfo.eventNonInteractive = "false"
        trackingObject.event.eventInfo.type = "form"
        // These are copies of the component ID and name written by applyUserAccountComponent. All
        // seven methods repeat them, so a change to the helper must be made in each method too.
        trackingObject.event.eventInfo.componentID = "3"
        trackingObject.event.eventInfo.componentName = "User Account"
        trackingObject.event.category.primaryCategory = "user"
        trackingObject.event.category.subCategory1 = "account"
        trackingObject.event.category.subCategory2 = "login"
        // subCategory3 "personal data" is shared by both error events and all three display
        // events.
        trackingObject.event.category.subCategory3 = "personal data"

        return trackingObject
    }

    /**
     * Takes no argument, so eventValue stays empty and registration errors are not split by login
     * type.
     */
    fun errorOnRegister(): TrackingObject {
        val trackingObject = TrackingObject()
        applyUserAccountComponent(trackingObject)

        trackingObject.event.eventInfo.eventName = "Form Interaction"
        trackingObject.event.eventInfo.eventAction = "error"
        trackingObject.event.eventInfo.eventPosition = "3"
        // Left empty, unlike errorOnLogin, which records the login type.
        trackingObject.event.eventInfo.eventValue = ""
        trackingObject.event.eventInfo.eventNonInteractive = "false"
        trackingObject.event.eventInfo.type = "form"
        trackingObject.event.eventInfo.componentID = "3"
        trackingObject.event.eventInfo.componentName = "User Account"
        trackingObject.event.category.primaryCategory = "user"
        trackingObject.event.category.subCategory1 = "account"
        trackingObject.event.category.subCategory2 = "registration"
        trackingObject.event.category.subCategory3 = "personal data"

        return trackingObject
    }


    /**
     * Uses position "1", the first field of the flow. Its subCategory2 "email" is the only value
     * in this file outside login and registration.
     */
    fun emailFieldDisplayed(): TrackingObject {
        val trackingObject = TrackingObject()
        applyUserAccountComponent(trackingObject)

        trackingObject.event.eventInfo.eventName = "Form Interaction"
        trackingObject.event.eventInfo.eventAction = "display"
        trackingObject.event.eventInfo.eventPosition = "1"
        trackingObject.event.eventInfo.eventValue = ""
        trackingObject.event.eventInfo.eventNonInteractive = "false"
        trackingObject.event.eventInfo.type = "form"
        trackingObject.event.eventInfo.componentID = "3"
        trackingObject.event.eventInfo.componentName = "User Account"
        trackingObject.event.category.primaryCategory = "user"
        trackingObject.event.category.subCategory1 = "account"
        trackingObject.event.category.subCategory2 = "email"
        trackingObject.event.category.subCategory3 = "personal data"

        return trackingObject
    }

    /**
     * Differs from errorOnLogin only in action "success" and subCategory3 "confirmation"; the
     * position stays "3".
     */
    fun loginSuccess(eventType: SocialLoginEventValue): TrackingObject {
        val trackingObject = TrackingObject()
        applyUserAccountComponent(trackingObject)

        trackingObject.event.eventInfo.eventName = "Form Interaction"
        trackingObject.event.eventInfo.eventAction = "success"
        trackingObject.event.eventInfo.eventPosition = "3"
        trackingObject.event.eventInfo.eventValue = eventType.name
        trackingObject.event.eventInfo.eventNonInteractive = "false"
        trackingObject.event.eventInfo.type = "form"
        trackingObject.event.eventInfo.componentID = "3"
        trackingObject.event.eventInfo.componentName = "User Account"
        trackingObject.event.category.primaryCategory = "user"
        trackingObject.event.category.subCategory1 = "account"
        trackingObject.event.category.subCategory2 = "login"
        trackingObject.event.category.subCategory3 = "confirmation"

        return trackingObject
    }

    /**
     * Uses position "2" under "login", while registrationFormDisplayed uses the same position
     * under "registration".
     */
    fun passwordFieldDisplayed(): TrackingObject {
        val trackingObject = TrackingObject()
        applyUserAccountComponent(trackingObject)

        trackingObject.event.eventInfo.eventName = "Form Interaction"
        trackingObject.event.eventInfo.eventAction = "display"
        trackingObject.event.eventInfo.eventPosition = "2"
        trackingObject.event.eventInfo.eventValue = ""
        trackingObject.event.eventInfo.eventNonInteractive = "false"
        trackingObject.event.eventInfo.type = "form"
        trackingObject.event.eventInfo.componentID = "3"
        trackingObject.event.eventInfo.componentName = "User Account"
        trackingObject.event.category.primaryCategory = "user"
        trackingObject.event.category.subCategory1 = "account"
        trackingObject.event.category.subCategory2 = "login"
        trackingObject.event.category.subCategory3 = "personal data"

        return trackingObject
    }

    /**
     * Same action and position as passwordFieldDisplayed; only subCategory2 "registration"
     * separates the two.
     */
    fun registrationFormDisplayed(): TrackingObject {
        val trackingObject = TrackingObject()
        applyUserAccountComponent(trackingObject)

        trackingObject.event.eventInfo.eventName = "Form Interaction"
        trackingObject.event.eventInfo.eventAction = "display"
        trackingObject.event.eventInfo.eventPosition = "2"
        trackingObject.event.eventInfo.eventValue = ""
        trackingObject.event.eventInfo.eventNonInteractive = "false"
        trackingObject.event.eventInfo.type = "form"
        trackingObject.event.eventInfo.componentID = "3"
        trackingObject.event.eventInfo.componentName = "User Account"
        trackingObject.event.category.primaryCategory = "user"
        trackingObject.event.category.subCategory1 = "account"
        trackingObject.event.category.subCategory2 = "registration"
        trackingObject.event.category.subCategory3 = "personal data"

        return trackingObject
    }

    /**
     * With no argument, eventType is SocialLoginEventValue.normal, so eventValue becomes "normal".
     * Pass another constant to record a different value.
     */
    fun registrationSuccess(eventType: SocialLoginEventValue = SocialLoginEventValue.normal): TrackingObject {
        val trackingObject = TrackingObject()
        applyUserAccountComponent(trackingObject)

        trackingObject.event.eventInfo.eventName = "Form Interaction"
        trackingObject.event.eventInfo.eventAction = "success"
        trackingObject.event.eventInfo.eventPosition = "3"
        trackingObject.event.eventInfo.eventValue = eventType.name
        trackingObject.event.eventInfo.eventNonInteractive = "false"
        trackingObject.event.eventInfo.type = "form"
        trackingObject.event.eventInfo.componentID = "3"
        trackingObject.event.eventInfo.componentName = "User Account"
        trackingObject.event.category.primaryCategory = "user"
        trackingObject.event.category.subCategory1 = "account"
        trackingObject.event.category.subCategory2 = "registration"
        // Matches loginSuccess except for subCategory2, so the two success events differ only by
        // "registration" versus "login".
        trackingObject.event.category.subCategory3 = "confirmation"

        return trackingObject
    }

}
