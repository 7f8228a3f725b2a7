/*
 * Feeds a RecyclerView with an optional brand header at position 0, followed by a list of
 * presents. While a brand is set, every adapter position is one more than its index in feeds, so
 * the item count, view types and item lookup all check brand for null. Whole-list changes redraw
 * everything, while follow, fan and like changes pass a payload string to notifyItemChanged so the
 * partial bind refreshes only that part of the row. setCallback should run before holders are
 * created, because each holder receives the callback in its constructor.
 */
package com.cydalin.android.activities.brandDetail

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cydalin.android.R
import com.cydalin.android.activities.createView
import com.cydalin.android.activities.feed.FeedAdapter
import com.cydalin.android.activities.feed.FeedViewHolder
import com.cydalin.android.data.model.Brand
import com.cydalin.android.data.model.Present

import timber.log.Timber

class BrandDetailNewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface BrandDetailCallback : FeedAdapter.PresentCallback {
        fun onFollowClicked(brand: Brand)
        fun onPreviewImage(imageUrl: String?, view: View)
    }

    companion object {
        /**
         * These payload tags are matched with contains in the three-argument bind; follow and fan
         * apply only to the header, like only to feed rows.
         */
        const val PAYLOAD_FOLLOW = "payload_follow"
        const val PAYLOAD_LIKE = "payload_like"
        const val PAYLOAD_FAN = "payload_fan"
        const val TYPE_BRAND = 0
        const val TYPE_PRESENT = 1
    }

    private var callback: BrandDetailCallback? = null

    fun setCallback(cb: BrandDetailCallback) {
        this.callback = cb
    }

    private val feeds = mutableListOf<Present>()
    private var brand: Brand? = null

    fun swapHeader(brand: Brand) {
        this.brand = brand
        notifyDataSetChanged()
    }

    fun swapItems(items: List<Present>) {
        feeds.clear()
        feeds.addAll(items)
        notifyDataSetChanged()
    }

    fun addMoreItems(items: List<Present>) {
        feeds.addAll(items)
        notifyDataSetChanged()
    }

    fun getFeeds(): List<Present> = feeds
    /**
     * Maps an adapter position to a feeds index: with a header, position 3 gives feeds[2]; without
     * one, the position is unchanged. Position 0 with a header gives -1.
     */
    fun safePosition(position: Int) = if (brand != null) position - 1 else position
    fun notifyChangeFollowing() {
        Timber.i("notifyChangeFollowing ${brand?.isFollowing}")
        // The header row exists only while brand is non-null; the rebind reads the follow state
        // from that same object.
        brand?.run {
            notifyItemChanged(0, PAYLOAD_FOLLOW)
        }

    }

    fun notifyFanChanged(brandId: String, fanNumber: Int) {
        // The brand is changed in place, and only when the id matches, so a count for another
        // brand is ignored.
        brand?.takeIf { it.id == brandId }?.run {
            followerNum = fanNumber
            notifyItemChanged(0, PAYLOAD_FAN)
        }
    }

    fun notifyLikeChanged(feedId: String, likeNumber: Int) {
        // Every present with a matching id is updated and notified, so duplicates each refresh;
        // index 2 becomes position 3 with a header.
        feeds.forEachIndexed { index, present ->
            if (present.id == feedId) {
                present.likes = likeNumber
                // Adapter positions are shifted by one when the brand header is shown
                notifyItemChanged(index + if (brand != null) 1 else 0, PAYLOAD_LIKE)
            }
        }
    }

    private fun getItem(position: Int) = feeds.get(safePosition(position))

    override fun getItemViewType(position: Int): Int = if (position == 0 && brand != null) TYPE_BRAND else TYPE_PRESENT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_BRAND -> BrandDetailViewHolder(
                parent.createView(R.layout.item_brand_detail),
                callback
            )
            TYPE_PRESENT -> FeedViewHolder(parent.createView(R.layout.item_feed_new), callback)
            else -> throw IllegalArgumentException("Invalid view type $viewType")
        }

    }

    override fun getItemCount(): Int = feeds.size + if (brand != null) 1 else 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BrandDetailViewHolder) {
            // Header holders come only from TYPE_BRAND, which getItemViewType returns only while
            // brand is non-null.
            holder.bind(brand!!)
        } else if (holder is FeedViewHolder) {
            holder.bind(getItem(position))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full rebind, which super forwards to the two-argument
        // overload.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        if (holder is BrandDetailViewHolder) {
            // Several payloads can arrive together in one list, so each tag is checked on its own.
            if (payloads.contains(BrandDetailNewAdapter.PAYLOAD_FOLLOW)) {
                holder.bindFollowing(brand!!)
            }
            if (payloads.contains(BrandDetailNewAdapter.PAYLOAD_FAN)) {
                holder.bindFanNumber(brand!!)
            }
        } else if (holder is FeedViewHolder) {
            if (payloads.contains(BrandDetailNewAdapter.PAYLOAD_LIKE)) {
                holder.bindLikes(getItem(position))
            }
        }

    }


}
