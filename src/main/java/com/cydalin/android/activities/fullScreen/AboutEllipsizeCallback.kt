/*
 * Toggles the read-more label from whether the caption text is ellipsized; the owner's fragment
 * view must exist when this is called.
 */
package com.cydalin.android.activities.fullScreen

import android.widget.TextView

import com.cydalin.android.R
import com.cydalin.android.activities.visibleOrGone
import com.cydalin.android.extension.EllipsizeCallback

class AboutEllipsizeCallback(private val owner: CaptionObserver) : EllipsizeCallback {
    override fun onEllipsized(ellipsized: Boolean) {
        owner.fragment.view!!.findViewById<TextView>(R.id.tvReadMore)!!.visibleOrGone(ellipsized)
    }
}
