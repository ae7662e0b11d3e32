/*
 * Reads the whole stream as UTF-8 text, returning null when reading throws IOException.
 */
package ch.nzz.vamp.utils

import java.io.IOException
import java.io.InputStream

fun inputStreamToString(stream: InputStream): String? {
    var result: String? = null
    try {
        result = String(stream.readBytes(), Charsets.UTF_8)
    } catch (ex: IOException) {
    }
    return result
}
