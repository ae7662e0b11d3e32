package ch.nzz.vamp.data.domain

/**
 * Bookmarks of the logged-in reader.
 */
interface BookmarkManager {
    /**
     * Adds the article to the bookmarks, or removes it when it is bookmarked already.
     *
     * @return true if the article is bookmarked afterwards.
     */
    suspend fun toggleBookmark(id: String): Boolean
}
