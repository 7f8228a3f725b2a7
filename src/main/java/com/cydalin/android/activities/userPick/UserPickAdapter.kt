/*
 * Binds a list of users to rows that show an avatar and a name, and reports a tapped row through
 * the callback. setUsers replaces the held list and addUsers appends to it. Both redraw every row,
 * and each bind reads the user at its row's position.
 */
package com.cydalin.android.activities.userPick

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cydalin.android.GlideApp
import com.cydalin.android.R
import com.cydalin.android.activities.createView
import com.cydalin.android.data.model.User
import kotlinx.android.synthetic.main.item_user_tag.view.*

class UserPickAdapter(val callback: UserPickCallback?) : RecyclerView.Adapter<UserPickAdapter.UserTagViewHolder>() {
    // Only setUsers and addUsers change this list, which keeps getItemCount and the positions used
    // in bind in step.
    private val users = mutableListOf<User>()

    fun setUsers(items: List<User>) {
        users.clear()
        users.addAll(items)
        this.notifyDataSetChanged()
    }

    fun addUsers(items: List<User>) {
        users.addAll(items)
        this.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): UserTagViewHolder {
        return UserTagViewHolder(parent.createView(R.layout.item_user_tag))
    }

    override fun getItemCount(): Int = users.size

    override fun onBindViewHolder(holder: UserTagViewHolder, position: Int) {
        holder.bind(users[position])
    }

    inner class UserTagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: User) {
            with(itemView) {
                // Without a dps value the placeholder is set directly, because a recycled row
                // would otherwise keep the previous user's image.
                if (item.dps != null) {
                    val link = item.dps!!.thumbnail.link
                    GlideApp.with(this)
                        .load(link)
                        .placeholder(R.drawable.place_holder)
                        .into(ivUser)
                } else {
                    ivUser.setImageResource(R.drawable.place_holder)
                }

                tvUserName.text = item.name
                // The listener is set again on every bind so a recycled row reports its current
                // user. With a null callback, taps do nothing.
                setOnClickListener {
                    callback?.onSelect(item)
                }
            }
        }
    }
}
