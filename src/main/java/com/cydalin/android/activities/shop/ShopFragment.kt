/*
 * Shows the shop's product categories in a three-column grid that can be pulled to refresh and
 * that loads further pages while scrolling. Refresh and scroll events go to ShopViewModel, and the
 * fragment observes its LiveData. loading drives the pull-to-refresh spinner, loadingMore drives
 * the bottom progress bar, message becomes a toast, and categories fills the adapter. Each
 * categories value carries the page index it belongs to, and that index decides whether the
 * adapter list is replaced or extended.
 */
package com.cydalin.android.activities.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cydalin.android.R
import com.cydalin.android.activities.infoToast
import com.cydalin.android.activities.takeColor
import com.cydalin.android.activities.visibleOrGone
import com.cydalin.android.helper.EndlessRecyclerViewScrollListener
import com.cydalin.android.helper.GridItemDecoration
import com.cydalin.android.widget.FanfareHorizontalProgressBar
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ShopFragment : Hilt_ShopFragment() {
    private val viewModel by viewModels<ShopViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_notifications, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val shopAdapter = ShopAdapter()

        // Pulling down restarts paging from page 0 in the view model.
        requireView().findViewById<SwipeRefreshLayout>(R.id.srlLayout)!!.apply {
            setColorSchemeColors(
                    context?.takeColor(R.color.orange)!!,
                    context?.takeColor(R.color.blue_400)!!,
                    context?.takeColor(R.color.black)!!
            )

            setOnRefreshListener {
                viewModel.refreshProductCategories()
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rvList)!!.apply {
            adapter = shopAdapter

            layoutManager = GridLayoutManager(context, 3).apply {
                // The header spans all three columns, so it gets a row of its own. Each category
                // takes one column, so categories fill the grid three to a row.
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return when (shopAdapter.getItemViewType(position)) {
                            ShopAdapter.HEADER -> 3
                            ShopAdapter.ITEM -> 1
                            else -> -1
                        }
                    }
                }
            }
            addItemDecoration(GridItemDecoration(resources.getDimensionPixelOffset(R.dimen.decoration_2dp)))
            // Asks for the next page while scrolling. The view model ignores the request while a
            // load is running or after an empty page came back.
            addOnScrollListener(object : EndlessRecyclerViewScrollListener() {
                override fun onLoadMore() {
                    viewModel.getMoreProductCategories()
                }
            })
        }

        viewModel.loading.observe(viewLifecycleOwner, {
            requireView().findViewById<SwipeRefreshLayout>(R.id.srlLayout)!!.isRefreshing = it
        })

        viewModel.loadingMore.observe(viewLifecycleOwner, {
            requireView().findViewById<FanfareHorizontalProgressBar>(R.id.loadingBottom)!!.visibleOrGone(it)
        })

        viewModel.categories.observe(viewLifecycleOwner, {
            // Page 0 replaces the whole list, for example after a refresh.
            if (it.first == 0)
                shopAdapter.categories = it.second
            else if (shopAdapter.categories.isEmpty()) {
                // A new view only has the last cached page, so paging restarts from page 0.
                viewModel.refreshProductCategories()
            } else {
                // Later pages are appended in place. This bypasses the categories setter, so the
                // adapter has to be told to redraw here.
                shopAdapter.categories.addAll(it.second)
                shopAdapter.notifyDataSetChanged()
            }
        })

        viewModel.message.observe(viewLifecycleOwner, {
            context?.infoToast(it)
        })
    }
}
