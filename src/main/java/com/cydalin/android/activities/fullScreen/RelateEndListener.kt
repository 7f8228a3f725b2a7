/*
 * Finishes the completion view's fade-in by making it visible, and does nothing if the fragment is
 * no longer attached when the animation ends.
 */
package com.cydalin.android.activities.fullScreen

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.LinearLayout

import com.cydalin.android.R
import com.cydalin.android.activities.visible

class RelateEndListener(private val owner: ShowRelateViewListener) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        if (!owner.fragment.isAdded) return
        owner.fragment.view!!.findViewById<LinearLayout>(R.id.viewComplete)!!.visible()
    }

}
