/*
 * Mutable tracking payload made of a component part and an event part, each holding nested info
 * and category objects. Every string field starts empty, so callers fill in only the fields they
 * need. The nested objects are created fresh for each instance, so no two payloads share state.
 */
package ch.nzz.vamp.data.model

import ch.nzz.vamp.utils.getCurrentUTCTimeZoneDate
import java.util.Date

class TrackingObject {
    var component = TrackingComponent()
    var event = TrackingEvent()
    var shouldAwakeEnsightenNamespace: Boolean = false

    class TrackingComponent {
        var componentInfo = ComponentInfo()
        var category = ComponentCategory()

        class ComponentInfo {
            var componentID: String = ""
            var componentName: String = ""
            var componentURL: String = ""
            var componentSize: String = ""
        }

        class ComponentCategory {
            var primaryCategory: String = ""
            var subCategory1: String = ""
            var subCategory2: String = ""
            var subCategory3: String = ""
            var componentType: String = ""
            var componentSubType1: String = ""
            var componentSubType2: String = ""
        }
    }

    class TrackingEvent {
        var eventInfo = EventInfo()
        var category = EventCategory()

        class EventCategory {
            var primaryCategory: String = ""
            var subCategory1: String = ""
            var subCategory2: String = ""
            var subCategory3: String = ""
        }

        class EventInfo {
            var eventName: String = ""
            var eventAction: String = ""
            var eventPosition: String = ""
            var eventValue: String = ""
            var eventNonInteractive: String = ""
            var type: String = ""
            /**
             * This is a separate field from component.componentInfo.componentID, and nothing here
             * keeps the two in sync.
             */
            var componentID: String = ""
            var componentName: String = ""
            /**
             * Set once, when this EventInfo is constructed, from the current time as a UTC date
             * string. Reusing the object keeps that first time unless the field is reassigned.
             */
            var timeStamp: String = Date().getCurrentUTCTimeZoneDate()
        }
    }
}
