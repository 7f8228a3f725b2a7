/*
 * Shows a pull-to-refresh, endlessly scrolling list of brands, driven by a LikeViewModel scoped to
 * the host activity. Row callbacks send follow toggles to the view model and open the brand detail
 * screen. Scrolling asks for more pages and a swipe asks for a refresh. Observers then route the
 * view model's LiveData to the adapter, the refresh spinner, the bottom progress bar, an error
 * toast and single-row follow updates. Each brands value is a pair whose first element says
 * whether it is a fresh page or one to append.
 */
package com.cydalin.android.activities.users

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cydalin.android.R
import com.cydalin.android.activities.brandDetail.BrandDetailActivity
import com.cydalin.android.activities.adapter.FanfareBrandAdapter
import com.cydalin.android.activities.errorToast
import com.cydalin.android.activities.takeColor
import com.cydalin.android.data.model.Brand
import com.cydalin.android.data.result.EventObserver
import com.cydalin.android.helper.EndlessRecyclerViewScrollListener
import com.cydalin.android.widget.FanfareHorizontalProgressBar
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BrandLikeFragment : Hilt_BrandLikeFragment() {

    /**
     * Scoped to the activity, so loaded pages outlive this fragment's view and a recreated view
     * sees the last value at once.
     */
    private val viewModel: LikeViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pull_refresh_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = FanfareBrandAdapter()

        adapter.callbacks = object : FanfareBrandAdapter.Callbacks {
            override fun onFanClicked(brand: Brand) {
                viewModel.clickFanBrand(brand)
            }

            override fun onBrandClicked(brand: Brand) {
                BrandDetailActivity.startById(activity, brand.id)
            }
        }

        // The inflated layout must contain a RecyclerView with android.R.id.list, or the !! throws
        // here.
        requireView().findViewById<RecyclerView>(android.R.id.list)!!.layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(android.R.id.list)!!.adapter = adapter
        requireView().findViewById<RecyclerView>(android.R.id.list)!!
                .addOnScrollListener(object : EndlessRecyclerViewScrollListener() {
                    override fun onLoadMore() {
                        viewModel.fetchMoreBrand()
                    }
                })

        val progressColor = context!!.takeColor(R.color.orange)
        requireView().findViewById<SwipeRefreshLayout>(R.id.srlLayout)!!.setColorSchemeColors(progressColor)
        requireView().findViewById<SwipeRefreshLayout>(R.id.srlLayout)!!.setOnRefreshListener {
            viewModel.refreshBrand()
        }
        // Posted so the first fetch runs after the layout is attached; each new view triggers this
        // fetch again, from the first page when a later page is kept from a previous view.
        requireView().findViewById<SwipeRefreshLayout>(R.id.srlLayout)!!.post {
            // For example, with no value yet or first == 0 the initial fetch runs, while a kept
            // value of (2, list) triggers refreshBrand instead.
            if ((viewModel.brands.value?.first ?: 0) == 0) viewModel.fetchBrands() else viewModel.refreshBrand()
        }

        // A first value of 0 means a fresh page, anything else is appended once this view has
        // shown a first page
        var hasFirstPage = false
        // When the view is recreated, the replayed last value may be an appended page such as (2,
        // list). It is dropped until a (0, list) value has filled the adapter, so a page never
        // lands after nothing.
        viewModel.brands.observe(viewLifecycleOwner, Observer {
            if (it.first == 0) {
                adapter.swap(it.second)
                hasFirstPage = true
            } else if (hasFirstPage) {
                adapter.addMore(it.second)
            }
        })

        // This spinner also reflects the initial fetch, not only swipe refreshes.
        viewModel.loadingBrand.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<SwipeRefreshLayout>(R.id.srlLayout)!!.isRefreshing = it
        })

        viewModel.loadingMoreBrand.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<FanfareHorizontalProgressBar>(R.id.loadingBottom)!!.visibility = if (it) View.VISIBLE else View.GONE
        })

        // If the fragment has no context at that moment, the message is dropped rather than shown.
        viewModel.errorLoadBrand.observe(viewLifecycleOwner, Observer { message ->
            context?.let { ctx -> ctx.errorToast(message) }
        })

        // Completes a follow toggle started from onFanClicked by updating the matching row in the
        // adapter.
        viewModel.eventBrandFanChanged.observe(viewLifecycleOwner, EventObserver { brand ->
            adapter.notifyFanChanged(brand)
        })
    }
}
