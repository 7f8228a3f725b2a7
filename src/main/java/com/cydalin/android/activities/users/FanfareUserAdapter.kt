/*
 * Adapter for a list of users, each row showing an avatar, a level tag, a name and a follow
 * button. Click listeners are set up once per holder and look up the row's current user at click
 * time before calling the Callbacks. notifyFanChanged replaces one user in the data and triggers a
 * partial rebind tagged PAYLOAD_FAN. The payload overload then refreshes only the follow button
 * and does not reload the avatar. selfId hides the follow button on the row whose id matches it.
 */
package com.cydalin.android.activities.users

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cydalin.android.GlideApp
import com.cydalin.android.R
import com.cydalin.android.activities.adapter.BaseRecyclerAdapter
import com.cydalin.android.activities.takeDrawable
import com.cydalin.android.data.model.User
import com.makeramen.roundedimageview.RoundedImageView

/**
 * selfId is mutable, but rows already bound keep their button visibility until they are bound
 * again.
 */
class FanfareUserAdapter(var selfId: String?) : BaseRecyclerAdapter<RecyclerView.ViewHolder, User>() {

        companion object {
        /**
         * Marks a partial rebind that touches only the follow button.
         */
        private const val PAYLOAD_FAN = "payload_fan"
    }

    interface Callbacks {
        fun onFanClicked(user: User)
        fun onUserClicked(user: User)
    }

    var callbacks: Callbacks? = null

    /**
     * Scans rows in order and compares ids case-insensitively, so "AB12" replaces the row "ab12".
     * Only the first match is replaced and rebound. If no row matches, nothing changes.
     */
    fun notifyFanChanged(user: User) {
        for (i in 0 until itemCount) {
            if (user.id.equals((getItem(i) as User).id, true)) {
                datas[i] = user
                notifyItemChanged(i, PAYLOAD_FAN)
                break
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserHolder {
        return UserHolder(createView(parent, R.layout.item_user_like))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) as User
        (holder as UserHolder).bind(item)
    }

    /**
     * With no payloads, the superclass performs a full bind. Payloads that do not include
     * PAYLOAD_FAN leave the row unchanged.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        if (payloads.contains(PAYLOAD_FAN)) {
            (holder as UserHolder).bindFan(getItem(position) as User)
        }
    }

    inner class UserHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both drawables are loaded once per holder and shared by every bind of that holder.
         */
        private val drawActive: Drawable?
        private val drawNonActive: Drawable?

        init {
            drawActive = itemView.context.takeDrawable(R.drawable.bg_border_follow_btn)
            drawNonActive = itemView.context.takeDrawable(R.drawable.bg_follow_btn_activated)
            // Reading the item through adapterPosition makes a recycled holder report the user it
            // currently shows. The nullable cast with let skips the callback when getItem returns
            // null.
            itemView.findViewById<RoundedImageView>(R.id.user_dp)!!.setOnClickListener {
                (getItem(adapterPosition) as User?)?.let { callbacks?.onUserClicked(it) }
            }
            itemView.findViewById<TextView>(R.id.follow)!!.setOnClickListener {
                (getItem(adapterPosition) as User?)?.let { callbacks?.onFanClicked(it) }
            }
        }

        fun bind(item: User) {
            if (item.dps != null) {
                GlideApp.with(itemView)
                        .load(item.dps!!.thumbnail.link)
                        .placeholder(R.drawable.place_holder)
                        .into(itemView.findViewById<RoundedImageView>(R.id.user_dp)!!)
            } else {
                // Setting the placeholder explicitly stops a recycled row from showing the
                // previous user's avatar.
                itemView.findViewById<RoundedImageView>(R.id.user_dp)!!.setImageResource(R.drawable.place_holder)
            }

            // If level is present but has no currentLevel, the tag stays visible with no name
            // text.
            if (item.level != null) {
                itemView.findViewById<TextView>(R.id.user_tag)!!.apply {
                    text = item.level?.currentLevel?.name
                    visibility = View.VISIBLE
                }
            } else {
                itemView.findViewById<TextView>(R.id.user_tag)!!.visibility = View.GONE
            }

            itemView.findViewById<TextView>(R.id.user_name)!!.apply {
                text = item.name
                tag = item
            }

            // No follow button on the current user's own row
            if (!TextUtils.isEmpty(item.id) && selfId.equals(item.id, true)) {
                itemView.findViewById<TextView>(R.id.follow)!!.visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.follow)!!.visibility = View.VISIBLE
                bindFan(item)
            }
        }

        /**
         * When isMeFollowing is true the button shows "unfollow" text in warmGrey on drawActive,
         * otherwise "follow" in white on drawNonActive. The full bind and the payload bind both
         * use this method, so both paths render the button the same way.
         */
        fun bindFan(item: User) {
            val isFan = item.isMeFollowing

            val disColor = ContextCompat.getColor(itemView.context, R.color.warmGrey)
            itemView.findViewById<TextView>(R.id.follow)!!.apply {
                setText(if (isFan) R.string.unfollow else R.string.follow)
                setTextColor(if (isFan) disColor else Color.WHITE)
                background = if (isFan) drawActive else drawNonActive
            }
        }
    }
}
