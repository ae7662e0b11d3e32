/*
 * Sends one tracking object and reports success through a callback.
 */
package ch.nzz.vamp.tracking

import ch.nzz.vamp.data.model.TrackingObject

interface Tracker {

    fun trackEvent(trackingObject: TrackingObject, callback: Callback): Boolean

    interface Callback {
        fun trackedSuccessfully()
    }
}
