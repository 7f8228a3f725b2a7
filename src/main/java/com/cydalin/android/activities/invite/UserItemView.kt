/*
 * A list row that shows one user's picture, level name and name, and offers either a follow button
 * or an invite button. bind fills the views inflated by init from a User and sets up the click
 * handling for them. Registered users (non-empty id) get a follow toggle, and taps on their
 * picture or name open their profile. Users with an empty id get an invite action. The logged-in
 * user's own row, and rows bound with hiddenFollowBtn, get neither button and no taps. Follow and
 * invite clicks go to the UserCallback from setCallback, which is read when the click happens, so
 * it may be set before or after bind.
 */
package com.cydalin.android.activities.invite

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.cydalin.android.GlideApp
import com.cydalin.android.R
import com.cydalin.android.activities.gone
import com.cydalin.android.activities.profileNew.ProfileActivity
import com.cydalin.android.activities.takeDrawable
import com.cydalin.android.activities.visible
import com.cydalin.android.data.model.User
import kotlinx.android.synthetic.main.user_list_item.view.*

class UserItemView : LinearLayout {
    // May stay null, in which case follow and invite clicks do nothing.
    private var callback: UserCallback? = null
    private var user: User? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(context)
    }

    // Every constructor calls this so the synthetic view references used in bind resolve to
    // children of this row.
    private fun init(context: Context) {

        View.inflate(context, R.layout.user_list_item, this)
    }

    fun setCallback(callback: UserCallback?) {
        this.callback = callback
    }

    // Each branch sets the buttons' visibility and the picture and name listeners again, so a
    // reused row never keeps the previous user's state. For example, idLoggedin "7" with item.id
    // "7" hides both buttons and clears the listeners.
    fun bind(item: User, hiddenFollowBtn: Boolean,idLoggedin:String?) {
        this.user = item
        try {
            // A null or empty picture URL falls back to the placeholder drawable.
            if (item.dp != null && item.dp != "") {
                val dpImage = item.dp
                GlideApp.with(this)
                    .load(dpImage)
                    .placeholder(R.drawable.place_holder)
                    .into(ivUser)
            } else {
                ivUser.setImageResource(R.drawable.place_holder)
            }
            if (item.level != null) {
                // A level whose currentLevel is null still sets the text to null here.
                tvUserLevel.text =item.level?.currentLevel?.name
            } else {
                tvUserLevel.text = ""
            }
            tvUserName.text=item.name
            if (hiddenFollowBtn || idLoggedin == item.id) {
                follow.gone()
                invite.gone()
                ivUser.setOnClickListener(null)
                tvUserName.setOnClickListener(null)
            } else {
                // isMeFollowing true gives an activated "unfollow" button with grey text and a
                // bordered background. False gives "follow" with white text.
                if (item.isMeFollowing) {
                    follow.setText( R.string.unfollow)
                    follow.isActivated = true
                    follow.setTextColor(Color.parseColor("#707070"))
                    follow.background = context.takeDrawable(R.drawable.bg_border_follow_btn)
                } else {
                    follow.setText(R.string.follow)
                    follow.isActivated = false
                    follow.setTextColor(Color.WHITE)
                    follow.background = context.takeDrawable(R.drawable.bg_follow_btn_activated)
                }
                // Users without an id are not registered yet and can only be invited
                if (!TextUtils.isEmpty(item.id)) {
                    follow.visible()
                    invite.gone()
                    // One listener is shared by the picture and the name.
                    val listener = OnClickListener { v -> ProfileActivity.start(context, item.id) }
                    ivUser.setOnClickListener(listener)
                    tvUserName.setOnClickListener(listener)
                    // Passes the item captured at bind time, not the stored user field.
                    follow.setOnClickListener { v -> callback?.onFollowClick(item) }
                } else {
                    follow.gone()
                    invite.visible()
                    ivUser.setOnClickListener(null)
                    tvUserName.setOnClickListener(null)
                    invite.setOnClickListener { v -> callback?.onInviteClick(item) }
                }

            }

        } catch (e: Exception) {
            // Any exception stops binding part way, leaving the views partly updated.
            e.printStackTrace()
        }
    }


}
