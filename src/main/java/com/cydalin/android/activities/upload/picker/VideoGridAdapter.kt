/*
 * Binds video files to grid cells showing a thumbnail, the last-modified time and the duration,
 * and forwards taps to a callback set by the owner.
 */
package com.cydalin.android.activities.upload.picker

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cydalin.android.R
import com.cydalin.android.data.model.VideoFile
import com.cydalin.android.view.SquareImageView
import java.io.File
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import timber.log.Timber

class VideoGridAdapter : RecyclerView.Adapter<VideoGridAdapter.VideoGridViewHolder>() {
    /**
     * Replacing the list redraws every cell, with no item-level diffing.
     */
    var items: List<VideoFile> = arrayListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var callback: VideoGridCallback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoGridViewHolder {
        return VideoGridViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_video_picker, parent, false)
        )
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: VideoGridViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class VideoGridViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: VideoFile) {
            // Glide loads a bitmap from the local file at item.path and shows the placeholder
            // until it is ready.
            Glide.with(itemView)
                .asBitmap()
                .load(Uri.fromFile(File(item.path)))
                .placeholder(R.drawable.place_holder)
                .into(itemView.findViewById<SquareImageView>(R.id.ivVideoThumbnail)!!)

            Timber.d("Last modified: ${item.modified}")
            SimpleDateFormat("MM/dd/yyyy HH:mm:ss").apply {
                itemView.findViewById<TextView>(R.id.tvDate)!!.text = this.format(item.modified)
            }

            //Convert millis to minute and seconds
            val min = item.videoDuration / 60000
            // Worked example for 125000 ms: min = 2, sec = 125 % 60 = 5, giving the text "2:05".
            // Minutes are not wrapped into hours, so 3725000 ms shows "62:05".
            val formatter = DecimalFormat("00")
            val sec = (item.videoDuration / 1000) % 60
            itemView.findViewById<TextView>(R.id.tvDuration)!!.text = "$min:${formatter.format(sec)}"

            // Taps on the cell do nothing until callback is set.
            itemView.findViewById<RelativeLayout>(R.id.rlVideo)!!.setOnClickListener {
                callback?.onPickVideo(item)
            }
        }
    }
}
