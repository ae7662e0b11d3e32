/*
 * Logs MediaPlayer errors via Timber and returns true, marking them handled so the completion
 * listener is not called.
 */
package ch.nzz.vamp.audio

import android.media.MediaPlayer
import timber.log.Timber

object ErrorListener : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        Timber.e("MediaPlayer error $what")
        return true
    }
}
