/*
 * Renders each new caption into the about text view: tags become clickable through
 * AboutTagCallback, then the text is limited to two lines and AboutEllipsizeCallback toggles the
 * read-more label.
 */
package com.cydalin.android.activities.fullScreen

import android.widget.TextView

import androidx.lifecycle.Observer

import com.cydalin.android.R
import com.cydalin.android.extension.formatEllipsize
import com.cydalin.android.extension.formatTags

class CaptionObserver(internal val fragment: FullScreenFragment) : Observer<String> {
    override fun onChanged(about: String) {
        fragment.view!!.findViewById<TextView>(R.id.tvAbout)!!.formatTags(about, AboutTagCallback(this))
        fragment.view!!.findViewById<TextView>(R.id.tvAbout)!!.formatEllipsize(2,AboutEllipsizeCallback(this))
    }
}
