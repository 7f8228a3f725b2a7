package com.cydalin.android.helper

import android.widget.AbsListView

abstract class EndlessListViewScrollListener : AbsListView.OnScrollListener {

    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private val visibleThreshold = 5


    override fun onScroll(view: AbsListView, firstVisibleItem: Int,
                          visibleItemCount: Int, totalItemCount: Int) {
        // An empty list never triggers a load.
        if (totalItemCount == 0) {
            return
        }
        // With 50 items and 10 visible, this fires once firstVisibleItem reaches 35. It fires on
        // every scroll callback in that range, so onLoadMore must tolerate repeated calls.
        if (totalItemCount - visibleItemCount <= firstVisibleItem + visibleThreshold) {
            onLoadMore()
        }
    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}

    abstract fun onLoadMore()
}
