/*
 * Shows the brand results page of the search screen, using the same SearchViewModel instance as
 * the host activity. Results arrive through the brands LiveData as a pair. A first value of 0
 * replaces the list, and any other value appends to it. Scrolling near the end asks the view model
 * for more brands. Fan taps go to the view model, which sends back fan-change events to redraw the
 * affected rows.
 */
package com.cydalin.android.activities.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cydalin.android.R
import com.cydalin.android.activities.adapter.FanfareBrandAdapter
import com.cydalin.android.activities.brandDetail.BrandDetailActivity
import com.cydalin.android.activities.visibleOrGone
import com.cydalin.android.data.model.Brand
import com.cydalin.android.data.result.EventObserver
import com.cydalin.android.helper.EndlessRecyclerViewScrollListener
import com.cydalin.android.widget.FanfareHorizontalProgressBar
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SearchBrandFragment : Hilt_SearchBrandFragment() {

    /**
     * Scoped to the activity, so the query and tab state set by SearchActivity are visible here.
     */
    private val viewModel by activityViewModels<SearchViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = FanfareBrandAdapter()
        adapter.callbacks = (object : FanfareBrandAdapter.Callbacks {
            override fun onFanClicked(brand: Brand) {
                // The adapter is not changed here; the row updates only when eventFanBrandChanged
                // fires.
                viewModel.onFanBrand(brand)
            }

            override fun onBrandClicked(brand: Brand) {
                BrandDetailActivity.startById(context, brand.id)
            }
        })
        requireView().findViewById<RecyclerView>(R.id.rvList)!!.apply {
            this.adapter = adapter
            layoutManager = LinearLayoutManager(this.context)
            setHasFixedSize(true)
            // onLoadMore only asks the view model for the next batch, and the new items arrive
            // later through the brands observer.
            addOnScrollListener(object : EndlessRecyclerViewScrollListener() {
                override fun onLoadMore() {
                    viewModel.onLoadMoreBrand()
                }
            })
        }
        // Shows the bottom progress bar only while more brands are loading.
        viewModel.loadingMoreBrand.observe(viewLifecycleOwner) {
            requireView().findViewById<FanfareHorizontalProgressBar>(R.id.loadingBottom)!!.visibleOrGone(it)
        }
        viewModel.brands.observe(viewLifecycleOwner) {
            // For example, a new query that yields (0, list) swaps out the old results, while a
            // later (2, list) from paging adds to them.
            if (it.first == 0) {
                adapter.swap(it.second)
            } else {
                adapter.addMore(it.second)
            }
        }
        viewModel.eventFanBrandChanged.observe(viewLifecycleOwner, EventObserver {
            adapter.notifyFanChanged(it)
        })
    }
}
