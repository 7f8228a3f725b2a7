/*
 * Holds the list of Present items shown in a RecyclerView and hands each one to a FeedViewHolder
 * inflated from item_feed_new. swap replaces the whole list while addMore appends to it, and both
 * redraw every row. The callback has to be set before rows are created, because onCreateViewHolder
 * passes it into each new holder.
 */
package com.cydalin.android.activities.feed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cydalin.android.R
import com.cydalin.android.data.model.Present

class FeedAdapter : RecyclerView.Adapter<FeedViewHolder>() {

    private var callback: PresentCallback? = null
    private val feeds: MutableList<Present> = mutableListOf()

    fun setCallback(cb: PresentCallback) {
        callback = cb
    }

    fun swap(items: List<Present>) {
        this.feeds.clear()
        this.feeds.addAll(items)
        notifyDataSetChanged()
    }

    fun addMore(items: List<Present>) {
        this.feeds.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Throws if position is outside 0 until getItemCount().
     */
    fun getItem(position: Int) = feeds[position]

    /**
     * Returns the backing list itself, so later swap or addMore calls change what a caller holds.
     */
    fun getDatas(): List<Present> = feeds

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedViewHolder {
        return FeedViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_feed_new,
                parent,
                false
            ), callback
        )
    }

    override fun getItemCount(): Int {
        return feeds.size
    }

    override fun onBindViewHolder(holder: FeedViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    interface PresentCallback{
        fun onViewVideo(position: Int)
    }
}
