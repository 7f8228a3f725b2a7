/*
 * Binds one category tile, showing its name and icon through Glide, and opens the category's feed
 * list on a tap anywhere on the tile.
 */
package com.cydalin.android.activities.home.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydalin.android.GlideApp
import com.cydalin.android.R
import com.cydalin.android.activities.feed.FeedListActivity
import com.cydalin.android.data.model.Category

class CategoryViewHolder(val view : View) : RecyclerView.ViewHolder(view) {
    fun bind(item: Category) {
        val tvCategory = view.findViewById<TextView>(R.id.tvCategory)!!
        tvCategory.text = item.name

        view.setOnClickListener {
            FeedListActivity.startForCategory(view.context, item.name, item.id)
        }

        // The same placeholder shows while loading and when the load fails.
        GlideApp.with(itemView).load(item.icon).placeholder(R.drawable.place_holder)
            .error(R.drawable.place_holder).into(view.findViewById<ImageView>(R.id.ivCategory)!!)
    }

}
