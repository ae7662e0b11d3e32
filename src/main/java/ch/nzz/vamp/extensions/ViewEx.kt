/*
 * View helpers: a coroutine-based throttle that drops calls while a previous one is still running
 * or cooling down, and a click listener built on it. The file also tints radio buttons and
 * switches according to their checked state.
 */
package ch.nzz.vamp.extensions

import android.content.res.ColorStateList
import android.view.View
import android.widget.RadioButton
import android.widget.Switch
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import ch.nzz.vamp.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun <T> throttleFirst(
    throttleMillis: Long = 300L,
    coroutineScope: CoroutineScope,
    destinationFunction: (T) -> Unit
): (T) -> Unit {
    // Each returned lambda keeps its own job, so separate wrappers throttle independently; calls
    // arriving while the job is active are dropped, not queued.
    var throttleJob: Job? = null
    return { parameter: T ->
        if (throttleJob == null || throttleJob?.isCompleted == true) {
            throttleJob = coroutineScope.launch {
                destinationFunction(parameter)
                // The delay keeps the job active after the call: with 1000 ms, a click at 0 runs,
                // one at 500 is ignored, and one at 1100 runs if the handler returned quickly.
                delay(throttleMillis)
            }
        }
    }
}

fun View.setSafeClickListener(scope: CoroutineScope, onClick: ((View) -> Unit)) {
    // Clicks within one second of an accepted click are ignored, and the handler runs inside the
    // given scope.
    setOnClickListener(throttleFirst(1000, scope, onClick))
}

fun RadioButton.updateColors(colorResourceId: Int) {
    val activatedColor = ContextCompat.getColor(context, colorResourceId)
    val deactivatedColor = ContextCompat.getColor(context, R.color.switch_thumb_inactive)

    // A negative attribute means not checked; this order matches the colors array below, unchecked
    // first.
    val states = arrayOf(
        intArrayOf(-android.R.attr.state_checked),
        intArrayOf(android.R.attr.state_checked)
    )
    val colors = intArrayOf(deactivatedColor, activatedColor)
    buttonTintList = ColorStateList(states, colors)
}

fun Switch.updateColors(colorResourceId: Int) {
    val activatedColor = ContextCompat.getColor(context, colorResourceId)
    val deactivatedColorThumb = ContextCompat.getColor(context, R.color.switch_thumb_inactive)
    val deactivatedColorTrack = ContextCompat.getColor(context, R.color.switch_track_inactive)

    val states = arrayOf(
        intArrayOf(-android.R.attr.state_checked),
        intArrayOf(android.R.attr.state_checked)
    )
    val colorsThumb = intArrayOf(deactivatedColorThumb, activatedColor)
    val colorsTrack = intArrayOf(deactivatedColorTrack, activatedColor)

    // Thumb and track share the active color but use separate inactive colors.
    val wrappedThumbDrawable = DrawableCompat.wrap(thumbDrawable)
    DrawableCompat.setTintList(wrappedThumbDrawable, ColorStateList(states, colorsThumb))
    val wrappedTrackDrawable = DrawableCompat.wrap(trackDrawable)
    DrawableCompat.setTintList(wrappedTrackDrawable, ColorStateList(states, colorsTrack))
}
