/*
 * Creates the tracking record for opening or setting the municipality selector. The action enum
 * supplies the event action. The type enum supplies both the component ID and the event ID, and
 * its constant name also supplies the event's second subcategory.
 */
package ch.nzz.vamp.data.domain.tracking

import ch.nzz.vamp.data.model.TrackingObject

import java.util.Locale

object MunicipalityTrackingObjectFactory {

    fun selectMunicipality(action: MunicipalityAction, type: MunicipalityTrackingType, selectedMunicipality: String?) = TrackingObject().apply {
        component.componentInfo.componentID = type.type
        component.componentInfo.componentName = "Municipality-Selector"
        component.category.componentType = "ui"
        component.category.componentSubType1 = "cms"
        event.eventInfo.eventName = "UI Interaction"
        event.eventInfo.eventNonInteractive = "false"
        event.eventInfo.type = "ui"
        event.eventInfo.componentID = type.type
        // A null selection is stored as an empty string.
        event.eventInfo.eventValue =  selectedMunicipality ?: ""
        event.eventInfo.eventAction = action.action
        event.eventInfo.componentName = "Municipality-Selector"
        event.category.primaryCategory = "ui"
        event.category.subCategory1 = "selector"
        // Uses the enum constant's name, not its type string, so HEADER gives "header" rather than
        // "doc-municipality-selector-header".
        event.category.subCategory2 = type.name.lowercase(Locale.US)
    }

    enum class MunicipalityAction(val action: String) {
        OPEN("open"),
        SET("set")
    }

    enum class MunicipalityTrackingType(val type: String) {
        HEADER("doc-municipality-selector-header"),
        WIDGET("doc-municipality-selector-widget"),
        PAGE("doc-municipality-selector-page")
    }

}
