/*
 * Shows one paged list of notifications, either updates or notifications, picked by an int stored
 * in the fragment's arguments. onViewCreated ties the swipe refresh, the list and its endless
 * scroll listener to the view model, observes its loading flags, pages and one-shot navigation
 * events, and calls setType only after every observer is attached. Each page arrives as a pair of
 * page index and items: page 0 replaces the list and later pages are appended. The adapter gets
 * the view model itself, and navigation events are turned here into activity launches or a Custom
 * Tab.
 */
package com.cydalin.android.activities.notification

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cydalin.android.R
import com.cydalin.android.activities.brandDetail.BrandDetailActivity
import com.cydalin.android.activities.comment.CommentActivity
import com.cydalin.android.activities.fixUrlIfNecessary
import com.cydalin.android.activities.fullScreen.FeedFullScreenActivity
import com.cydalin.android.activities.infoToast
import com.cydalin.android.activities.profileNew.ProfileActivity
import com.cydalin.android.activities.takeColor
import com.cydalin.android.activities.users.LikesActivity
import com.cydalin.android.activities.users.UserListActivity
import com.cydalin.android.activities.visibleOrGone
import com.cydalin.android.data.result.EventObserver
import com.cydalin.android.helper.EndlessRecyclerViewScrollListener
import com.cydalin.android.helper.customtabs.CustomTabActivityHelper
import com.cydalin.android.widget.FanfareHorizontalProgressBar
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class NotificationsFragment : Hilt_NotificationsFragment() {

    companion object {

        /**
         * Private, so updates() and notifications() are the only ways to build it; the type sits
         * in the arguments Bundle, which Android keeps when it recreates the fragment.
         */
        private fun newInstance(type: Int): NotificationsFragment {
            val fragment = NotificationsFragment()
            val args = Bundle()
            args.putInt(ARG_TYPE, type)
            fragment.arguments = args

            return fragment
        }

        fun updates() = newInstance(TYPE_UPDATES)

        fun notifications() = newInstance(TYPE_NOTIFICATIONS)

        const val ARG_TYPE = "type"

        const val TYPE_UPDATES = 1

        const val TYPE_NOTIFICATIONS = 2
    }


    private val viewModel by viewModels<NotificationViewModel>()

    private lateinit var notificationAdapter: NotificationAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_notifications, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fallback only applies when arguments is null; if a Bundle exists without the key,
        // getInt returns 0, which matches neither type constant.
        val type = arguments?.getInt(ARG_TYPE) ?: TYPE_UPDATES
        // A new adapter is made for every view, so a recreated view starts with itemCount 0, which
        // the notifications observer below depends on.
        notificationAdapter = NotificationAdapter(viewModel)

        val srlLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.srlLayout)!!
        srlLayout.setColorSchemeColors(
            srlLayout.context?.takeColor(R.color.orange)!!,
            srlLayout.context?.takeColor(R.color.blue_400)!!,
            srlLayout.context?.takeColor(R.color.black)!!
        )

        // Pull-to-refresh asks the view model to load again from the start.
        srlLayout.setOnRefreshListener { viewModel.refreshNotifications() }

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rvList)!!
        recyclerView.run {
            adapter = notificationAdapter
            layoutManager = LinearLayoutManager(context)
        }
        // Reaching the end of the list asks the view model for the next page.
        recyclerView.addOnScrollListener(object : EndlessRecyclerViewScrollListener() {
            override fun onLoadMore() {
                viewModel.getMoreNotifications()
            }
        })
        // loading drives the top spinner, while loadingMore below shows or hides the bottom bar,
        // so a full reload and a next-page load are shown apart.
        viewModel.loading.observe(viewLifecycleOwner, Observer { isLoading ->
            val srLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.srlLayout)!!
            srLayout.isRefreshing = isLoading
        })

        viewModel.loadingMore.observe(viewLifecycleOwner, Observer { isLoadingMore ->
            val loadingBottom = requireView().findViewById<FanfareHorizontalProgressBar>(R.id.loadingBottom)!!
            loadingBottom.visibleOrGone(isLoadingMore)
        })

        // first is the page index and second is that page's items.
        viewModel.notifications.observe(viewLifecycleOwner, Observer { result ->
            if (result.first == 0) {
                val tvEmpty :AppCompatTextView= requireView().findViewById<AppCompatTextView>(R.id.tvEmpty)!!
                // The empty label is set only when page 0 arrives, so an empty later page leaves
                // it as it was.
                tvEmpty.visibility = if (result.second.isEmpty()) View.VISIBLE else View.GONE
                notificationAdapter.setItems(result.second)
            } else if (notificationAdapter.itemCount == 0) {
                // A new view holds only this later page, so paging restarts from page 0.
                viewModel.refreshNotifications()
            } else {
                notificationAdapter.addItems(result.second)
            }
        })

        // Observers are bound to viewLifecycleOwner, so they are removed with the view and
        // re-adding them in each onViewCreated does not stack duplicates.
        viewModel.run {

            message.observe(viewLifecycleOwner, Observer { message ->
                context?.infoToast(message)
            })

            navigateToUserLikedVideo.observe(
                viewLifecycleOwner,
                EventObserver {
                    LikesActivity.start(context, it)
                })

            navigateToCommentVideo.observe(
                viewLifecycleOwner,
                EventObserver {
                    CommentActivity.start(context, it.id, it.title)
                })

            navigateToUserFan.observe(
                viewLifecycleOwner,
                EventObserver {
                    UserListActivity.startFollowerUser(
                        context,
                        it
                    )
                })

            navigateToBrandDetail.observe(viewLifecycleOwner, EventObserver { brandId ->
                BrandDetailActivity.startById(context, brandId)
            })

            navigateToUserProfile.observe(viewLifecycleOwner, EventObserver { profileId ->
                ProfileActivity.start(activity, profileId)
            })

            // The full-screen viewer gets a one-item list, opened at index 0.
            navigateToPresentFullScreen.observe(viewLifecycleOwner, EventObserver { present ->
                FeedFullScreenActivity.start(context, arrayListOf(present), 0)
            })

            navigateToURL.observe(viewLifecycleOwner, EventObserver {
                onClickUrl(it)
            })

            // A follow change updates the matching row in the adapter instead of reloading the
            // page.
            eventActorFollowingChanged.observe(viewLifecycleOwner, EventObserver { notification ->
                notificationAdapter.actorFollowChanged(notification)
            })

        }

        viewModel.setType(type)
    }

    /**
     * Opens the link in a Custom Tab with the accent toolbar color, page title, URL bar hiding and
     * a share item; the URL passes through fixUrlIfNecessary before parsing, and requireContext or
     * requireActivity throw if the fragment is no longer attached.
     */
    private fun onClickUrl(url: String) {
        val customTabsIntent = CustomTabsIntent.Builder()
            .setToolbarColor(requireContext().takeColor(R.color.colorAccent))
            .setShowTitle(true)
            .enableUrlBarHiding()
            .addDefaultShareMenuItem()
            .build()
        CustomTabActivityHelper.openCustomTab(
            requireActivity(),
            customTabsIntent,
            Uri.parse(url.fixUrlIfNecessary())
        )
    }

}
