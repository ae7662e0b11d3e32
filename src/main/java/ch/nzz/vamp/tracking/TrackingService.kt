/*
 * Records app events as tracking objects in a FIFO queue and sends them one at a time to the
 * attached Tracker. Each event method builds its object with a factory and hands it to enqueue.
 * enqueue starts sending only when the queue had been empty and a tracker is set. Sending peeks at
 * the head, and the success callback removes it and sends the next one, so each send chain has one
 * event waiting for confirmation. startTracking attaches the tracker and starts a chain over
 * whatever has queued up.
 */
package ch.nzz.vamp.tracking

import ch.nzz.vamp.audio.Track
import ch.nzz.vamp.data.domain.tracking.AudioPlayerTrackingObjectFactory
import ch.nzz.vamp.data.domain.tracking.BookmarkTrackingObjectFactory
import ch.nzz.vamp.data.domain.tracking.FeedbackTrackingObjectFactory
import ch.nzz.vamp.data.domain.tracking.GalleryTrackingObjectFactory
import ch.nzz.vamp.data.domain.tracking.MunicipalityTrackingObjectFactory
import ch.nzz.vamp.data.domain.tracking.OrderProductTrackingObjectFactory
import ch.nzz.vamp.data.domain.tracking.OrderPromptTrackingObjectFactory
import ch.nzz.vamp.data.domain.tracking.RegistrationPromptTrackingObjectFactory
import ch.nzz.vamp.data.domain.tracking.ShareTrackingObjectFactory
import ch.nzz.vamp.data.domain.tracking.UserAccountTrackingObjectFactory
import ch.nzz.vamp.data.model.SocialLoginEventValue
import ch.nzz.vamp.data.model.TrackingObject
import timber.log.Timber
import java.util.ArrayDeque

class TrackingService : TrackingManager {
    /**
     * Holds unconfirmed events, oldest first. The head stays here while it is being sent and is
     * removed only in a success callback.
     */
    private val pending = ArrayDeque<TrackingObject>()
    /**
     * startTracking sets this and stopTracking clears it. While it is null, enqueue only adds to
     * pending and nothing is sent.
     */
    private var tracker: Tracker? = null

    // Queues the event and, if a tracker is attached and the queue was empty, starts sending the queue.
    fun enqueue(trackingObject: TrackingObject) {
        pending.add(trackingObject)
        // A size of 1 means the queue was empty before this add, so a chain is started. A larger
        // size leaves sending to the chain already in progress. For example, with pending [A],
        // adding B gives size 2, and B waits until A's callback polls A and trackFirst sends B.
        if (pending.size == 1) tracker?.let { startTracking(it) }
    }


    /**
     * Most event methods below build the object with a factory, enqueue it and write a Timber
     * debug line. orderPrompt and registrationPrompt log before enqueueing, and
     * feedbackElementResponse and trackPlayerEvent log nothing.
     */
    override fun addBookmark(articleId: String, articleTitle: String, fromWebView: Boolean) {
        enqueue(BookmarkTrackingObjectFactory.addBookmark(articleId = articleId, articleTitle = articleTitle, fromWebView = fromWebView))
        // ReleaseTree drops Log.DEBUG messages, so these lines reach Logcat only through another
        // planted tree.
        Timber.d("TRACKING - ADD addBookmark - articleId: $articleId, articleTitle: $articleTitle, fromWebview: $fromWebView")
    }

    override fun closeGallery(id: String, title: String, url:String, numImgs:Int, currentImage: Int, department: String) {
        enqueue(GalleryTrackingObjectFactory.close(id, title, url, numImgs, currentImage, department))
        Timber.d("TRACKING - ADD closeGallery - id: $id, title: $title, url: $url, numImgs: $numImgs, currentImage: $currentImage, department: $department")
    }

    override fun displayGallery(id: String, title: String, url:String, numImgs:Int, currentImage: Int, department: String) {
        enqueue(GalleryTrackingObjectFactory.display(id, title, url, numImgs, currentImage, department))
        Timber.d("TRACKING - ADD displayGallery - id: $id, title: $title, url: $url, numImages: $numImgs, currentImage: $currentImage, department: $department")
    }

    override fun emailFieldDisplayed() {
        enqueue(UserAccountTrackingObjectFactory.emailFieldDisplayed())
        Timber.d("TRACKING - ADD emailFieldDisplayed")
    }

    override fun errorOnLogin(eventType: SocialLoginEventValue) {
        enqueue(UserAccountTrackingObjectFactory.errorOnLogin(eventType))
        Timber.d("TRACKING - ADD errorOnLogin")
    }

    override fun errorOnRegister() {
        enqueue(UserAccountTrackingObjectFactory.errorOnRegister())
        Timber.d("TRACKING - ADD errorOnRegister")
    }

    override fun feedbackElementResponse(
        step: Int,
        componentId: String,
        value: String,
        position: Int,
        feedbackType: FeedbackTrackingObjectFactory.FeedbackType
    ) {
        enqueue(FeedbackTrackingObjectFactory.submitFeedback(step, componentId, value, position, feedbackType))
    }

