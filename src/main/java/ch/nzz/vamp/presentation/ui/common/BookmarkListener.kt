package ch.nzz.vamp.presentation.ui.common

/**
 * listener interface for bookmark changes
 */
interface BookmarkListener {
    fun onBookmarkAdded(id: String)
    fun onBookmarkRemoved(id: String)
    /**
     * Carries no id, unlike the two callbacks above.
     */
    fun onBookmarkAnonymous()
}
