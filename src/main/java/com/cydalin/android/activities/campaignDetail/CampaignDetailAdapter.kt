/*
 * Feeds a RecyclerView with an optional campaign header at position 0, followed by a list of
 * presents. swapHeader, swapItems and addMoreItems change the stored data and redraw the whole
 * list. notifyLikeChanged and notifyFollowChange send payloads instead, so the payload overload of
 * onBindViewHolder refreshes only the likes or the follow state. Every item lookup goes through
 * safePosition, which shifts positions by one while a header exists.
 */
package com.cydalin.android.activities.campaignDetail

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cydalin.android.R
import com.cydalin.android.activities.createView
import com.cydalin.android.activities.feed.FeedAdapter
import com.cydalin.android.activities.feed.FeedViewHolder
import com.cydalin.android.data.model.Campaign
import com.cydalin.android.data.model.Present

class CampaignDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_CAMPAIGN = 0
        const val TYPE_PRESENT = 1
        const val PAYLOAD_LIKE = "payload_like"
        const val PAYLOAD_FOLLOW = "payload_follow"
    }

    private var callback: CampaignDetailCallback? = null
    private val feeds: MutableList<Present> = mutableListOf() // Data
    var campaign: Campaign? = null // Header
        private set

    /**
     * The callback is handed to view holders when they are created, so it should be set before the
     * list first lays out; holders created earlier keep the old value.
     */
    fun setCallback(cb: CampaignDetailCallback) {
        callback = cb
    }

    // CampaignDetailCallback
    interface CampaignDetailCallback : FeedAdapter.PresentCallback {

        // Campaign header

        fun onBackClick()

        fun onCampaignCoverClick(url: String?, iv: View)

        fun onFollowClicked(campaign: Campaign)

        fun onCreateVideo()
    }

    /**
     * Adding a header shifts every item down by one, so the whole list is redrawn rather than a
     * single insert being notified.
     */
    fun swapHeader(campaign: Campaign) {
        this.campaign = campaign
        notifyDataSetChanged()
    }

    fun swapItems(items: List<Present>) {
        feeds.clear()
        feeds.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Items are appended as given, with no de-duplication, and the whole list is redrawn.
     */
    fun addMoreItems(items: List<Present>) {
        this.feeds.addAll(items)
        notifyDataSetChanged()
    }

    fun getFeeds(): List<Present> = feeds

    /**
     * Every feed whose id matches is updated, not only the first. For example, with a header and a
     * match at index 2, adapter position 3 is notified.
     */
    fun notifyLikeChanged(feedId: String, likeNumber: Int) {
        feeds.forEachIndexed { index, feed ->
            if (feed.id == feedId) {
                feed.likes = likeNumber

                // The header, when present, occupies adapter position 0
                val adapterPosition = if (campaign != null) index + 1 else index
                notifyItemChanged(adapterPosition, PAYLOAD_LIKE)
            }
        }
    }

    fun notifyFollowChange() {
        if (campaign != null) {
            notifyItemChanged(0, PAYLOAD_FOLLOW)
        }
    }

    // Check if header is not null to migrate position
    fun safePosition(position: Int): Int {
        return if (campaign != null) {
            position - 1
        } else {
            position
        }
    }

    private fun getItem(position: Int): Present {
        return feeds[safePosition(position)]
    }

    /*===========================================RecyclerView.Adapter===========================================*/

    override fun getItemViewType(position: Int): Int {
        return if (position == 0 && campaign != null) {
            TYPE_CAMPAIGN
        } else {
            TYPE_PRESENT
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_CAMPAIGN -> CampaignDetailViewHolder(parent.createView(R.layout.view_campaign_info), callback)
            TYPE_PRESENT -> FeedViewHolder(parent.createView(R.layout.item_feed_new), callback)
            else -> throw IllegalArgumentException("Invalid view type $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CampaignDetailViewHolder -> {
                holder.bind(campaign)
            }
            is FeedViewHolder -> {
                holder.bind(getItem(position))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // With no payloads, the base class falls back to the full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            when (holder) {
                is FeedViewHolder -> {
                    if (payloads.contains(PAYLOAD_LIKE)) {
                        holder.bindLikes(getItem(position))
                    }
                }
                is CampaignDetailViewHolder -> {
                    if (payloads.contains(PAYLOAD_FOLLOW)) {
                        // PAYLOAD_FOLLOW is only posted by notifyFollowChange when campaign is
                        // non-null, and swapHeader accepts only non-null campaigns.
                        holder.bindFollowing(campaign!!)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // The header adds one row, so two presents plus a campaign give a count of 3.
        return feeds.size + (if (campaign != null) 1 else 0)
    }
}
