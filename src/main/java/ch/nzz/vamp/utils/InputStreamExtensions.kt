package ch.nzz.vamp.utils

import java.io.IOException
import java.io.InputStream

fun inputStreamToString(stream: InputStream): String? {
    var result: String? = null
    try {
        val size = stream.available()
        val buffer = ByteArray(size)
        stream.read(buffer, 0, size)
        result = String(buffer, Charsets.UTF_8)
    } catch (ex: IOException) {
    }
    return result
}
