/*
 * Shows image files as thumbnails and tracks which one is chosen as the cover. Files are appended
 * through swap or add, and the row at selected gets a gradient frame and a 0.9 scale. A tap moves
 * selected, then notifies the old and new rows with PAYLOAD_SELECTED so they only animate their
 * scale instead of fully rebinding. The callback gets the chosen file on each tap and whenever the
 * selected row is fully bound.
 */
package com.cydalin.android.activities.upload.processing

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.signature.ObjectKey
import com.cydalin.android.GlideApp
import com.cydalin.android.R
import com.cydalin.android.activities.createView
import java.io.File
import kotlinx.android.synthetic.main.item_video_cover_new.view.*

class CoverVideoAdapter(
    val callback: VideoProcessingCallback?
) : RecyclerView.Adapter<CoverVideoAdapter.CoverVideoHolder>() {

    private val files = mutableListOf<File>()
    // Index into files of the chosen cover; it starts at 0, so the first row is reported as
    // selected without any tap.
    var selected = 0
    
    fun isEmpty(): Boolean = files.isEmpty()

    // Appends rather than clears, then redraws every row, so a second call keeps the earlier files
    // ahead of the new ones.
    fun swap(newFiles: Array<File>) {
        this.files.addAll(newFiles)
        notifyDataSetChanged()
    }

    fun add(file: File) {
        this.files.add(file)
        notifyItemInserted(itemCount - 1)
    }

    fun getItem(position: Int) = files[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CoverVideoHolder(parent.createView(R.layout.item_video_cover_new))

    override fun onBindViewHolder(holder: CoverVideoHolder, position: Int) = holder.bind(getItem(position))

    // An empty payload list falls back to the full bind; a selection payload only updates frame
    // and scale, so Glide does not reload the image.
    override fun onBindViewHolder(holder: CoverVideoHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty())
            super.onBindViewHolder(holder, position, payloads)
        else {
            payloads.forEach { payload ->
                when (payload) {
                    PAYLOAD_SELECTED -> holder.bindSelect()
                }
            }
        }
    }

    override fun getItemCount() = files.size

    inner class CoverVideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(file: File) {
            val placeHolder = ColorDrawable(ContextCompat.getColor(itemView.context, R.color.gray))

            // The cache key includes path and modification time, so a new frame written under a
            // reused name such as 1.jpg is not served stale from Glide's cache.
            GlideApp.with(itemView)
                .load(file)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(placeHolder)
                .error(placeHolder)
                .signature(ObjectKey(file.absolutePath + file.lastModified()))
                .into(itemView.ivThumbnail)


            val position = adapterPosition
            val scaleFrame = scaleFrame(position == selected)

            // Each full bind of the selected row reports it again, so onCoverSelected can fire
            // more than once for the same file.
            if (position == selected)
                callback?.onCoverSelected(getItem(selected))

            // Initial binding applies the scale directly, without animation
            itemView.ivThumbnail.scaleX = scaleFrame
            itemView.ivThumbnail.scaleY = scaleFrame
            itemView.ivThumbnail.setOnClickListener {
                if (adapterPosition != selected) {
                    val oldSelected = selected
                    selected = adapterPosition
                    // Both rows get the payload, so the old one grows back to 1 and the new one
                    // shrinks to 0.9 through the animated path.
                    notifyItemChanged(oldSelected, PAYLOAD_SELECTED)
                    notifyItemChanged(selected, PAYLOAD_SELECTED)
                    callback?.onCoverSelected(getItem(selected))
                }
            }
        }

        fun bindSelect() {
            val position = adapterPosition
            val scaleFrame = scaleFrame(position == selected)

            scaleView(itemView.ivThumbnail, scaleFrame)
        }

        /**
         * Also sets the frame background: gradient with 0.9 when selected, transparent with 1
         * otherwise.
         */
        private fun scaleFrame(selected: Boolean) : Float {
            return if (selected) {
                itemView.frame.setBackgroundResource(R.drawable.drawable_gradient_orangle)
                SELECTED_SCALE
            } else {
                itemView.frame.setBackgroundColor(Color.TRANSPARENT)
                UNSELECTED_SCALE
            }
        }

        private fun scaleView(view: View, scale: Float) {
            // No animation runs when the view already has the target scale.
            if (view.scaleX != scale || view.scaleY != scale) {
                val animationTime =
                    view.context.resources.getInteger(android.R.integer.config_shortAnimTime)
                view.animate()
                    .scaleX(scale)
                    .scaleY(scale)
                    .setDuration(animationTime.toLong())
                    .start()
            }
        }
    }

    companion object {
        const val PAYLOAD_SELECTED = "payload_selected"

        private const val SELECTED_SCALE = 0.9F
        private const val UNSELECTED_SCALE = 1F
    }
}
