/*
 * Declares every event the app can record, plus the tracker lifecycle. startTracking hands over
 * the Tracker that sends the events, and stopTracking detaches it.
 */
package ch.nzz.vamp.tracking

import ch.nzz.vamp.audio.Track
import ch.nzz.vamp.data.domain.tracking.FeedbackTrackingObjectFactory
import ch.nzz.vamp.data.domain.tracking.MunicipalityTrackingObjectFactory
import ch.nzz.vamp.data.model.SocialLoginEventValue

interface TrackingManager {

    /**
     * In TrackingService, events recorded before this call stay queued and are sent once a tracker
     * is given here.
     */
    fun startTracking(tracker: Tracker)

    fun stopTracking()

    fun addBookmark(articleId: String, articleTitle: String, fromWebView: Boolean)

    fun removeBookmark(articleId: String, articleTitle: String, fromWebView: Boolean)

    /**
     * imageGallery defaults to an empty string, which TrackingService passes on to the share
     * factory as is.
     */
    fun share(articleId: String, articleTitle: String, fromToolbar: Boolean, imageGallery: String = "")

    fun closeGallery(id: String, title: String, url:String, numImgs:Int, currentImage: Int, department: String)

    fun displayGallery(id: String, title: String, url:String, numImgs:Int, currentImage: Int, department: String)

    /**
     * track may be null, and TrackingService then records nothing for the call.
     */
    fun trackPlayerEvent(action: String, position: String, value : String, startedFrom: String, podcast: Boolean, audioLength: String, track: Track?)

    fun registrationPrompt(tracker: Tracker)

    fun orderPrompt(tracker: Tracker)

    fun subscriptionButtonPressed()

    /**
     * Callers that omit eventType get normal, and TrackingService's overrides inherit this
     * default.
     */
    fun registrationSuccess(eventType: SocialLoginEventValue = SocialLoginEventValue.normal)

    fun paymentSuccessful()

    fun emailFieldDisplayed()

    fun passwordFieldDisplayed()

    fun registrationFormDisplayed()

    fun loginSuccess(eventType: SocialLoginEventValue = SocialLoginEventValue.normal)

    fun errorOnLogin(eventType: SocialLoginEventValue = SocialLoginEventValue.normal)

    fun errorOnRegister()

    /**
     * selectedMunicipality may be null and is passed on unchanged to the municipality factory in
     * TrackingService.
     */
    fun municipalityChange(action: MunicipalityTrackingObjectFactory.MunicipalityAction, type: MunicipalityTrackingObjectFactory.MunicipalityTrackingType, selectedMunicipality: String?)

    fun feedbackElementResponse(step: Int, componentId: String, value: String, position: Int, feedbackType: FeedbackTrackingObjectFactory.FeedbackType)
}
