package com.cydalin.android.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Equal gaps of gapPx between the columns of a staggered grid and at its two side edges, and gapPx
 * below each item. Full-span items (headers) get no gap.
 */
class EqualGapItemDecoration(private val spanCount: Int, private val gapPx: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val lp = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams ?: return
        if (lp.isFullSpan) {
            return
        }
        val column = lp.spanIndex
        outRect.left = gapPx - column * gapPx / spanCount
        outRect.right = (column + 1) * gapPx / spanCount
        outRect.bottom = gapPx
    }
}
