/*
 * Callback that is asked to show a context menu described by a Spec.
 */
package ch.nzz.vamp.presentation.ui.common

import ch.nzz.vamp.presentation.ui.webview.Spec

/**
 * listener interface
 */

interface ContextMenuListener {
    fun onShowContextMenu(spec: Spec)
}
