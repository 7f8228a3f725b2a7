package com.cydalin.android.activities.users

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cydalin.android.R
import com.cydalin.android.activities.IExtra
import com.cydalin.android.activities.errorToast
import com.cydalin.android.activities.takeColor
import com.cydalin.android.activities.profileNew.ProfileActivity
import com.cydalin.android.data.model.User
import com.cydalin.android.data.result.EventObserver
import com.cydalin.android.helper.EndlessRecyclerViewScrollListener
import com.cydalin.android.widget.FanfareHorizontalProgressBar
import dagger.hilt.android.AndroidEntryPoint

/**
 * Fragment showing a pull-to-refresh, paginated list of users.
 */
@AndroidEntryPoint
class LikeFragment: Hilt_LikeFragment(),
	IExtra
{
	// Scoped to the host activity, so this state outlives view recreation and is shared with any
	// other fragment in the same activity that asks for it.
	private val viewModel by activityViewModels<LikeViewModel>()
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
		inflater.inflate(R.layout.fragment_pull_refresh_list, container, false)
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?)
	{
		super.onViewCreated(view, savedInstanceState)
		val colorOrange: Int? = context?.takeColor(R.color.orange)

		// Initialize refresh view
		requireView().findViewById<SwipeRefreshLayout>(R.id.srlLayout)!!.setColorSchemeColors(colorOrange!!)

		// Initialize adapter
		val adapter = FanfareUserAdapter(viewModel.userIdLoggedIn).apply {
			callbacks = object: FanfareUserAdapter.Callbacks {
				override fun onUserClicked(user: User) {
					ProfileActivity.start(activity, user.id)
				}

				override fun onFanClicked(user: User) {
					viewModel.clickFanUser(user)
				}
			}
		}

		// Initialize list
		requireView().findViewById<RecyclerView>(android.R.id.list)!!.layoutManager = LinearLayoutManager(activity)
		requireView().findViewById<RecyclerView>(android.R.id.list)!!.adapter = adapter

		// Set up pagination
		requireView().findViewById<RecyclerView>(android.R.id.list)!!.addOnScrollListener(object: EndlessRecyclerViewScrollListener() {
			override fun onLoadMore() {
				viewModel.fetchMoreUser()
			}
		})

		// Set up refresh layout
		requireView().findViewById<SwipeRefreshLayout>(R.id.srlLayout)!!
			.setOnRefreshListener {
				viewModel.refreshUser()
			}

		// Start load users
		requireView().findViewById<SwipeRefreshLayout>(R.id.srlLayout)!!.post {
			// Posted so the first fetch runs only after the view is attached and laid out, which
			// lets the refresh spinner driven by the loading observer appear. A later page kept
			// from a previous view means the list is loaded again from the first page.
			if ((viewModel.users.value?.first ?: 0) == 0) viewModel.fetchUsers() else viewModel.refreshUser()
		}
		
		// Observers use the view lifecycle, so they are dropped when the view is destroyed and not
		// stacked when it is recreated. A first value of 0 replaces the whole list; any other
		// value appends once this view has shown a first page.
		var hasFirstPage = false
		viewModel.users.observe(viewLifecycleOwner, { users: Pair<Int, List<User>> ->
			if (users.first == 0)
			{
				adapter.swap(users.second)
				hasFirstPage = true
			} else if (hasFirstPage)
			{
				adapter.addMore(users.second)
			}
		})
		viewModel.loadingUser.observe(viewLifecycleOwner, { loading ->
			requireView().findViewById<SwipeRefreshLayout>(R.id.srlLayout)!!.isRefreshing = loading
		})
		viewModel.loadingMoreUser.observe(viewLifecycleOwner, { loading ->
			requireView().findViewById<FanfareHorizontalProgressBar>(R.id.loadingBottom)!!.visibility = if (loading) View.VISIBLE else View.GONE
		})
		viewModel.errorLoadUser.observe(viewLifecycleOwner, { err ->
			context?.errorToast(err)
		})
		viewModel.eventUserFanChanged.observe(viewLifecycleOwner, EventObserver { user: User ->
			adapter.notifyFanChanged(user)
		})
		viewModel.eventAuthSuccessful.observe(viewLifecycleOwner, EventObserver {
			// The adapter's id is refreshed before clearing, so rows bound afterwards use the new
			// logged-in id.
			adapter.selfId = viewModel.userIdLoggedIn
			adapter.clear()
		})
	}
}
