/*
 * Builds a tab screen with three pages: top songs, genres and search. A ViewPagerFragmentAdapter
 * gets each page fragment with its title. The pager takes that adapter, and the tab strip is bound
 * to the same pager.
 */
package com.cydalin.android.activities.upload.addMusic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.cydalin.android.R
import com.cydalin.android.helper.ViewPagerFragmentAdapter
import com.cydalin.android.widget.PagerSlidingTabStrip

class FragmentMusicTab : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_music_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // childFragmentManager nests the page fragments under this fragment's lifecycle.
        val adapter = ViewPagerFragmentAdapter(childFragmentManager)
        // Both list tabs use FragmentMusicList and differ only in the boolean passed to
        // newInstance.
        adapter.addFragment(getString(R.string.top_song), FragmentMusicList.newInstance(true))
        adapter.addFragment(getString(R.string.genre), FragmentMusicList.newInstance(false))
        adapter.addFragment(getString(R.string.search), FragmentMusicSearch())

        requireView().findViewById<ViewPager>(R.id.viewPager)!!.adapter = adapter
        // With three pages, a limit of 3 keeps every page alive once loaded, so switching tabs
        // does not rebuild the search page's view.
        requireView().findViewById<ViewPager>(R.id.viewPager)!!.offscreenPageLimit = 3
        requireView().findViewById<PagerSlidingTabStrip>(R.id.tabs)!!
            .setViewPager(requireView().findViewById(R.id.viewPager)!!)
    }
}
