package ch.nzz.vamp.utils

import java.io.IOException
import java.io.InputStream

fun InputStream.inputStreamToString(): String? {
    var result: String? = null
    try {
        val size = available()
        val buffer = ByteArray(size)
        read(buffer, 0, size)
        result = String(buffer, Charsets.UTF_8)
    } catch (ex: IOException) {
    }
    return result
}
