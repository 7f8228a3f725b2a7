/*
 * After an animation ends, swaps the playback controls for the completion view. The controls are
 * hidden, and the completion view starts fully transparent and fades in over 200 ms.
 * RelateEndListener then makes it visible.
 */
package com.cydalin.android.activities.fullScreen

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.cydalin.android.R
import com.cydalin.android.activities.gone

class ShowRelateViewListener(internal val fragment: FullScreenFragment) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // Returns early when the fragment has been detached, because its view may no longer be
        // there to look up.
        if (!fragment.isAdded) return
        fragment.view!!.findViewById<FrameLayout>(R.id.viewControl)!!.gone()
        fragment.view!!.findViewById<LinearLayout>(R.id.viewComplete)!!.run {
            alpha = 0f
            fragment.view!!.findViewById<LinearLayout>(R.id.viewComplete)!!.animate()
                .alpha(1f)
                .setDuration(200)
                .setListener(RelateEndListener(this@ShowRelateViewListener))
        }
    }

}
