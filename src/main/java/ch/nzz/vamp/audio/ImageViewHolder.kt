/*
 * Holds one playlist row's image and overlay views, looked up once when the holder is created.
 */
package ch.nzz.vamp.audio

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ch.nzz.vamp.R
import com.facebook.drawee.view.SimpleDraweeView

class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val draweeView = itemView.findViewById<SimpleDraweeView>(R.id.image)
    /**
     * PlaylistAdapter shows this over every row except the current track.
     */
    val overlay = itemView.findViewById<View>(R.id.overlay)
}
