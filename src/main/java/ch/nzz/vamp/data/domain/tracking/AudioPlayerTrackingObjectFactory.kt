/*
 * Builds the analytics record for one audio player interaction, describing the played item either
 * as a podcast or as text-to-speech. trackAudioEvent fills a new TrackingObject in three steps:
 * first the component describing the audio, then the event info, which copies that component's ID
 * and name, and last the event category. The public ACTION_ and POSITION_ constants are the values
 * callers pass as action, position and startedFrom, and two of them decide whether the event
 * counts as non-interactive.
 */
package ch.nzz.vamp.data.domain.tracking

import ch.nzz.vamp.data.model.TrackingObject
import ch.nzz.vamp.utils.getCurrentUTCTimeZoneDate

import java.util.Date

object AudioPlayerTrackingObjectFactory {

    const val ACTION_PLAY = "play"
    const val ACTION_CLOSE = "close"
    const val ACTION_PAUSE = "pause"
    const val ACTION_RESUME = "continue"
    const val ACTION_COMPLETE = "complete"

    const val POSITION_AUTO = "auto"
    const val POSITION_SWIPE = "swipe"
    const val POSITION_NEXT_BUTTON = "next-button"
    const val POSITION_PREV_BUTTON = "prev-button"
    const val POSITION_BOTTOM = "bottom"
    const val POSITION_INLINE = "inline"

    private const val POD_CAST = "podcast"
    private const val TTS = "text-to-speech"

    /**
     * Each branch uses only some of the optional fields. audioFileName, title and url apply to
     * podcasts, and articleId and headline apply to text-to-speech, so the empty-string defaults
     * cover the kind not being tracked.
     */
    fun trackAudioEvent(
        action: String,
        position: String,
        value: String,
        startedFrom: String,
        podcast: Boolean,
        audioLength: String,
        audioFileName: String = "",
        title: String = "",
        url: String = "",
        articleId: String = "",
        headline: String = ""
    ): TrackingObject {
        val audioTrackingObject = TrackingObject()

        val component = if (podcast) {
            TrackingObject.TrackingComponent().apply {
                componentInfo = TrackingObject.TrackingComponent.ComponentInfo().apply {
                    componentID = audioFileName
                    componentName = title
                    componentURL = url
                    componentSize = audioLength
                }
                category.componentType = "audio"
                category.componentSubType1 = POD_CAST
            }
        } else {
            TrackingObject.TrackingComponent().apply {
                componentInfo = TrackingObject.TrackingComponent.ComponentInfo().apply {
                    // The ID is the article ID with "tts" appended, so article "123" gives
                    // "123tts" and the default empty articleId gives just "tts".
                    componentID = "${articleId}tts"
                    componentName = headline
                    componentSize = audioLength
                    componentURL = ""
                }
                category.componentType = "audio"
                category.componentSubType1 = TTS
                category.primaryCategory = "audio player"
            }
        }

        audioTrackingObject.component = component

        audioTrackingObject.event.eventInfo.apply {
            eventName = "Audio Interaction"
            eventAction = action
            eventPosition = position
            eventValue = value
            // Because && binds tighter than ||, the flag is "true" for a play started
            // automatically or for any completion. A play with startedFrom POSITION_SWIPE or a
            // pause gives "false".
            eventNonInteractive = (action == ACTION_PLAY && startedFrom == POSITION_AUTO || action == ACTION_COMPLETE).toString()

            timeStamp = Date().getCurrentUTCTimeZoneDate()
            // These values are read back from the component assigned above, so the event's ID and
            // name match whichever branch was taken. This only works if it runs after that
            // assignment.
            componentID = audioTrackingObject.component.componentInfo.componentID
            componentName = audioTrackingObject.component.componentInfo.componentName
        }


        audioTrackingObject.event.category.apply {
            primaryCategory = "audio player"
            subCategory1 = "audio"
            subCategory2 = if (podcast) POD_CAST else TTS
            // startedFrom is recorded here as well as in the non-interactive check, while position
            // goes into eventPosition.
            subCategory3 = startedFrom

        }

        return audioTrackingObject

    }
}
