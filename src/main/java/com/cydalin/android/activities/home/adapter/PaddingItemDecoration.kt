package com.cydalin.android.activities.home.adapter

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cydalin.android.R

/**
 * The gaps of a horizontal carousel: a small gap on both sides of every item, and a wider one
 * before the first item and after the last.
 */
class PaddingItemDecoration(resources: Resources) : RecyclerView.ItemDecoration() {

    private val gap = resources.getDimensionPixelOffset(R.dimen.padding_tiny)
    private val edge = resources.getDimensionPixelOffset(R.dimen.padding)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        outRect.left = if (position == 0) edge else gap
        outRect.right = if (position == last) edge else gap
    }
}
