/*
 * Bundles one audio playback event: the track id and title, how playback started, the speed as
 * text and the current time.
 */
package ch.nzz.vamp.data.model

class AudioTrackingMetadata(
    val id: String,
    val title: String,
    val origin: OriginType,
    val speed: String,
    val currentTime: Double
) {

    /**
     * Each origin has a type string; for the two button constants it is hyphenated rather than
     * matching the constant name.
     */
    enum class OriginType(val type: String) {
        bottom("bottom"),
        swipe("swipe"),
        auto("auto"),
        nextButton("next-button"),
        prevButton("prev-button")
    }
}
