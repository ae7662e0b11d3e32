/*
 * Formats a Date as a second-precision timestamp with a numeric zone offset such as +0100.
 */
package ch.nzz.vamp.utils

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@SuppressLint("SimpleDateFormat")
fun Date.getCurrentUTCTimeZoneDate(): String {

    // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)
    return simpleDateFormat.format(this)
}
