package ch.nzz.vamp.data.domain

import ch.nzz.vamp.data.model.NavigationTree

/**
 * Loads the navigation tree ("Baum") of the app.
 */
interface BaumManager {
    suspend fun loadBaum(): NavigationTree
}
