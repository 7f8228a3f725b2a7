/*
 * Renders one home-list row: a title, an "all" link and a horizontal carousel of campaigns, each
 * bound by a ContestViewHolder. The constructor sets up the inner RecyclerView once with a
 * horizontal layout and padding. bind fills the whole row, while update refills only the carousel.
 */
package com.cydalin.android.activities.home.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.cydalin.android.R
import com.cydalin.android.activities.createView
import com.cydalin.android.activities.visible
import com.cydalin.android.activities.campaignList.CampaignListActivity
import com.cydalin.android.data.model.Campaign

class ContestItemViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Kept private so the anonymous adapter type stays visible here and swap can be called from
     * bind and update.
     */
    private val contestAdapter = object : RecyclerView.Adapter<ContestViewHolder>() {
        private val items = mutableListOf<Campaign>()

        // Copies the elements into items, so later edits to the caller's list only show after the
        // next swap, and then redraws every row; an empty list gives an empty carousel.
        fun swap(newItems: List<Campaign>) {
            items.clear()
            items.addAll(newItems)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ContestViewHolder {
            return ContestViewHolder(parent.createView(R.layout.item_campaign))
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: ContestViewHolder, position: Int) {
            holder.bind(items[position])
        }
    }

    /**
     * When the outer list uses a staggered grid, this row spans all columns; with other layout
     * params the safe cast yields null and nothing changes.
     */
    init {
        (view.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.isFullSpan = true

        val paddingItemDecoration = PaddingItemDecoration(view.resources)
        view.findViewById<RecyclerView>(R.id.rvCarousel)!!.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = contestAdapter
            removeItemDecoration(paddingItemDecoration)
            addItemDecoration(paddingItemDecoration)
        }

        // Attach the snap helper only if none is attached yet
        if (view.findViewById<RecyclerView>(R.id.rvCarousel)!!.onFlingListener == null) {
            StartSnapHelper().attachToRecyclerView(view.findViewById<RecyclerView>(R.id.rvCarousel))
        }
    }

    fun bind(item: ContestItem) {
        // title is a string resource id, so setText looks the text up in resources.
        view.findViewById<TextView>(R.id.tvTitle)!!.setText(item.title)
        val tvAll = view.findViewById<TextView>(R.id.tvAll)!!;
        tvAll.visible()
        tvAll.setOnClickListener {
           // The "all" link always opens the campaign list with TYPE_LIVE.
           CampaignListActivity.start(tvAll.context, CampaignListActivity.TYPE_LIVE)
        }
        contestAdapter.swap(item.contests)
    }

    /**
     * Leaves the title and the all-link listener as the last bind set them.
     */
    fun update(items: List<Campaign>) {
        contestAdapter.swap(items)
    }
}
