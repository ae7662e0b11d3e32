/*
 * Callback that receives a new path string through onNewUri.
 */
package ch.nzz.vamp.presentation.ui.common

interface UpdateURIListener {
    fun onNewUri(newPath: String)
}
