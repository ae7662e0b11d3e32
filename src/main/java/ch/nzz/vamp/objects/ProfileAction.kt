/*
 * Five profile actions: bookmarks, recently, recommendation, settings and logout.
 */
package ch.nzz.vamp.objects

enum class ProfileAction {
    BOOKMARKS,
    RECENTLY,
    RECOMMENDATION,
    SETTINGS,
    LOGOUT
}
