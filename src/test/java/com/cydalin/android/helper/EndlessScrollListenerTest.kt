/*
 * Drives EndlessRecyclerViewScrollListener and EndlessStaggeredScrollListener by calling
 * onScrolled by hand on a RecyclerView laid out at a chosen position, and counts onLoadMore calls.
 * Each case first lays the list out at the top, where no load may happen, then at the last row,
 * where exactly one must.
 */
package com.cydalin.android.helper

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.cydalin.android.AppHostRunner
import org.robolectric.RuntimeEnvironment

@RunWith(AppHostRunner::class)
class EndlessScrollListenerTest {

    /** 30 rows of 100 px in a 1000 px list: 10 (or 20 over two spans) are visible at a time. */
    private fun list(lm: RecyclerView.LayoutManager) = RecyclerView(RuntimeEnvironment.getApplication()).apply {
        layoutManager = lm
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(parent.context).apply {
                    // Fixed 100 px rows make the visible range known in advance: ten rows fill the
                    // 1000 px height.
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100)
                }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = 30
        }
    }

    private fun RecyclerView.layoutAt(position: Int) {
        // scrollToPosition only records the target, so the explicit measure and layout make the
        // list place its rows before onScrolled reads them.
        scrollToPosition(position)
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 1000)
    }

    @Test
    fun loadsMoreOnlyNearTheEndAlsoWhenReversed() {
        // A reversed layout with stackFromEnd flips which direction leads to the end, so the sign
        // of the scroll delta flips too.
        for (reversed in listOf(false, true)) {
            var loads = 0
            val listener = object : EndlessRecyclerViewScrollListener() {
                override fun onLoadMore() { loads++ }
            }
            val rv = list(LinearLayoutManager(RuntimeEnvironment.getApplication()).apply {
                reverseLayout = reversed
                stackFromEnd = reversed
            })
            // At row 0, rows 0 to 9 of 30 are visible, far from the end, so a dy of 0 must not
            // trigger a load.
            rv.layoutAt(0)
            listener.onScrolled(rv, 0, 0)
            assertEquals(0, loads)
            // At row 29, rows 20 to 29 are visible, so the last item is on screen.
            rv.layoutAt(29)
            // When reversed, moving toward the end is dy -100 instead of 100.
            listener.onScrolled(rv, 0, if (reversed) -100 else 100)
            assertEquals(1, loads)
        }
    }

    @Test
    fun staggeredLoadsMoreNearTheEnd() {
        var loads = 0
        val listener = object : EndlessStaggeredScrollListener() {
            override fun onLoadMore() { loads++ }
        }
        // Two spans put rows side by side, so 20 are visible and the last item is still on screen
        // after laying out at 29.
        val rv = list(StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL))
        rv.layoutAt(0)
        listener.onScrolled(rv, 0, 0)
        assertEquals(0, loads)
        rv.layoutAt(29)
        listener.onScrolled(rv, 0, 100)
        assertEquals(1, loads)
    }
}
