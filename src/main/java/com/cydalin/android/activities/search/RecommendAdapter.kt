/*
 * Binds Present items to grid cells that show a video cover and a duration label, and reports
 * cover taps through Callbacks. When a Present has no duration yet, the holder reads it from the
 * video on an IO thread and hands it to notifyDuration on the main thread. The maps index lets
 * that result find the item's current position by id, write it into the model and rebind only the
 * label through a payload. The index is rebuilt after every swap and addMore, so it matches the
 * list the adapter holds.
 */
package com.cydalin.android.activities.search

import android.media.MediaMetadataRetriever
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.cydalin.android.GlideApp
import com.cydalin.android.R
import com.cydalin.android.activities.adapter.BaseRecyclerAdapter
import com.cydalin.android.data.model.Present
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import java.util.Locale

class RecommendAdapter : BaseRecyclerAdapter<RecommendAdapter.RecommendViewHolder, Present>() {

    /**
     * Marker passed to notifyItemChanged so that a rebind updates only the duration text without
     * reloading the cover.
     */
    private val PAYLOAD_DURATION = "payload_duration"

    // Present id -> adapter position
    private val maps = HashMap<String, Int>()

    var callbacks: Callbacks? = null

    /**
     * Looks the item up by id rather than keeping a holder or a position, because by the time the
     * result arrives the holder may be showing another item. If the list was swapped and the id is
     * gone, the result is dropped.
     */
    internal fun notifyDuration(item: Present, duration: Long) {
        if (maps.containsKey(item.id)) {
            val position = maps[item.id]!!
            val p = getItem(position) as Present
            p.duration = duration
            notifyItemChanged(position, PAYLOAD_DURATION)
        }
    }

    override fun swap(newDatas: MutableList<Present>) {
        super.swap(newDatas)
        maps.clear()
        // With duplicate ids, the last position wins.
        for (i in 0 until itemCount)
            maps[(getItem(i) as Present).id] = i
    }

    /**
     * Rescans every item, not just the new ones, so the index covers the whole list after
     * appending.
     */
    override fun addMore(moreDatas: MutableList<Present>) {
        super.addMore(moreDatas)
        for (i in 0 until itemCount)
            maps[(getItem(i) as Present).id] = i
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RecommendViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_recommend, parent, false)
    )

    override fun onBindViewHolder(holder: RecommendViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * An empty payload list means a full bind; otherwise only the duration label is refreshed from
     * the value stored in the model.
     */
    override fun onBindViewHolder(holder: RecommendViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            for (payload in payloads)
                if (payload === PAYLOAD_DURATION) {
                    val item = getItem(position) as Present
                    holder.bindDuration(item.duration)
                }
        }
    }

    inner class RecommendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.findViewById<AppCompatImageView>(R.id.ivVideoCover)!!.setOnClickListener {
                // The position is NO_POSITION while the item is being removed or a layout is
                // pending, so the tap is ignored then.
                if (adapterPosition != RecyclerView.NO_POSITION)
                    callbacks?.onClickPresent(getItem(adapterPosition) as Present)
            }
        }

        fun bind(item: Present?) {
            GlideApp
                .with(itemView)
                .load(item!!.video.cover)
                .placeholder(R.drawable.place_holder)
                .error(R.drawable.place_holder)
                .centerCrop()
                .into(itemView.findViewById<AppCompatImageView>(R.id.ivVideoCover)!!)

            // A duration of 0 means it is not known yet; it is then read from the video.
            if (item.duration != 0L)
                bindDuration(item.duration)
            else getDuration(item)
        }

        fun bindDuration(duration: Long) {
            itemView.findViewById<AppCompatTextView>(R.id.tvDuration)!!.text = convertMillieToHMmSs(duration)
        }

        /**
         * Reads the duration from the remote video, with empty request headers. The retriever is
         * released if setDataSource throws, and again after extraction whether or not parsing
         * succeeds. On any error the stack trace is printed and duration stays 0, so the next bind
         * of this item tries again.
         */
        private fun getDuration(item: Present) {
            Observable
                .just(item.video.url)
                .map {
                    val retriever = MediaMetadataRetriever()
                    try {
                        retriever.setDataSource(it, HashMap())
                    } catch (e: Exception) {
                        retriever.release()
                        throw e
                    }
                    retriever
                }
                .map {
                    try {
                        it.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong()
                    } finally {
                        it.release()
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        notifyDuration(item, it)
                    },
                    {
                        it.printStackTrace()
                    }
                )
        }

        /**
         * Formats milliseconds as mm:ss, or as HH:mm:ss from one hour up. For example, 3723000 ms
         * gives 3723 s, so hour 1, minute 2 and second 3, giving "01:02:03", while 83000 ms gives
         * "01:23". Hours wrap at 24.
         */
        private fun convertMillieToHMmSs(millie: Long): String {
            val seconds = (millie / 1000)
            val second = seconds % 60
            val minute = seconds / 60 % 60
            val hour = seconds / (60 * 60) % 24
            return if (hour > 0)
                String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second)
            else
                String.format(Locale.getDefault(), "%02d:%02d", minute, second)
        }
    }

    interface Callbacks {
        fun onClickPresent(present: Present)
    }
}
