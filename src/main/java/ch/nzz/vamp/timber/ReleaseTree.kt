/*
 * Reports any attached throwable to Crashlytics, then writes the message to Logcat. Debug messages
 * are dropped, assert messages go through Log.wtf, and every other priority goes through
 * Log.println.
 */
package ch.nzz.vamp.timber

import android.annotation.SuppressLint
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

@SuppressLint("LogNotTimber")
class ReleaseTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, throwable: Throwable?) {
        throwable?.let {
            FirebaseCrashlytics.getInstance().recordException(it)
        }
        when (priority) {
            Log.DEBUG -> Unit
            Log.ASSERT -> Log.wtf(tag, message)
            else -> Log.println(priority, tag, message)
        }
    }
}
