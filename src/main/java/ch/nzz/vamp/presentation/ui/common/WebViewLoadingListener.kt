/*
 * Callbacks for page load completion, loaded article metadata and tracking header injection.
 */
package ch.nzz.vamp.presentation.ui.common

import ch.nzz.vamp.audio.Track

interface WebViewLoadingListener {
    fun onLoadingCompleted()
    fun metadataLoaded(articleId: String?, track: Track?, sharingUrl: String?, channel: String?, nzzPath: String?)
    fun injectTrackingHeader()
}
