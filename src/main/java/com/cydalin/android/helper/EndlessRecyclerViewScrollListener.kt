package com.cydalin.android.helper

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * For a LinearLayoutManager (GridLayoutManager too), reversed or not: positions, not pixels, are
 * compared, so a reversed list loads more when its highest positions come into view.
 */
abstract class EndlessRecyclerViewScrollListener : RecyclerView.OnScrollListener() {

    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private val visibleThreshold = 5

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val totalItemCount = layoutManager.itemCount
        // An empty list never triggers a load.
        if (totalItemCount == 0) {
            return
        }
        // Like EndlessListViewScrollListener, it fires on every scroll callback near the end, so
        // onLoadMore must tolerate repeated calls.
        if (layoutManager.findLastVisibleItemPosition() + 1 + visibleThreshold >= totalItemCount) {
            onLoadMore()
        }
    }

    abstract fun onLoadMore()
}
