/*
 * Adapter that shows a profile header row followed by a list of presents, with the header present
 * only once a user has been set. swapHeader and swapItems replace the header and feed data, while
 * the notifyBlock, notifyUnblock and notifyFollow methods refresh just the header through string
 * payloads instead of rebinding it fully. Every row position goes through safePosition, so feed
 * indexes shift down by one whenever the header exists. Feed rows bind through FeedViewHolder and
 * the header through ProfileViewHolder, both sharing the ProfileViewModel passed in.
 */
package com.cydalin.android.activities.profileNew

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cydalin.android.R
import com.cydalin.android.activities.createView
import com.cydalin.android.activities.feed.FeedAdapter
import com.cydalin.android.activities.feed.FeedViewHolder
import com.cydalin.android.data.model.Present
import com.cydalin.android.data.model.User

class ProfileAdapter(private val viewModel: ProfileViewModel) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * A non-null user both enables the header at position 0 and shifts every feed row by one.
     */
    var user: User? = null
        private set
    private var callback: ProfileNewCallback? = null
    private val feedItems: MutableList<Present> = ArrayList()

    /**
     * Exposes the same backing list, so later swaps show through to readers.
     */
    val feeds: List<Present>
        get() = feedItems

    interface ProfileNewCallback : FeedAdapter.PresentCallback {
        fun onFollowClicked(user: User)
        fun onAvatarClicked(imageUrl: String?, view: View)
    }

    fun setCallback(cb: ProfileNewCallback) {
        callback = cb
    }

    fun swapHeader(user: User) {
        this.user = user
        notifyDataSetChanged()
    }

    fun swapItems(items: List<Present>) {
        // The old size is taken before clearing so the removal range matches the rows shown; five
        // old items with a header remove positions 1 through 5.
        val shown = feedItems.size
        feedItems.clear()
        feedItems.addAll(items)

        // An empty feed with a header removes the rows shown before and rebinds the header's
        // no-video state through a payload, instead of a full refresh.
        if (feedItems.size == 0 && user != null) {
            notifyItemRangeRemoved(1, shown)
            notifyItemChanged(0, PAYLOAD_NOVIDEO)
        } else {
            notifyDataSetChanged()
        }
    }

    fun addMoreItems(items: List<Present>) {
        feedItems.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * The feed is emptied and refreshed first, then the header's blocked flag is set and rebound
     * by payload; without a user only the feed is cleared.
     */
    fun notifyBlock() {
        feedItems.clear()
        notifyDataSetChanged()

        user?.let {
            it.myBlocked = true
            notifyItemChanged(0, PAYLOAD_BLOCK)
        }
    }

    fun notifyUnblock() {
        user?.let {
            it.myBlocked = false
            notifyItemChanged(0, PAYLOAD_BLOCK)
        }
    }

    fun notifyFollow() {
        notifyItemChanged(0, PAYLOAD_FOLLOW)
    }

    /**
     * With a header, adapter position 3 maps to feed index 2; without one, positions pass through
     * unchanged.
     */
    fun safePosition(position: Int): Int {
        return if (user != null) position - 1 else position
    }

    private fun getItem(position: Int): Present {
        return feedItems[safePosition(position)]
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0 && user != null) TYPE_USER else TYPE_PRESENT
    }

    /**
     * Feed holders receive the callback only when created, so setCallback must run before they are
     * built, while the header receives it on every bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_USER -> ProfileViewHolder(
                parent.createView(R.layout.view_profile),
                viewModel
            )
            TYPE_PRESENT -> FeedViewHolder(
                parent.createView(R.layout.item_feed_new), callback
            )
            else -> throw IllegalArgumentException("Invalid view type $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ProfileViewHolder -> holder.bind(
                user!!,
                viewModel.userId,
                callback
            )
            is FeedViewHolder -> holder.bind(getItem(position))
        }
    }

    /**
     * RecyclerView can merge several payloads into one list, so each is checked on its own; an
     * empty list falls back to a full bind, and payloads for feed rows are ignored.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            if (holder is ProfileViewHolder) {
                if (payloads.contains(PAYLOAD_FOLLOW)) {
                    holder.changeFollowState(user!!)
                }

                if (payloads.contains(PAYLOAD_BLOCK)) {
                    holder.setupBlockedText(user!!)
                }

                if (payloads.contains(PAYLOAD_NOVIDEO)) {
                    holder.showNoVideoBlock(user, viewModel.userId)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // The header adds one row, so an empty feed with a user still shows a single item.
        return feedItems.size + if (user != null) 1 else 0
    }

    companion object {
        const val TYPE_USER = 0
        const val TYPE_PRESENT = 1

        private const val PAYLOAD_FOLLOW = "payload_follow"
        private const val PAYLOAD_NOVIDEO = "payload_novideo"
        private const val PAYLOAD_BLOCK = "payload_block"
        private const val PAYLOAD_LIKE = "payload_like"
    }
}
