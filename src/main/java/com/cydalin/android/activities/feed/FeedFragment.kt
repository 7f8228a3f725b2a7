/*
 * Shows a two-column staggered feed of Present items, filtered by a present id, category, product
 * category or hash tag that the factory methods place in the arguments. onViewCreated copies that
 * filter into FeedViewModel, wires the adapter, paging scroll listener and swipe refresh, then
 * observes the view model's loading, loadingMore, feeds and message data to update the view.
 * Tapping an item opens FeedFullScreenActivity with a copy of the current list, and its result
 * scrolls the list back to the returned position.
 */
package com.cydalin.android.activities.feed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cydalin.android.R
import com.cydalin.android.activities.fullScreen.FeedFullScreenActivity
import com.cydalin.android.activities.gone
import com.cydalin.android.activities.infoToast
import com.cydalin.android.activities.takeColor
import com.cydalin.android.activities.visible
import com.cydalin.android.data.model.Present
import com.cydalin.android.helper.EndlessStaggeredScrollListener
import com.cydalin.android.widget.EqualGapItemDecoration
import com.cydalin.android.widget.FanfareHorizontalProgressBar
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class FeedFragment : Hilt_FeedFragment() {

    companion object {
        const val RC_FULLSCREEN = 101

        private const val KEY_PRESENT_ID = "key_present_id"
        private const val KEY_CATEGORY_ID = "key_category_id"
        private const val KEY_PRODUCT_CATEGORY_ID = "key_product_category_id"
        private const val KEY_HASH_TAG = "key_hash_tag"

        fun newInstancePresentId(presentId: String?): FeedFragment {
            return newInstance(
                KEY_PRESENT_ID,
                presentId
            )
        }

        fun newInstanceCategory(categoryId: String?): FeedFragment {
            return newInstance(
                KEY_CATEGORY_ID,
                categoryId
            )
        }

        fun newInstanceProductCategory(categoryId: String?): FeedFragment {
            return newInstance(
                KEY_PRODUCT_CATEGORY_ID,
                categoryId
            )
        }

        fun newInstanceHashTag(hashTag: String?): FeedFragment {
            return newInstance(
                KEY_HASH_TAG,
                hashTag
            )
        }

        /**
         * Each factory stores exactly one key, so the other three filters read back as null in
         * onViewCreated; a null value also reads back as null.
         */
        private fun newInstance(key: String, value: String?): FeedFragment {
            return FeedFragment().apply {
                arguments = Bundle().apply { putString(key, value) }
            }
        }
    }

    private val viewModel: FeedViewModel by viewModels()

    private lateinit var feedNewAdapter: FeedAdapter
    private lateinit var layoutManager: StaggeredGridLayoutManager

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_fanfare_feed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val presentId = arguments?.getString(KEY_PRESENT_ID)
        val categoryId = arguments?.getString(KEY_CATEGORY_ID)
        val productCategoryId = arguments?.getString(KEY_PRODUCT_CATEGORY_ID)
        var hashTag = arguments?.getString(KEY_HASH_TAG)

        // Removes every '#', so "#a#b" becomes "ab" before it reaches the view model.
        if (hashTag != null && hashTag.contains("#")) {
            hashTag = hashTag.replace("#", "")
        }

        // These filters are assigned before any fetch is started from the post block below.
        viewModel.presentId = presentId
        viewModel.categoryId = categoryId
        viewModel.productCategoryId = productCategoryId
        viewModel.hashTag = hashTag

        feedNewAdapter = FeedAdapter().apply {
            setCallback(object : FeedAdapter.PresentCallback {
                override fun onViewVideo(position: Int) {
                    // The list is copied into a new ArrayList, so the full screen screen gets the
                    // items as they are at the time of the tap, not the adapter's live list.
                    FeedFullScreenActivity.start(
                        this@FeedFragment,
                        ArrayList<Present>(getDatas()),
                        position,
                        RC_FULLSCREEN
                    )
                }
            })
        }

        // Two vertical columns, matching the span count of 2 given to EqualGapItemDecoration.
        layoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)

        requireView().findViewById<RecyclerView>(R.id.rvList)!!.layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rvList)!!.adapter = feedNewAdapter

        requireView().findViewById<RecyclerView>(R.id.rvList)!!
            .addItemDecoration(
                EqualGapItemDecoration(
                    2,
                    resources.getDimensionPixelOffset(R.dimen.padding_tiny)
                )
            )

        // More pages are requested on scroll only when no present id was given.
        if (TextUtils.isEmpty(presentId)) {
            requireView().findViewById<RecyclerView>(R.id.rvList)!!
                .addOnScrollListener(object : EndlessStaggeredScrollListener() {
                    override fun onLoadMore() {
                        viewModel.fetchMore()
                    }
                })
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.srlLayout)!!.apply {
            // The !! calls throw if the fragment has no context, which cannot happen while its
            // view is being set up.
            setColorSchemeColors(
                context?.takeColor(R.color.orange)!!,
                context?.takeColor(R.color.blue_400)!!,
                context?.takeColor(R.color.black)!!
            )
            // A pull-to-refresh goes through doRefresh rather than fetch.
            setOnRefreshListener { viewModel.doRefresh() }
            // Runs the first fetch after the layout pass rather than during view creation. A later
            // page kept from a previous view means the feed is loaded again from the first page.
            post { if ((viewModel.feeds.value?.first ?: 0) == 0) viewModel.fetch() else viewModel.doRefresh() }
        }

        // The swipe spinner mirrors loading, so it also shows during the first fetch.
        viewModel.loading.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<SwipeRefreshLayout>(R.id.srlLayout)!!.isRefreshing = it
        })

        // The bottom progress bar shows only while a further page is loading.
        viewModel.loadingMore.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<FanfareHorizontalProgressBar>(R.id.loadingBottom)!!.isVisible =
                it
        })

        // feeds emits a (page, items) pair. Page 0 replaces the list and alone decides the empty
        // state; any other page appends once this view has shown a first page, so an empty later
        // page leaves the view unchanged.
        var hasFirstPage = false
        viewModel.feeds.observe(viewLifecycleOwner, Observer {
            // For example, an emission of (0, empty list) shows tvNoVideo, hides the feed layout
            // and clears the adapter.
            if (it.first == 0) {
                hasFirstPage = true
                if (it.second.isEmpty()) {
                    requireView().findViewById<AppCompatTextView>(R.id.tvNoVideo)!!.visible()
                    requireView().findViewById<LinearLayout>(R.id.feeds)!!.gone()
                } else {
                    requireView().findViewById<AppCompatTextView>(R.id.tvNoVideo)!!.gone()
                    requireView().findViewById<LinearLayout>(R.id.feeds)!!.visible()
                }

                feedNewAdapter.swap(it.second)
            } else if (hasFirstPage) {
                feedNewAdapter.addMore(it.second)
            }
        })

        // Each message from the view model is shown as a toast while the fragment has a context.
        viewModel.message.observe(viewLifecycleOwner, Observer {
            context?.infoToast(it)
        })
    }

    override fun onResume() {
        super.onResume()
        // Passes the resume event on so that the view model can react each time the fragment
        // returns to the foreground.
        viewModel.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Scrolls only for an OK result from the full screen screen that carries extra_position;
        // the default 0 is never used, because hasExtra is checked first. Any other result goes to
        // the superclass.
        when {
            (requestCode == RC_FULLSCREEN && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("extra_position")) -> {
                val position = data.getIntExtra("extra_position", 0)

                requireView().findViewById<RecyclerView>(R.id.rvList)!!.scrollToPosition(position)
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }
}
