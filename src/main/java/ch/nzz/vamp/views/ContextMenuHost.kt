package ch.nzz.vamp.views

import ch.nzz.vamp.presentation.ui.webview.JSBridge
import ch.nzz.vamp.presentation.ui.webview.Spec

/**
 * Generic host for providing a context menu to a flow
 */
interface ContextMenuHost {

    /**
     * currentUrl may be null. The listener belongs to the requested menu.
     */
    fun showContextMenu(currentUrl: String?, spec: Spec, listener: JSBridge.ContextMenuListener)
}
