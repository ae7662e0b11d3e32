/*
 * Shows the nullable playlist as rows of track images in a RecyclerView, with an overlay on every
 * row except the current track.
 */
package ch.nzz.vamp.audio

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ch.nzz.vamp.R

class PlaylistAdapter(var playlist: List<Track>?, var currentTrack: Track?) : RecyclerView.Adapter<ImageViewHolder>() {
    /**
     * A null playlist gives zero rows, so onBindViewHolder is not called.
     */
    override fun getItemCount() = playlist?.size ?: 0

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        playlist?.let {
            holder.draweeView.setImageURI(it[position].imageUrl)
            // Track is a data class, so any track with equal field values counts as current, not
            // only the same instance.
            holder.overlay.visibility = if(currentTrack == it[position]) View.GONE else View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_playlist, parent, false)
        return ImageViewHolder(view)
    }
}
