/*
 * onTouch feeds every event to one GestureDetector. Its callbacks turn a single tap into onClick
 * and a fling into one of the four swipe hooks, and those hooks do nothing until a subclass
 * overrides them.
 */
package com.cydalin.android.activities

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * Turns touches on a view into a tap or a swipe in one of four directions; subclasses override the
 * callbacks they need.
 */
open class OnSwipeTouchListener(context: Context?) : View.OnTouchListener {

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Claiming the down event lets the detector see the rest of the gesture.
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            onClick()
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            val start = e1 ?: return false
            val dx = e2.x - start.x
            val dy = e2.y - start.y
            // The larger offset picks the axis. With dx 150, dy 40 and velocityX 300 this calls
            // onSwipeRight. A dx of -80 is under the distance limit, so that fling does nothing.
            if (abs(dx) > abs(dy)) {
                if (abs(dx) < SWIPE_DISTANCE || abs(velocityX) < SWIPE_VELOCITY) return false
                if (dx > 0) onSwipeRight() else onSwipeLeft()
            } else {
                if (abs(dy) < SWIPE_DISTANCE || abs(velocityY) < SWIPE_VELOCITY) return false
                if (dy > 0) onSwipeBottom() else onSwipeTop()
            }
            return true
        }
    })

    override fun onTouch(v: View, event: MotionEvent): Boolean = gestureDetector.onTouchEvent(event)

    open fun onClick() {}

    open fun onSwipeLeft() {}

    open fun onSwipeRight() {}

    open fun onSwipeTop() {}

    open fun onSwipeBottom() {}

    private companion object {
        /**
         * Distance is in pixels and velocity in pixels per second, as GestureDetector reports
         * them.
         */
        const val SWIPE_DISTANCE = 100
        const val SWIPE_VELOCITY = 100
    }
}
