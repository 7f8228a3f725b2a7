/*
 * Shows tag search results as a vertical list that grows a page at a time. It uses the
 * activity-scoped SearchViewModel: reaching the end of the list asks it for more tags, its loading
 * flag shows or hides the bottom progress bar, and each page it publishes carries an offset that
 * decides whether the list is reset or extended.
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
import com.cydalin.android.activities.adapter.FanfareTagAdapter
import com.cydalin.android.activities.visibleOrGone
import com.cydalin.android.helper.EndlessRecyclerViewScrollListener
import com.cydalin.android.widget.FanfareHorizontalProgressBar
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SearchTagFragment : Hilt_SearchTagFragment() {
  /**
   * Scoped to the host activity, so every fragment of that activity reads the same search state.
   */
  private val viewModel by activityViewModels<SearchViewModel>()

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
    inflater.inflate(R.layout.fragment_list, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val tagAdapter = FanfareTagAdapter()
    view.findViewById<RecyclerView>(R.id.rvList)!!.apply {
      adapter = tagAdapter
      layoutManager = LinearLayoutManager(context)
      setHasFixedSize(true)
      addOnScrollListener(object : EndlessRecyclerViewScrollListener() {
        override fun onLoadMore() = viewModel.onLoadMoreTag()
      })
    }

    // Tied to viewLifecycleOwner, so updates stop once the view is destroyed.
    viewModel.loadingMoreTag.observe(viewLifecycleOwner) {
      view.findViewById<FanfareHorizontalProgressBar>(R.id.loadingBottom)!!
          .visibleOrGone(it)
    }

    // Offset 0 replaces the list, any other offset appends the next page.
    viewModel.tags.observe(viewLifecycleOwner) { (offset, data) ->
      if (offset == 0) tagAdapter.swap(data) else tagAdapter.addMore(data)
    }
  }
}
