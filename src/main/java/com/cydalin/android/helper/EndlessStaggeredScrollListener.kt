/*
 * Calls onLoadMore on each scroll callback while the highest visible position across all spans is
 * within five items of the end.
 */
package com.cydalin.android.helper

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * EndlessRecyclerViewScrollListener for a StaggeredGridLayoutManager: the last visible position is
 * the highest one over all spans.
 */
abstract class EndlessStaggeredScrollListener : RecyclerView.OnScrollListener() {

    private val visibleThreshold = 5

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager as? StaggeredGridLayoutManager ?: return
        val totalItemCount = layoutManager.itemCount
        // An empty list never loads.
        if (totalItemCount == 0) {
            return
        }
        // null lets the manager allocate the per-span array. Example: 20 items with spans ending
        // at 13 and 14 give 14+1+5=20, which is at least 20, so it loads.
        val lastVisible = layoutManager.findLastVisibleItemPositions(null).maxOrNull() ?: return
        if (lastVisible + 1 + visibleThreshold >= totalItemCount) {
            onLoadMore()
        }
    }

    abstract fun onLoadMore()
}
