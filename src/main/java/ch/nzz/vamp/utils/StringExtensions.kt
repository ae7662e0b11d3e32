package ch.nzz.vamp.utils

import java.security.MessageDigest

val String.md5: String
    get() {
        return MessageDigest
            .getInstance("MD5")
            .digest(this.toByteArray())
            .joinToString("") { "%02x".format(it) }
    }
