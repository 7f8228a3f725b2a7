/*
 * Shows a three-column grid of recommended presents that pages in as the user scrolls and can be
 * pulled to refresh. onCreate wires the views to RecommendViewModel: the swipe layout and the
 * scroll listener trigger loads, and LiveData observers drive the refresh spinner, the bottom
 * loading view and the adapter contents. Each feeds emission carries the page number it came from,
 * and page 0 replaces the list while any later page is appended.
 */
package com.cydalin.android.activities.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.cydalin.android.R
import com.cydalin.android.activities.feed.FeedListActivity
import com.cydalin.android.activities.visibleOrGone
import com.cydalin.android.data.model.Present
import com.cydalin.android.helper.EndlessRecyclerViewScrollListener
import com.cydalin.android.helper.GridItemDecoration
import com.cydalin.android.helper.Utils
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.activity_search_recommend.*

@AndroidEntryPoint
class RecommendActivity : Hilt_RecommendActivity() {

    private val viewModel: RecommendViewModel by viewModels()

    private var mAdapter: RecommendAdapter? = null

    companion object {
        fun start(context: Context) {
            Intent(context, RecommendActivity::class.java).also {
                context.startActivity(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_recommend)
        left.setOnClickListener {
            onBackPressed()
        }
        tvSearch.setOnClickListener {
            SearchActivity.start(this)
        }

        // Tapping a cover opens the feed list for that present's id.
        mAdapter = RecommendAdapter().also {
            it.callbacks = object : RecommendAdapter.Callbacks {
                override fun onClickPresent(present: Present) {
                    FeedListActivity.startForPresent(
                        this@RecommendActivity,
                        present.id
                    )
                }
            }
        }
        // Three columns with a 1dp gap between cells.
        rvList.layoutManager = GridLayoutManager(this, 3)
        rvList.addItemDecoration(GridItemDecoration(Utils.dpToPx(1)))
        rvList.adapter = mAdapter
        // Calls loadMore as the list nears its end; the view model ignores the call while a
        // request is running or after an empty page.
        rvList.addOnScrollListener(object : EndlessRecyclerViewScrollListener() {
            override fun onLoadMore() {
                viewModel.loadMore()
            }
        })

        val orangeTint = ContextCompat.getColor(this, R.color.orange)
        srlLayout.let {
            it.setColorSchemeColors(orangeTint)
            it.setOnRefreshListener { viewModel.load(true) }
            // The first load is queued on the layout rather than run here, so it starts once the
            // layout has been attached.
            it.post { viewModel.load(false) }
        }

        viewModel.loading.observe(this) {
            srlLayout.isRefreshing = it
        }
        viewModel.loadingMore.observe(this) {
            loadingBottom.visibleOrGone(it)
        }
        // first is the page the list came from: 0 means a fresh or refreshed list that replaces
        // the adapter contents, and anything else is a following page added to the end.
        viewModel.feeds.observe(this) {
            if (it.first == 0) {
                mAdapter?.swap(it.second)
            } else {
                mAdapter?.addMore(it.second)
            }
        }
    }
}
