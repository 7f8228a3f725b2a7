/*
 * Fills the full-width header cell of a staggered-grid profile list from a User: avatar, follower,
 * following and brand counts, name, level, about text, blocked notice, and either a follow button
 * or a claim button. bind sets all of these and wires the clicks to the adapter callback, the view
 * model's claim and the user and brand list screens. After bind, the owner can call
 * changeFollowState to restyle the button and change the shown follower count in place. It can
 * also call showNoVideoBlock or hideNoVideoBlock to toggle the empty-videos panel, which stays
 * hidden for blocked users. Views are looked up by id on every call rather than cached.
 */
package com.cydalin.android.activities.profileNew

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.cydalin.android.GlideApp
import com.cydalin.android.R
import com.cydalin.android.activities.brand.BrandListActivity
import com.cydalin.android.activities.users.UserListActivity
import com.cydalin.android.data.model.User
import com.makeramen.roundedimageview.RoundedImageView

class ProfileViewHolder(itemView: View, private val viewModel: ProfileViewModel) : RecyclerView.ViewHolder(itemView) {

    /**
     * Read once per holder; the user's name is filled into it for the blocked notice.
     */
    private val blockedFormat = itemView.resources.getString(R.string.user_blocked_format)

    init {
        // The profile header spans all columns of the staggered grid
        val lp = itemView.layoutParams
        // Only staggered-grid params have isFullSpan; under any other layout params, or none, the
        // check fails and nothing changes.
        if (lp is StaggeredGridLayoutManager.LayoutParams) {
            lp.isFullSpan = true
        }
    }

    fun bind(item: User, loginId: String?, callback: ProfileAdapter.ProfileNewCallback?) {
        // The same avatar view is handed to onAvatarClicked below, so it carries this transition
        // name when the click is reported.
        ViewCompat.setTransitionName(itemView.findViewById<RoundedImageView>(R.id.ivUser)!!, itemView.context.getString(R.string.transition_avarta))

        item.run {
            // A null or empty dp sets the placeholder directly, so a recycled holder does not keep
            // the previous user's picture.
            if (!dp.isNullOrEmpty()) {
                GlideApp.with(itemView).load(dp).placeholder(R.drawable.place_holder).into(itemView.findViewById(R.id.ivUser)!!)
            } else {
                itemView.findViewById<RoundedImageView>(R.id.ivUser)!!.setImageResource(R.drawable.place_holder)
            }

            itemView.findViewById<TextView>(R.id.tvFanNum)!!.text = followers_count.toString()
            itemView.findViewById<TextView>(R.id.tvFriendNum)!!.text = following_count.toString()
            itemView.findViewById<TextView>(R.id.tvBrandNum)!!.text = followingBrandCount.toString()
            itemView.findViewById<LinearLayout>(R.id.llFanNum)!!.tag = item
            itemView.findViewById<LinearLayout>(R.id.llFriendNum)!!.tag = item

            // Counts as the user's own profile only when id is non-empty and exactly equals
            // loginId, so an empty id never matches even if loginId is empty too. The own profile
            // shows claim and hides follow, and the follow button's tag is set only for other
            // users.
            if (!TextUtils.isEmpty(id) && id == loginId) {
                itemView.findViewById<AppCompatTextView>(R.id.tvClaimVideo)!!.visibility = View.VISIBLE
                itemView.findViewById<AppCompatTextView>(R.id.tvFollow)!!.visibility = View.GONE
            } else {
                itemView.findViewById<AppCompatTextView>(R.id.tvClaimVideo)!!.visibility = View.GONE
                itemView.findViewById<AppCompatTextView>(R.id.tvFollow)!!.visibility = View.VISIBLE
                itemView.findViewById<AppCompatTextView>(R.id.tvFollow)!!.tag = item

                // The same two stylings are applied by changeFollowState, so a change to one
                // branch belongs in both places.
                if (isMeFollowing) {
                    itemView.findViewById<AppCompatTextView>(R.id.tvFollow)!!.setText(R.string.unfollow)
                    itemView.findViewById<AppCompatTextView>(R.id.tvFollow)!!.setTextColor(ContextCompat.getColor(itemView.context, R.color.warmGrey))
                    itemView.findViewById<AppCompatTextView>(R.id.tvFollow)!!.setBackgroundResource(R.drawable.bg_border_follow_btn)
                } else {
                    itemView.findViewById<AppCompatTextView>(R.id.tvFollow)!!.setText(R.string.follow)
                    itemView.findViewById<AppCompatTextView>(R.id.tvFollow)!!.setTextColor(Color.WHITE)
                    itemView.findViewById<AppCompatTextView>(R.id.tvFollow)!!.setBackgroundResource(R.drawable.bg_follow_btn_activated)
                }
            }

            itemView.findViewById<AppCompatTextView>(R.id.tvUserName)!!.text = name

            // The level label shows the current level's name and is hidden when the user has no
            // level.
            if (item.level != null) {
                itemView.findViewById<AppCompatTextView>(R.id.tvUserLevel)!!.text = item.level!!.currentLevel.name
                itemView.findViewById<AppCompatTextView>(R.id.tvUserLevel)!!.visibility = View.VISIBLE
            } else {
                itemView.findViewById<AppCompatTextView>(R.id.tvUserLevel)!!.visibility = View.GONE
            }

            itemView.findViewById<AppCompatTextView>(R.id.tvAbout)!!.text = item.about
            itemView.findViewById<LinearLayout>(R.id.llAbout)!!.visibility = if (TextUtils.isEmpty(item.about)) View.GONE else View.VISIBLE

            // setupBlockedText applies the same blocked rule and also hides the no-video panel.
            // The next line then hides the panel in every case, so showNoVideoBlock must be called
            // after bind for the panel to appear.
            itemView.findViewById<AppCompatTextView>(R.id.tvBlocked)!!.visibility = View.GONE
            if (item.isMyBlocked) {
                itemView.findViewById<AppCompatTextView>(R.id.tvBlocked)!!.visibility = View.VISIBLE
                itemView.findViewById<AppCompatTextView>(R.id.tvBlocked)!!.text = String.format(blockedFormat, item.name)
            }
            setupBlockedText(item)
            itemView.findViewById<LinearLayout>(R.id.llNoVideo)!!.visibility = View.GONE


            itemView.findViewById<RoundedImageView>(R.id.ivUser)!!.setOnClickListener {
                // Passes the large picture link, which is null if dps or its large entry is
                // missing.
                callback?.onAvatarClicked(item.dps?.large?.link, itemView.findViewById(R.id.ivUser)!!)
            }

            itemView.findViewById<AppCompatTextView>(R.id.tvUserName)!!.setOnClickListener {
                callback?.onAvatarClicked(item.dps?.large?.link, itemView.findViewById(R.id.ivUser)!!)
            }

            itemView.findViewById<LinearLayout>(R.id.llFanNum)!!.setOnClickListener {
                UserListActivity.startFollowerUser(itemView.context, item.id)
            }

            itemView.findViewById<LinearLayout>(R.id.llFriendNum)!!.setOnClickListener {
                UserListActivity.startFollowing(itemView.context, item.id)
            }

            itemView.findViewById<LinearLayout>(R.id.llBrandNum)!!.setOnClickListener {
                // Unlike the own-profile check above, this comparison ignores case. A match opens
                // the signed-in user's followed brands instead of the list for a given id.
                if (item.id.equals(loginId, ignoreCase = true)) {
                    BrandListActivity.followingByUserSigning(itemView.context)
                } else {
                    BrandListActivity.followingByUser(itemView.context, item.id)
                }
            }

            itemView.findViewById<AppCompatTextView>(R.id.tvFollow)!!.setOnClickListener {
                callback?.onFollowClicked(item)
            }

            itemView.findViewById<AppCompatTextView>(R.id.tvClaimVideo)!!.setOnClickListener {
                // Reachable only on the own profile, since the claim button is visible only there.
                viewModel.claim()
            }
        }
    }

