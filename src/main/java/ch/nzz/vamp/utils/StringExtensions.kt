/*
 * Hashes the string's UTF-8 bytes with MD5, giving 32 lowercase hex characters.
 */
package ch.nzz.vamp.utils

import java.security.MessageDigest

fun String.getMd5(): String {
    return MessageDigest
        .getInstance("MD5")
        .digest(this.toByteArray())
        .joinToString("") { "%02x".format(it) }
}
