/*
 * Lists categories from the activity-scoped CategoryViewModel, with pull-to-refresh and loading of
 * further pages on scroll. A tap either returns the category to the caller as a result or opens
 * FeedListActivity for it, depending on viewModel.isView. Observers map the view model's
 * categories, isLoading and isLoadingMore values onto the adapter, the swipe spinner and the
 * bottom progress bar.
 */
package com.cydalin.android.activities.category

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cydalin.android.R
import com.cydalin.android.activities.feed.FeedListActivity
import com.cydalin.android.activities.visibleOrGone
import com.cydalin.android.data.model.Category
import com.cydalin.android.helper.EndlessRecyclerViewScrollListener
import com.cydalin.android.widget.FanfareHorizontalProgressBar
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class CategoryFragment: Hilt_CategoryFragment() {

    private lateinit var categoryAdapter: CategoryAdapter
    /**
     * Shares the instance on which CategoryActivity set isView; a fragment-scoped view model would
     * not see that value.
     */
    private val viewModel: CategoryViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_categories, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        categoryAdapter = CategoryAdapter().apply {
            setCallback(object : CategoryCallback {
                override fun onSelected(category: Category) {
                    // In pick mode, sets RESULT_OK with the Category under EXTRA_CATEGORY and then
                    // finishes, so the starter's onActivityResult receives it; putExtra needs
                    // Category to be Parcelable or Serializable.
                    if (!viewModel.isView) {
                        val intent = Intent().apply {
                            putExtra(CategoryActivity.EXTRA_CATEGORY, category)
                        }
                        activity?.apply {
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }
                    } else FeedListActivity.startForCategory(activity, category.name, category.id)
                }
            })
        }
        requireView().findViewById<RecyclerView>(R.id.rvList)!!.apply {
            adapter = categoryAdapter
            layoutManager = LinearLayoutManager(activity)
            // Reaching the end of the list asks the view model for the next page, which arrives
            // through the categories observer below.
            addOnScrollListener(object : EndlessRecyclerViewScrollListener() {
                override fun onLoadMore() {
                    viewModel.loadMore()
                }
            })
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.srlList)!!.apply {
            // A refresh is expected to emit a first value of 0, which swaps in a fresh list.
            setOnRefreshListener {
                viewModel.refresh()
            }
        }
        // Tied to viewLifecycleOwner, so updates stop once this view is destroyed and resume
        // against the new adapter.
        viewModel.categories.observe(viewLifecycleOwner) {
            // A first value of 0 replaces the whole list. Any other value appends the items to it;
            // a new view holding only that later page loads again from page 0.
            if (it.first == 0) categoryAdapter.swap(it.second)
            else if (categoryAdapter.itemCount == 0) viewModel.refresh()
            else categoryAdapter.addMore(it.second)
        }
        // Drives the swipe spinner for every refresh, including ones started by the categories
        // observer rather than by a swipe.
        viewModel.isLoading.observe(viewLifecycleOwner) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.srlList)!!.isRefreshing = it
        }
        // Toggles the bottom progress bar while a further page is loading.
        viewModel.isLoadingMore.observe(viewLifecycleOwner) {
            requireView().findViewById<FanfareHorizontalProgressBar>(R.id.loadingBottom)!!.visibleOrGone(it)
        }
    }

}
