/*
 * Builds a FragmentActivity holding a ViewPager with two titled fragment pages, binds a
 * PagerSlidingTabStrip to it, and checks that the tabs mirror the pages and that a tap changes the
 * page.
 */
package com.cydalin.android.widget

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.cydalin.android.helper.ViewPagerFragmentAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.cydalin.android.AppHostRunner

@RunWith(AppHostRunner::class)
class PagerSlidingTabStripTest {
    @Test
    fun oneTabPerPageTitledByTheAdapterAndATapSelectsItsPage() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A fragment pager adapter adds its fragments into the pager by the pager's view id, so
        // the pager needs one, and any id will do.
        val pager = ViewPager(activity).apply { id = android.R.id.list }
        activity.setContentView(pager)
        pager.adapter = ViewPagerFragmentAdapter(activity.supportFragmentManager).apply {
            addFragment("Brands", Fragment())
            addFragment("Users", Fragment())
        }
        val tabs = PagerSlidingTabStrip(activity)
        tabs.setViewPager(pager)
        // setViewPager must create one TextView child per page, titled by the adapter and in page
        // order.
        assertEquals(listOf("Brands", "Users"), (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).text.toString() })
        tabs.getChildAt(1).performClick()
        assertEquals(1, pager.currentItem)
        // The tapped tab must also be marked selected.
        assertTrue(tabs.getChildAt(1).isSelected)
    }
}
