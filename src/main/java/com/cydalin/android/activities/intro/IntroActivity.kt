/*
 * Shows a swipeable tutorial. The activity hosts a ViewPager whose adapter builds one
 * IntroFragment per page from a fixed list of tutorial images, and a dots indicator bound to the
 * same pager marks the current page.
 */
package com.cydalin.android.activities.intro

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.cydalin.android.R
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator

class IntroActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)

        val pager = findViewById<ViewPager>(R.id.landingPager)!!
        // The page count comes from the length of the title array; the titles themselves are not
        // passed to the pages.
        pager.adapter = LandingPagerAdapter(supportFragmentManager, resources.getStringArray(R.array.introSlideTitleArray))
        findViewById<DotsIndicator>(R.id.pagerIndicator)!!.setViewPager(findViewById(R.id.landingPager)!!)
    }

    companion object {
        fun start(context: Context?){
            // With a null context the call does nothing.
            context?.apply {
                startActivity(Intent(this, IntroActivity::class.java))
            }
        }
    }


    /**
     * Only the visible page's fragment is resumed; pages off screen may be destroyed with their
     * state saved, then recreated through getItem.
     */
    class LandingPagerAdapter(fm: FragmentManager, private val titles: Array<String>) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val resourceIds = intArrayOf(
                R.mipmap.tutorial_page1,
                R.mipmap.tutorial_page2,
                R.mipmap.tutorial_page3,
                R.mipmap.tutorial_page4,
                R.mipmap.tutorial_page5
        )
        override fun getItem(position: Int): Fragment {
            // Position picks the image in order and also becomes the page index, which decides
            // which button the fragment shows.
            return IntroFragment.newInstance(resourceIds[position], position)
        }

        override fun getCount(): Int {
            return titles.size
        }
    }
}