    /**
     * Expects item.isMeFollowing to already hold the new state. The follower count comes from the
     * shown text, not from followers_count: following turns a shown "41" into "42", and
     * unfollowing turns it back to "41".
     */
    fun changeFollowState(item: User) {
        if (item.isMeFollowing) {
            itemView.findViewById<AppCompatTextView>(R.id.tvFollow)!!.setText(R.string.unfollow)
            itemView.findViewById<AppCompatTextView>(R.id.tvFollow)!!.setTextColor(ContextCompat.getColor(itemView.context, R.color.warmGrey))
            itemView.findViewById<AppCompatTextView>(R.id.tvFollow)!!.setBackgroundResource(R.drawable.bg_border_follow_btn)
        } else {
            itemView.findViewById<AppCompatTextView>(R.id.tvFollow)!!.setText(R.string.follow)
            itemView.findViewById<AppCompatTextView>(R.id.tvFollow)!!.setTextColor(Color.WHITE)
            itemView.findViewById<AppCompatTextView>(R.id.tvFollow)!!.setBackgroundResource(R.drawable.bg_follow_btn_activated)
        }
        setTextFollowerNum(if (item.isMeFollowing) 1 else -1)
    }

    fun setupBlockedText(user: User) {
        itemView.findViewById<AppCompatTextView>(R.id.tvBlocked)!!.visibility = View.GONE
        if (user.isMyBlocked) {
            itemView.findViewById<AppCompatTextView>(R.id.tvBlocked)!!.visibility = View.VISIBLE
            itemView.findViewById<AppCompatTextView>(R.id.tvBlocked)!!.text = String.format(blockedFormat, user.name)
            itemView.findViewById<LinearLayout>(R.id.llNoVideo)!!.visibility = View.GONE
        }
    }

    /**
     * On the own profile the panel shows the record button. For anyone else the record button is
     * hidden, and a blocked user's panel is hidden again. A null user shows the panel without the
     * record button.
     */
    fun showNoVideoBlock(user: User?, loginId: String?) {
        itemView.findViewById<LinearLayout>(R.id.llNoVideo)!!.visibility = View.VISIBLE
        if (user != null && user.id == loginId) {
            itemView.findViewById<AppCompatTextView>(R.id.tvRecord)!!.visibility = View.VISIBLE
        } else {
            itemView.findViewById<AppCompatTextView>(R.id.tvRecord)!!.visibility = View.GONE
            if (user?.isMyBlocked == true)
                itemView.findViewById<LinearLayout>(R.id.llNoVideo)!!.visibility = View.GONE
        }
    }

    fun hideNoVideoBlock() {
        itemView.findViewById<LinearLayout>(R.id.llNoVideo)!!.visibility = View.GONE
    }

    /**
     * Parses the number bind wrote with toString and writes back the sum, with no lower bound: "0"
     * with offset -1 shows "-1". Text that is not an integer makes parseInt throw
     * NumberFormatException.
     */
    private fun setTextFollowerNum(offset: Int) {
        if (itemView.findViewById<TextView>(R.id.tvFanNum) == null) return
        var num = Integer.parseInt(itemView.findViewById<TextView>(R.id.tvFanNum)!!.text.toString())
        num += offset
        itemView.findViewById<TextView>(R.id.tvFanNum)!!.text = num.toString()
    }
}
