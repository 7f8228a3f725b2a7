/*
 * setViewPager builds one equal-weight TextView per adapter page and registers a page-change
 * listener. Scrolling stores the current page and fraction in position and offset, then redraws. A
 * settled selection goes through select, which also marks the matching tab as selected. onDraw
 * reads the same two fields to place the underline between the current tab and the next.
 */
package com.cydalin.android.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.cydalin.android.R

/**
 * One tab per page of the pager, titled by the adapter's getPageTitle, with an underline below the
 * current one. A tap on a tab selects its page.
 */
class PagerSlidingTabStrip @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val indicatorPaint = Paint().apply { color = ContextCompat.getColor(context, R.color.colorAccent) }
    private val indicatorHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics)
    private var pager: ViewPager? = null
    private var position = 0
    /**
     * Fraction from 0 to 1 of the way from the tab at position toward the next one.
     */
    private var offset = 0f

    init {
        orientation = HORIZONTAL
        // ViewGroups skip onDraw by default; without this the underline is never drawn.
        setWillNotDraw(false)
    }

    fun setViewPager(pager: ViewPager) {
        this.pager = pager
        removeAllViews()
        // Old tabs are already cleared, so a pager without an adapter leaves the strip empty.
        val adapter = pager.adapter ?: return
        // Width 0 with weight 1 splits the strip evenly, so three tabs on 900 px get 300 px each.
        for (i in 0 until adapter.count) {
            addView(TextView(context).apply {
                text = adapter.getPageTitle(i)
                gravity = Gravity.CENTER
                setOnClickListener { pager.currentItem = i }
            }, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                this@PagerSlidingTabStrip.position = position
                offset = positionOffset
                invalidate()
            }

            override fun onPageSelected(position: Int) {
                select(position)
            }
        })
        // Marks the starting tab before any scroll event arrives.
        select(pager.currentItem)
    }

    private fun select(selected: Int) {
        position = selected
        offset = 0f
        for (i in 0 until childCount) {
            getChildAt(i).isSelected = i == selected
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val tab = getChildAt(position) ?: return
        var left = tab.left.toFloat()
        var right = tab.right.toFloat()
        val next = getChildAt(position + 1)
        if (next != null && offset > 0f) {
            // Linear interpolation: from a tab at 0..300 toward one at 300..600 with offset 0.5,
            // the underline spans 150..450.
            left += (next.left - left) * offset
            right += (next.right - right) * offset
        }
        canvas.drawRect(left, height - indicatorHeight, right, height.toFloat(), indicatorPaint)
    }
}
