/*
 * Runs as a Runnable that hands a parsed Metadata to a JSBridge host. It reports the page id, an
 * optional Track, the full URL, the channel and the path, and then asks the host to inject the
 * tracking header.
 */
package ch.nzz.vamp.presentation.ui.webview

import ch.nzz.vamp.audio.Track

class MetadataDispatcher(
    private val host: JSBridge.Host?,
    private val metadata: Metadata
) : Runnable {

    override fun run() {
        host?.metadataLoaded(
            metadata.nzzId,
            // A track is only built when the page provides an audio URL
            if (metadata.audioUrl == null)
                null
            else
                Track(
                    description = metadata.title,
                    imageUrl = metadata.image?.url,
                    soundUrl = metadata.audioUrl,
                    podcast = false,
                    componentId = metadata.nzzId,
                    componentName = metadata.title,
                    componentUrl = metadata.audioUrl
                ),
            metadata.fullUrl,
            metadata.channel,
            metadata.nzzPath
        )
        // This call runs only after metadataLoaded. When host is null, both calls are skipped and
        // run does nothing.
        host?.injectTrackingHeader()
    }
}
