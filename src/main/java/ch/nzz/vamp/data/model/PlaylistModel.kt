/*
 * Holds a playlist's tracks and a mutable current track value.
 */
package ch.nzz.vamp.data.model

import ch.nzz.vamp.presentation.ui.webview.TrackInfo

class PlaylistModel(
    val tracks: List<TrackInfo>,
    var currentTrack: Int
)
