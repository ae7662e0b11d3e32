/*
 * A broadcast receiver whose onReceive does nothing with any intent it is given.
 */
package ch.nzz.vamp.audio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class RemoteControlReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
    }
}
