/*
 * Toggles a bookmark in the profile and reports each change to tracking.
 */
package ch.nzz.vamp.data.domain

import ch.nzz.vamp.data.repository.ProfileManager
import ch.nzz.vamp.tracking.TrackingManager

class BookmarkService(
    private val profileManager: ProfileManager,
    private val trackingManager: TrackingManager
) : BookmarkManager {

    /**
     * Returns the new state: true after adding, false after removing; the profile is updated
     * before tracking is told.
     */
    override suspend fun toggleBookmark(id: String): Boolean {
        return if (profileManager.isBookmarked(id)) {
            profileManager.removeBookmark(id)
            trackingManager.removeBookmark(id, "", false)
            false
        } else {
            profileManager.addBookmark(id)
            trackingManager.addBookmark(id, "", false)
            true
        }
    }
}