    override fun loginSuccess(eventType: SocialLoginEventValue) {
        enqueue(UserAccountTrackingObjectFactory.loginSuccess(eventType))
        Timber.d("TRACKING - ADD loginSuccess")
    }

    override fun municipalityChange(
        action: MunicipalityTrackingObjectFactory.MunicipalityAction,
        type: MunicipalityTrackingObjectFactory.MunicipalityTrackingType,
        selectedMunicipality: String?
    ) {
        enqueue(MunicipalityTrackingObjectFactory.selectMunicipality(action, type, selectedMunicipality))
        Timber.d("TRACKING - ADD municipality change - action: ${action.action}, type: ${type.type}, selectedMunicipality: $selectedMunicipality")
    }

    override fun orderPrompt(tracker: Tracker) {
        Timber.d("TRACKING - ADD orderPrompt")
        enqueue(OrderPromptTrackingObjectFactory.orderPromptDisplayed())
    }

    override fun passwordFieldDisplayed() {
        enqueue(UserAccountTrackingObjectFactory.passwordFieldDisplayed())
        Timber.d("TRACKING - ADD passwordFieldDisplayed")
    }

    override fun paymentSuccessful() {
        enqueue(OrderProductTrackingObjectFactory.paymentSuccessful())
        Timber.d("TRACKING - ADD paymentSuccessful")
    }

    override fun registrationFormDisplayed() {
        enqueue(UserAccountTrackingObjectFactory.registrationFormDisplayed())
        Timber.d("TRACKING - ADD registrationFormDisplayed")
    }

    override fun registrationPrompt(tracker: Tracker) {
        Timber.d("TRACKING - ADD registrationPrompt")
        enqueue(RegistrationPromptTrackingObjectFactory.registrationPromptDisplayed())
    }

    override fun registrationSuccess(eventType: SocialLoginEventValue) {
        enqueue(UserAccountTrackingObjectFactory.registrationSuccess(eventType))
        Timber.d("TRACKING - ADD registrationSuccess")
    }

    override fun removeBookmark(articleId: String, articleTitle: String, fromWebView: Boolean) {
        enqueue(BookmarkTrackingObjectFactory.removeBookmark(articleId = articleId, articleTitle = articleTitle, fromWebView = fromWebView))
        Timber.d("TRACKING - ADD removeBookmark - articleId: $articleId, articleTitle: $articleTitle")
    }

    override fun share(articleId: String, articleTitle: String, fromToolbar: Boolean, imageGallery: String) {
        enqueue(ShareTrackingObjectFactory.share(articleId, articleTitle, fromToolbar, imageGallery))
        Timber.d("TRACKING - ADD share - id: $articleId, title: $articleTitle, fromToolbar: $fromToolbar, imageGallery: $imageGallery")
    }

    /**
     * Attaches the tracker and sends the head without removing it. The success callback then polls
     * it and hands over to trackFirst for the rest. With an empty queue, this call only stores the
     * tracker, and the next enqueue starts the chain. An event whose callback never fires stays at
     * the head until a later startTracking.
     */
    override fun startTracking(tracker: Tracker) {
        this.tracker = tracker
        pending.peekFirst()?.let {
            tracker.trackEvent(it, object : Tracker.Callback {
                override fun trackedSuccessfully() {
                    // Removes the confirmed event from the front of the queue before the next one
                    // is sent.
                    pending.pollFirst()
                    trackFirst(tracker)
                }
            })
        }
    }

    /**
     * Detaches the tracker for new chains, while queued events stay in pending until startTracking
     * is called again. A chain already running keeps the tracker it captured and carries on
     * through the queue.
     */
    override fun stopTracking() {
        tracker = null
    }

    override fun subscriptionButtonPressed() {
        enqueue(OrderProductTrackingObjectFactory.subscriptionButtonPressed())
        Timber.d("TRACKING - ADD subscriptionButtonPressed")
    }

    /**
     * A null track means nothing is queued or logged. Null fields of the track become empty
     * strings before the factory call.
     */
    override fun trackPlayerEvent(action: String, position: String, value : String, startedFrom: String, podcast: Boolean, audioLength: String, track: Track?) {
        track?.let {
            enqueue(
                AudioPlayerTrackingObjectFactory.trackAudioEvent(
                    action, position, value, startedFrom, podcast, audioLength,
                    it.componentId ?: "", it.description ?: "", it.soundUrl ?: "",
                    it.componentId ?: "", it.description ?: ""
                )
            )
        }
    }

    // Sends the head of the queue; on success it is removed and the next one is sent.
    private fun trackFirst(tracker: Tracker) {
        // Worked example with pending [A, B]: A is sent, and its callback polls A and calls
        // trackFirst, which sends B. B's callback polls B, then peekFirst returns null on the
        // empty queue and the chain stops.
        pending.peekFirst()?.let {
            tracker.trackEvent(it,  object : Tracker.Callback {
                override fun trackedSuccessfully() {
                    pending.pollFirst()
                    trackFirst(tracker)
                }
            })
        }
    }
}
