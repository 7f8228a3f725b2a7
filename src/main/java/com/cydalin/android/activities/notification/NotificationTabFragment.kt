/*
 * Shows a tab bar with "Updates" and "Notifications" tabs. It swaps a child NotificationsFragment
 * into R.id.content whenever a tab is selected, and it starts with the updates list.
 */
package com.cydalin.android.activities.notification

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.cydalin.android.R
import com.google.android.material.tabs.TabLayout

import timber.log.Timber

class NotificationTabFragment : Fragment(R.layout.fragment_notification_tab) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tabs are added before the listener is attached, so the initial selection never reaches
        // onTabSelected. This is why the updates fragment is placed explicitly at the end.
        requireView().findViewById<TabLayout>(R.id.tabLayout)!!.addTab(
            requireView().findViewById<TabLayout>(R.id.tabLayout)!!.newTab().setText("Updates")
        )
        requireView().findViewById<TabLayout>(R.id.tabLayout)!!.addTab(
            requireView().findViewById<TabLayout>(R.id.tabLayout)!!.newTab().setText("Notifications")
        )
        requireView().findViewById<TabLayout>(R.id.tabLayout)!!
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                Timber.d("onTabSelected ${tab?.position}")
                // Chooses the fragment from the TabLayout's selectedTabPosition rather than the
                // tab argument; positions other than 0 and 1 do nothing.
                when (requireView().findViewById<TabLayout>(R.id.tabLayout)!!.selectedTabPosition) {
                    0 -> {
                        replaceFragment(NotificationsFragment.updates())
                    }
                    1 -> {
                        replaceFragment(NotificationsFragment.notifications())
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                Timber.d("onTabUnselected ${tab?.position}")
            }

            // Reselecting a tab only logs, so the current list is not rebuilt.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                Timber.d("onTabReselected ${tab?.position}")
            }

        })

        // Matches tab 0, so the content agrees with the first tab when the view is first created.
        replaceFragment(NotificationsFragment.updates())
    }

    /**
     * Uses the child fragment manager so the swapped fragment lives inside this fragment. The
     * commit is asynchronous, and any fragment already in R.id.content is removed.
     */
    private fun replaceFragment(fragment: NotificationsFragment) {
        childFragmentManager
            .beginTransaction()
            .replace(R.id.content, fragment)
            .commit()
    }
}
