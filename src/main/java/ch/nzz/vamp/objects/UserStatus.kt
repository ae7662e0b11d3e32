/*
 * User status values; ANONYMOUS carries the text value anonymous.
 */
package ch.nzz.vamp.objects

enum class UserStatus(val value: String) {
    ANONYMOUS("anonymous")
}
