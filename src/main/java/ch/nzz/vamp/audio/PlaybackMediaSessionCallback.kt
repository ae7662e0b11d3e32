/*
 * Maps media session transport commands to PlaybackService: play resumes playback, pause pauses,
 * stop stops, and seek is passed on as an Intent.
 */
package ch.nzz.vamp.audio

import android.content.Intent
import android.support.v4.media.session.MediaSessionCompat

class PlaybackMediaSessionCallback(private val service: PlaybackService) : MediaSessionCompat.Callback() {
    override fun onPlay() {
        super.onPlay()
        service.continuePlayback()
    }

    override fun onPause() {
        super.onPause()
        service.pausePlayback()
    }

    override fun onStop() {
        super.onStop()
        service.stopPlayback()
    }

    override fun onSeekTo(pos: Long) {
        super.onSeekTo(pos)
        // The seek position is put under EXTRA_SEEK_VALUE, reusing the Intent-based seek path, and
        // narrowed from Long to Int with toInt().
        service.seekToFromIntent(Intent().apply {
            putExtra(PlaybackService.EXTRA_SEEK_VALUE, pos.toInt())
        })
    }

}
