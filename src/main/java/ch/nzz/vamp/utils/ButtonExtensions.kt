/*
 * Sets a button's text to a string whose last character is drawn as an icon, or to plain text when
 * the drawable can't be loaded.
 */
package ch.nzz.vamp.utils

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.widget.Button
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

fun Button.setIcon(@DrawableRes iconRes: Int, @StringRes textRes: Int, @StringRes fallbackTextRes: Int? = null) {
    val drawable = ContextCompat.getDrawable(context, iconRes)
    if (drawable != null) {
        // An ImageSpan draws nothing sensible without bounds; the intrinsic size shows the icon at
        // its natural size.
        drawable.bounds = Rect(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val image = ImageSpan(drawable, ImageSpan.ALIGN_BASELINE)
        val sb = SpannableString(context.getString(textRes))
        // The span replaces only the final character, so the text string must be non-empty and
        // should end with a placeholder; an empty string gives start -1.
        sb.setSpan(image, sb.length - 1, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        text = sb
    } else {
        // With no fallback given, the same textRes is shown without the icon.
        text = context.getString(fallbackTextRes ?: textRes)
    }
}
