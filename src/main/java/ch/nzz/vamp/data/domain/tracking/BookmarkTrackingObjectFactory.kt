/*
 * Produces tracking records for adding an article to the bookmark list or removing it. Both
 * functions build a new TrackingObject with the article's ID and title in component and event, the
 * same fixed category labels and a UTC timestamp. They differ only in the event action, "add" or
 * "remove". The only caller-dependent label is the event's last subcategory, which records whether
 * the bookmark came from a web view.
 */
package ch.nzz.vamp.data.domain.tracking

import ch.nzz.vamp.data.model.TrackingObject
import ch.nzz.vamp.utils.getCurrentUTCTimeZoneDate

import java.util.Date

object BookmarkTrackingObjectFactory {

    /**
     * Each call returns a new object, so the timestamp is taken at call time and no state is
     * shared between events.
     */
    fun addBookmark(articleId: String, articleTitle: String, fromWebView: Boolean) = TrackingObject().apply {
        component.componentInfo.componentID = articleId
        component.componentInfo.componentName = articleTitle
        component.componentInfo.componentURL = ""
        component.componentInfo.componentSize = ""
        component.category.primaryCategory = "bookmarks"
        component.category.subCategory1 = "Merkliste"
        component.category.subCategory2 = "article"
        // The component's third subcategory stays "top" whatever fromWebView is; only the event's
        // subcategory below changes with it.
        component.category.subCategory3 = "top"
        component.category.componentType = ""
        component.category.componentSubType1 = "article"
        component.category.componentSubType2 = ""
        event.eventInfo.eventName = "Bookmark Interaction"
        event.eventInfo.eventAction = "add"
        event.eventInfo.eventPosition = ""
        event.eventInfo.eventValue = ""
        event.eventInfo.eventNonInteractive = "false"
        event.eventInfo.type = "bookmark"
        event.eventInfo.timeStamp = Date().getCurrentUTCTimeZoneDate()
        event.eventInfo.componentID = articleId
        event.eventInfo.componentName = articleTitle
        event.category.primaryCategory = "bookmarks"
        event.category.subCategory1 = "Merkliste"
        event.category.subCategory2 = "article"
        // fromWebView true gives "teaser", and false gives "bottom".
        event.category.subCategory3 = if(fromWebView) "teaser" else "bottom"
    }

    /**
     * Mirrors addBookmark field for field except for eventAction, so any change to the shared
     * labels has to be made in both functions.
     */
    fun removeBookmark(articleId: String, articleTitle: String, fromWebView: Boolean) = TrackingObject().apply {
        component.componentInfo.componentID = articleId
        component.componentInfo.componentName = articleTitle
        component.componentInfo.componentURL = ""
        component.componentInfo.componentSize = ""
        component.category.primaryCategory = "bookmarks"
        component.category.subCategory1 = "Merkliste"
        component.category.subCategory2 = "article"
        component.category.subCategory3 = "top"
        component.category.componentType = ""
        component.category.componentSubType1 = "article"
        component.category.componentSubType2 = ""
        event.eventInfo.eventName = "Bookmark Interaction"
        event.eventInfo.eventAction = "remove"
        event.eventInfo.eventPosition = ""
        event.eventInfo.eventValue = ""
        event.eventInfo.eventNonInteractive = "false"
        event.eventInfo.type = "bookmark"
        event.eventInfo.timeStamp = Date().getCurrentUTCTimeZoneDate()
        event.eventInfo.componentID = articleId
        event.eventInfo.componentName = articleTitle
        event.category.primaryCategory = "bookmarks"
        event.category.subCategory1 = "Merkliste"
        event.category.subCategory2 = "article"
        event.category.subCategory3 = if(fromWebView) "teaser" else "bottom"
    }
}
