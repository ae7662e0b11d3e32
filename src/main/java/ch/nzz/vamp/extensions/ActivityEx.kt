/*
 * Activity helpers: one closes the current screen and relaunches MainActivity as the root of a
 * fresh task. The other shows the semi-disruptive overlay dialog unless that overlay is already
 * the topmost fragment.
 */
package ch.nzz.vamp.extensions

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import ch.nzz.vamp.MainActivity
import ch.nzz.vamp.data.model.SemiDisruptiveOverlay
import ch.nzz.vamp.views.SemiDisruptiveOverlayFragment

fun AppCompatActivity.restartApp() {
    finish()
    val restartIntent = Intent(applicationContext, MainActivity::class.java)
    restartIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    startActivity(restartIntent)
}

fun AppCompatActivity.showSemiDisruptiveOverlay(semiDisruptiveOverlay: SemiDisruptiveOverlay) {
    // With no fragments the tag is null, so the overlay shows; a matching top tag prevents
    // stacking a duplicate.
    if (SemiDisruptiveOverlayFragment.TAG != supportFragmentManager.fragments.lastOrNull()?.tag)
        SemiDisruptiveOverlayFragment.newInstance(semiDisruptiveOverlay).show(supportFragmentManager, SemiDisruptiveOverlayFragment.TAG)
}
