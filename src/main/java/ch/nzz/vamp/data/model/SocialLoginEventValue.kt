/*
 * Login kinds; entries are lowercase, so name yields normal or google.
 */
package ch.nzz.vamp.data.model

@Suppress("EnumEntryName")
enum class SocialLoginEventValue {
    normal,
    google
}
