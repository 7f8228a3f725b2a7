/*
 * Shows user search results as a paged list, using the same activity-scoped SearchViewModel as the
 * tag list. Scrolling to the end asks the view model for more users, and its loading flag drives
 * the bottom progress bar. Each page it publishes replaces or extends the list depending on its
 * offset. Taps on a fan control go to the view model, whose fan-change events are passed back to
 * the adapter, while taps on a user open that user's profile.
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
import com.cydalin.android.activities.profileNew.ProfileActivity
import com.cydalin.android.activities.users.FanfareUserAdapter
import com.cydalin.android.activities.visibleOrGone
import com.cydalin.android.data.model.User
import com.cydalin.android.data.result.EventObserver
import com.cydalin.android.helper.EndlessRecyclerViewScrollListener
import com.cydalin.android.widget.FanfareHorizontalProgressBar
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SearchUserFragment : Hilt_SearchUserFragment() {
  private val viewModel by activityViewModels<SearchViewModel>()

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
    inflater.inflate(R.layout.fragment_list, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The adapter is given the logged-in user's id. The callbacks must be set before rows are
    // tapped, since each tap reaches this fragment only through them.
    val userAdapter = FanfareUserAdapter(viewModel.userIdLoggedIn).apply {
      this.callbacks = (object : FanfareUserAdapter.Callbacks {
        override fun onFanClicked(user: User) {
          viewModel.onFanUser(user)
        }

        override fun onUserClicked(user: User) {
          ProfileActivity.start(context, user.id)
        }
      })
    }
    // findViewById with !! throws at once if fragment_list has no rvList.
    view.findViewById<RecyclerView>(R.id.rvList)!!.apply {
      adapter = userAdapter
      layoutManager = LinearLayoutManager(context)
      setHasFixedSize(true)
      addOnScrollListener(object : EndlessRecyclerViewScrollListener() {
        override fun onLoadMore() = viewModel.onLoadMoreUser()
      })
    }

    // Observed through viewLifecycleOwner, so updates stop when the view is destroyed and never
    // touch a released view.
    viewModel.loadingMoreUser.observe(viewLifecycleOwner) {
      view.findViewById<FanfareHorizontalProgressBar>(R.id.loadingBottom)!!
          .visibleOrGone(it)
    }

    // Offset 0 replaces the list, any other offset appends the next page.
    viewModel.users.observe(viewLifecycleOwner) { (offset, data) ->
      if (offset == 0) userAdapter.swap(data) else userAdapter.addMore(data)
    }

    // Each fan-change event's content goes to the adapter's notifyFanChanged, which closes the
    // loop that onFanUser opens.
    viewModel.eventFanUserChanged.observe(viewLifecycleOwner, EventObserver(userAdapter::notifyFanChanged))
  }
}
