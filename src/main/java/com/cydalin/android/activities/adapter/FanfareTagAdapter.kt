/*
 * Lists hashtags as "#name" with a formatted post count, and opens the feed for a tag when its row
 * is tapped.
 */
package com.cydalin.android.activities.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydalin.android.R
import com.cydalin.android.activities.AppHelper
import com.cydalin.android.activities.feed.FeedListActivity
import com.cydalin.android.data.model.HashTag

class FanfareTagAdapter : BaseRecyclerAdapter<FanfareTagAdapter.TagViewHolder, HashTag>() {
	override fun onCreateViewHolder (parent: ViewGroup, viewType: Int): TagViewHolder {
		val view = createView(parent, R.layout.tags_search_item)
		return TagViewHolder(view)
	}

	override fun onBindViewHolder (holder: TagViewHolder, position: Int) {
		val item = getItem(position)
		holder.bind(item!!)
	}

	inner class TagViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
		fun bind (tagged: HashTag) {
			checkNotNull(tagged)
			val name = "#" + tagged.hashtag
			itemView.findViewById<TextView>(R.id.tvTag)!!.text = name
			// The count goes through AppHelper.localizedFormat with the grouping pattern ###,###,
			// and " Post" is appended whatever the count.
			val postNum = AppHelper.localizedFormat(tagged.videoCount, "###,###") + " Post"
			itemView.findViewById<TextView>(R.id.tvTagNum)!!.text = postNum
			// The listener captures the tag bound here and is replaced on each bind, so a recycled
			// row opens the tag it currently shows.
			itemView.setOnClickListener {
				FeedListActivity.startForTag(itemView.context, tagged.hashtag)
			}
		}
	}
}
