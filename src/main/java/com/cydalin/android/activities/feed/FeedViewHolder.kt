/*
 * Fills one recycled feed row from a Present: the video cover, the verified and product badges,
 * the author's name and avatar, and the like count. A tap on the cover is the only click reported
 * back through the adapter's callback. The other taps start their activities directly with the
 * present or user id. Because rows are reused, every badge and image branch sets its view in both
 * directions, so no state from a previous present lingers. bindLikes can be called on its own to
 * refresh only the like count and icon.
 */
package com.cydalin.android.activities.feed

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.cydalin.android.GlideApp
import com.cydalin.android.R
import com.cydalin.android.activities.brand.BrandListActivity
import com.cydalin.android.activities.gone
import com.cydalin.android.activities.product.ProductActivity
import com.cydalin.android.activities.profileNew.ProfileActivity
import com.cydalin.android.activities.users.LikesActivity
import com.cydalin.android.activities.visible
import com.cydalin.android.data.model.Present
import com.makeramen.roundedimageview.RoundedImageView

class FeedViewHolder(itemView: View, val callback: FeedAdapter.PresentCallback?) : RecyclerView.ViewHolder(itemView) {

    fun bind(present: Present){
        GlideApp.with(itemView).load(present.video.cover)
                .centerCrop()
                .fitCenter()
                .placeholder(R.drawable.place_holder)
                .into(itemView.findViewById<AppCompatImageView>(R.id.ivVideoCover)!!)
        itemView.findViewById<AppCompatImageView>(R.id.ivVideoCover)!!.setOnClickListener {
            // adapterPosition is read when the tap happens, not at bind time, so it follows later
            // moves. It can be RecyclerView.NO_POSITION while the row is being removed.
            callback?.onViewVideo(adapterPosition)
        }
        // A null product list counts as zero products.
        val productNum = present.products?.size ?: 0
        // llShadow holds both badges and is hidden whole when neither applies. For example,
        // brandVerify = 0 and three products leave the shadow visible, hide the verified icon and
        // set the badge to "3".
        if (present.brandVerify > 0 || productNum > 0) {
            itemView.findViewById<LinearLayout>(R.id.llShadow)!!.visible()
            if (present.brandVerify > 0) {
                itemView.findViewById<AppCompatImageView>(R.id.ivVerified)!!.visible()
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.ivVerified)!!.gone()
            }
            if (productNum > 0) {
                itemView.findViewById<FrameLayout>(R.id.flProduct)!!.visible()
                itemView.findViewById<TextView>(R.id.tvBadgeProduct)!!.text = productNum.toString()
            } else {
                itemView.findViewById<FrameLayout>(R.id.flProduct)!!.gone()
            }
        } else {
            itemView.findViewById<LinearLayout>(R.id.llShadow)!!.gone()
        }

        // These listeners are attached even when their badge is gone, because a view with GONE
        // visibility gets no taps.
        itemView.findViewById<AppCompatImageView>(R.id.ivVerified)!!.setOnClickListener {
            BrandListActivity.verifiedPresent(itemView.context, present.id)
        }
        itemView.findViewById<FrameLayout>(R.id.flProduct)!!.setOnClickListener {
            ProductActivity.start(itemView.context, present.id)
        }
        val currentUser = present.user
        itemView.findViewById<AppCompatTextView>(R.id.tvUserName)!!.text = currentUser.name
        itemView.findViewById<AppCompatTextView>(R.id.tvUserName)!!.tag = currentUser
        // Without a dps, the placeholder is set directly so that a reused row does not keep
        // another user's avatar.
        if (currentUser.dps != null) {
            val dpsResponse = currentUser.dps!!
            GlideApp.with(itemView)
                    .load(dpsResponse.thumbnail.link)
                    .placeholder(R.drawable.place_holder)
                    .into(itemView.findViewById<RoundedImageView>(R.id.ivUser)!!)
        } else {
            itemView.findViewById<RoundedImageView>(R.id.ivUser)!!.setImageResource(R.drawable.place_holder)
        }

        itemView.findViewById<RoundedImageView>(R.id.ivUser)!!.setOnClickListener { ProfileActivity.start(itemView.context, currentUser.id) }
        itemView.findViewById<AppCompatTextView>(R.id.tvUserName)!!.setOnClickListener { ProfileActivity.start(itemView.context, currentUser.id) }

        bindLikes(present)
        itemView.findViewById<LinearLayout>(R.id.llLike)!!.setOnClickListener {
            // A tap on the like area does nothing while the count is zero.
            if (present.likes > 0) {
                LikesActivity.start(itemView.context, present.id)
            }
        }

    }

    fun bindLikes(present: Present) {
        // Negative counts are clamped, so a count of -1 shows as "0". The icon follows isLiked on
        // its own, whatever the count.
        val likesCount = if (present.likes < 0) 0 else present.likes
        itemView.findViewById<AppCompatTextView>(R.id.tvLikesNum)!!.text = likesCount.toString()
        itemView.findViewById<AppCompatImageView>(R.id.icLike)!!.setImageResource(if (present.isLiked) R.drawable.ic_like_activated else R.drawable.ic_like)
    }
}
