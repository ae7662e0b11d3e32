/*
 * Lists the kinds of audio playback event, each paired with its string value.
 */
package ch.nzz.vamp.data.model

enum class AudioTrackingType(val type: String) {
    play("play"),
    pause("pause"),
    complete("complete"),
    close("close"),
    /**
     * continue is a Kotlin keyword, so the constant is continuePlaying while its string stays
     * "continue".
     */
    continuePlaying("continue")
}
