/*
 * Callback contract for asking a host to open bookmarks by id.
 */
package ch.nzz.vamp.views

interface BookmarksListOpener {

    fun openBookmarks(id: String)
}
