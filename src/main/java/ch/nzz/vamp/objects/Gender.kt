/*
 * Gender with one-letter ids; UNKNOWN's id is empty.
 */
package ch.nzz.vamp.objects

enum class Gender(val id: String) {
    UNKNOWN(""),
    MALE("m"),
    FEMALE("f")
}
