/*
 * Binds the trending heading row above the feed, setting its title text and hiding the tvAll view.
 */
package com.cydalin.android.activities.home.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.cydalin.android.R
import com.cydalin.android.activities.gone

class TrendingHeaderViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Makes the header span all columns when the list uses a staggered grid.
     */
    init {
        (view.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.isFullSpan = true
    }

    fun bind() {
        view.findViewById<TextView>(R.id.tvTitle)!!.setText(R.string.home_trending)
        view.findViewById<TextView>(R.id.tvAll)!!.gone()
    }

}
