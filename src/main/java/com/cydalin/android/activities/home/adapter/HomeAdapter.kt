/*
 * Builds one mixed list for a RecyclerView on the home screen: a contest section, a category
 * section, a trending header entry and then the feed of Present items at the tail. The two section
 * setters insert or update entries at fixed front positions, while swapFeed and addMoreFeed manage
 * the tail through feedCount, which must match the number of Present entries at the end of items.
 * getItemViewType maps each entry's runtime class to a view type, onCreateViewHolder picks the
 * matching holder, and payload binds let section updates refresh an existing holder instead of
 * rebinding it fully. Feed holders call back into onViewVideo, which gathers the tail entries and
 * opens the full-screen activity at the tapped index.
 */
package com.cydalin.android.activities.home.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cydalin.android.R
import com.cydalin.android.activities.createView
import com.cydalin.android.activities.feed.FeedAdapter
import com.cydalin.android.activities.feed.FeedViewHolder
import com.cydalin.android.activities.fullScreen.FeedFullScreenActivity
import com.cydalin.android.data.model.Campaign
import com.cydalin.android.data.model.Category
import com.cydalin.android.data.model.Present

/**
 * Implements PresentCallback so it can pass itself to every FeedViewHolder it creates.
 */
class HomeAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    FeedAdapter.PresentCallback {

    companion object {
        private const val TYPE_CONTEST = 1
        private const val TYPE_CATEGORY = 2
        private const val TYPE_TRENDING_HEADER = 3
        private const val TYPE_TRENDING = 4

        private const val PAYLOAD_CONTEST_UPDATE = "contest_update"
        private const val PAYLOAD_CATEGORY_UPDATE = "category_update"
    }

    /**
     * Holds entries of different classes, and the class of each entry alone decides its view type.
     */
    private val items = ArrayList<Any>()
    /**
     * Count of Present entries at the end of items; itemCount minus this gives the index where the
     * feed starts.
     */
    private var feedCount = 0

    fun setContests(data: List<Campaign>) {
        // getItem returns null on an empty list, so the first call inserts at 0. For example, with
        // items [header], this gives [contest, header].
        if (getItem(0) !is ContestItem) {
            items.add(0, ContestItem(R.string.home_campaigns, data))
            notifyDataSetChanged()
        } else {
            val contest = getItem(0) as ContestItem
            contest.contests = data
            items[0] = contest
            // The payload sends the bind to the payload overload, which only calls update on the
            // existing holder.
            notifyItemChanged(0, PAYLOAD_CONTEST_UPDATE)
        }
    }

    fun setCategories(data: List<Category>) {
        // Categories go right after the contest entry, or to the front if there is none yet; a
        // later setContests inserts at 0 ahead of them, so the order stays contest, category.
        val position = if (getItem(0) is ContestItem) 1 else 0

        if (getItem(position) !is CategoryItem) {
            items.add(position, CategoryItem(R.string.home_categories, data))
            notifyDataSetChanged()
        } else {
            val category = getItem(position) as CategoryItem
            category.categories = data
            items[position] = category
            notifyItemChanged(position, PAYLOAD_CATEGORY_UPDATE)
        }
    }

    fun swapFeed(data: List<Present>) {
        if (feedCount == 0) {
            // The string resource id doubles as the header entry; any Int in the list is treated
            // as the header. An earlier empty feed already left one.
            if (R.string.home_trending !in items) items.add(R.string.home_trending)
            items.addAll(data)
        } else {
            // Feed items sit at the end of the list; drop the old ones before adding the new ones
            val startPosition = itemCount - feedCount
            // Removes from the end downward so the indices still to be removed stay valid.
            // Example: 7 items with feedCount 4 gives startPosition 3 and removes indices 6, 5, 4,
            // 3.
            for (i in itemCount - 1 downTo startPosition) {
                items.removeAt(i)
            }
            items.addAll(data)
        }

        // An empty feed sets this to 0, so the next swapFeed takes the first branch again.
        feedCount = data.size
        notifyDataSetChanged()
    }

    override fun onViewVideo(position: Int) {
        // Turns an adapter position into an index in videos: with the feed starting at 3, a tap at
        // position 5 gives index 2.
        val startPosition = itemCount - feedCount
        val realPosition = position - startPosition
        val videos = arrayListOf<Present>()
        for (i in startPosition until itemCount) {
            val item = getItem(i)
            if (item is Present) videos.add(item)
        }

        FeedFullScreenActivity.start(context, videos, realPosition)
    }

    /**
     * Appends after the current tail and grows feedCount; unlike swapFeed, it never adds the
     * header entry.
     */
    fun addMoreFeed(data: List<Present>) {
        items.addAll(data)
        feedCount += data.size
        notifyDataSetChanged()
    }

    /**
     * Returns null instead of throwing when out of range; the setters rely on this when items is
     * empty.
     */
    private fun getItem(position: Int) = if (validPosition(position)) items[position] else null

    private fun validPosition(position: Int) = position >= 0 && itemCount > position

    /**
     * An out-of-range position yields null from getItem, which falls to the else branch and
     * throws.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is ContestItem -> TYPE_CONTEST
            is CategoryItem -> TYPE_CATEGORY
            is Int -> TYPE_TRENDING_HEADER
            is Present -> TYPE_TRENDING
            else -> throw IllegalArgumentException("invalid position $position")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_CONTEST -> ContestItemViewHolder(parent.createView(R.layout.item_home))
            TYPE_CATEGORY -> CategoryItemViewHolder(parent.createView(R.layout.item_home))
            TYPE_TRENDING_HEADER -> TrendingHeaderViewHolder(parent.createView(R.layout.item_header))
            TYPE_TRENDING -> FeedViewHolder(parent.createView(R.layout.item_feed_new), this)
            else -> throw IllegalArgumentException("invalid view type $viewType")
        }
    }

    override fun getItemCount() = items.size

    /**
     * The casts hold only because each holder type was created from the view type of the entry at
     * the same position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ContestItemViewHolder -> holder.bind(getItem(position) as ContestItem)
            is CategoryItemViewHolder -> holder.bind(getItem(position) as CategoryItem)
            is TrendingHeaderViewHolder -> holder.bind()
            is FeedViewHolder -> holder.bind(getItem(position) as Present)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payload, the base class runs the full two-argument bind.
        if (payloads.isNullOrEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            when {
                // Contest is checked first, so if one payload list holds both keys, only the
                // contest holder is updated.
                payloads.contains(PAYLOAD_CONTEST_UPDATE) -> {
                    val item = getItem(position) as ContestItem
                    if (holder is ContestItemViewHolder) holder.update(item.contests)
                }
                payloads.contains(PAYLOAD_CATEGORY_UPDATE) -> {
                    val item = getItem(position) as CategoryItem
                    if (holder is CategoryItemViewHolder) holder.update(item.categories)
                }
            }
        }
    }

}
