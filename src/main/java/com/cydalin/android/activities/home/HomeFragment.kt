/*
 * Shows a two-column staggered grid of home content and connects its scrolling and pull-to-refresh
 * gestures to HomeViewModel. onViewCreated builds a fresh HomeAdapter and list setup each time the
 * view is created, then posts the first load and starts observing the view model's LiveData.
 * Scrolling near the end asks the view model for the next page, and a pull asks it to reload from
 * page 0. onResume lets the view model check whether the login state has changed. Observed feed
 * pairs either replace the adapter's feed or are appended to it, depending on the page number they
 * carry.
 */
package com.cydalin.android.activities.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cydalin.android.R
import com.cydalin.android.activities.takeColor
import com.cydalin.android.activities.visibleOrGone
import com.cydalin.android.activities.home.adapter.HomeAdapter
import com.cydalin.android.helper.EndlessStaggeredScrollListener
import com.cydalin.android.widget.EqualGapItemDecoration
import com.cydalin.android.widget.FanfareHorizontalProgressBar
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment() {
        private val viewModel: HomeViewModel by viewModels()
        /**
         * Kept as a fragment field, so it outlives a destroyed view. A non-null value when
         * onViewCreated runs again shows that the view is being rebuilt.
         */
        private var homeAdapter: HomeAdapter? = null

        override fun onCreateView(
                inflater: LayoutInflater,
                container: ViewGroup?,
                savedInstanceState: Bundle?): View {
                return inflater.inflate(R.layout.fragment_home, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
                super.onViewCreated(view, savedInstanceState)
                // True when state was saved or a previous view already had an adapter. Either way
                // the adapter created next starts empty, so the load has to restart paging.
                val recreated = savedInstanceState != null || homeAdapter != null
                homeAdapter = HomeAdapter(requireContext())
                requireView().findViewById<RecyclerView>(R.id.rvList)!!.apply {
                        layoutManager =
                                StaggeredGridLayoutManager(
                                        2, StaggeredGridLayoutManager.VERTICAL)
                        adapter = homeAdapter
                        // The decoration gets the same span count of 2 as the layout manager, with
                        // padding_tiny as the gap.
                        addItemDecoration(
                                EqualGapItemDecoration(
                                        2,
                                        resources.getDimensionPixelOffset(R.dimen.padding_tiny)))
                        // onLoadMore may fire many times while scrolling. HomeViewModel.loadMore
                        // ignores the calls that arrive while a load is running or after paging
                        // has ended.
                        addOnScrollListener(
                                object : EndlessStaggeredScrollListener() {
                                        override fun onLoadMore() {
                                                viewModel.loadMore()
                                        }
                                })
                }
                requireView().findViewById<SwipeRefreshLayout>(R.id.srlLayout)!!.run {
                        setColorSchemeColors(
                                context?.takeColor(R.color.orange)!!,
                                context?.takeColor(R.color.blue_400)!!,
                                context?.takeColor(R.color.black)!!)
                        // A pull resets the view model's paging to page 0 and refetches campaigns,
                        // categories and the feed.
                        setOnRefreshListener { viewModel.load(true) }
                        // Posted to the view's message queue so the first load runs after this
                        // setup finishes; a recreated view starts paging again from the first
                        // page, since its new adapter holds none of the earlier pages.
                        post { viewModel.load(recreated) }
                }
                observeViewModel()
        }

        private fun observeViewModel() {
                // Adds bottom space equal to peek_height_console while the flag is true, and
                // removes it otherwise.
                viewModel.paddingHome.observe(viewLifecycleOwner) {
                        val bottomPadding =
                                if (it) resources.getDimensionPixelOffset(R.dimen.peek_height_console)
                                else 0
                        requireView().findViewById<LinearLayout>(R.id.llHome)!!.apply {
                                setPadding(0, 0, 0, bottomPadding)
                        }
                }
                viewModel.loading.observe(viewLifecycleOwner) {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.srlLayout)?.apply {
                                isRefreshing = it
                        }
                }
                viewModel.loadingMore.observe(viewLifecycleOwner) {
                        requireView().findViewById<FanfareHorizontalProgressBar>(R.id.loadingBottom)
                                ?.apply { visibleOrGone(it) }
                }
                viewModel.campaigns.observe(viewLifecycleOwner) { homeAdapter?.setContests(it) }
                viewModel.categories.observe(viewLifecycleOwner) { homeAdapter?.setCategories(it) }
                viewModel.feeds.observe(viewLifecycleOwner) {
                        // Page 0 replaces the feed, as after a refresh or a login change, and
                        // pages 1 and up are appended. For example, pages 0, 1 and 2 arriving in
                        // order leave the items of all three, while a later page 0 drops them all
                        // for its own items.
                        if (it.first == 0) homeAdapter?.swapFeed(it.second)
                        else homeAdapter?.addMoreFeed(it.second)
                }
        }

        override fun onResume() {
                super.onResume()
                // Lets the view model restart the feed if the login state changed since it last
                // checked.
                viewModel.onResume()
        }
}
