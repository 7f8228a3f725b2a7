/*
 * Backs a list view of users with two lists: oriItems holds every loaded user and items holds the
 * shown ones, which search narrows by name. setItems replaces both lists, addItems appends to
 * both, and notifyFollowChanged swaps an updated user into both by id. Each row is a reused or new
 * UserItemView, bound with the shared callback, the follow-button flag and the logged-in id.
 */
package com.cydalin.android.activities.invite

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.cydalin.android.data.model.User
import java.util.Locale

class UserAdapter(private val context: Context, private val idLoggedIn: String?) : BaseAdapter() {
    private val items = ArrayList<User>()
    private val oriItems = ArrayList<User>()
    private var callback: UserCallback? = null
    private var hiddenFollowBtn = false

    fun setItems(items: List<User>) {
        this.items.clear()
        this.items.addAll(items)
        oriItems.clear()
        oriItems.addAll(items)
        notifyDataSetChanged()
    }

    fun addItems(items: List<User>) {
        this.items.addAll(items)
        oriItems.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Matches by id, so every row with that id is replaced, in both lists.
     */
    fun notifyFollowChanged(item: User) {
        items.forEachIndexed { index, user ->
            if (user.id == item.id) {
                items[index] = item
                notifyDataSetChanged()
            }
        }
        oriItems.forEachIndexed { index, user ->
            if (user.id == item.id) oriItems[index] = item
        }
    }

    /**
     * Case-insensitive substring match on name, filtered from oriItems so each query starts from
     * the full list; users with a null or empty name never match, and an empty query shows every
     * loaded user again.
     */
    fun search(query: String) {
        if (!TextUtils.isEmpty(query)) {
            val filteredItems =
                oriItems.filter { user -> !user.name.isNullOrEmpty() && user.name!!.lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault())) }
            items.clear()
            items.addAll(filteredItems)
        } else {
            items.clear()
            items.addAll(oriItems)
        }
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): User {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return items[position].hashCode().toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Recycles convertView by casting it, so this adapter's list must only hand back
        // UserItemView rows.
        val itemView: UserItemView = convertView as UserItemView? ?: UserItemView(context)
        itemView.setCallback(callback)
        itemView.bind(getItem(position), hiddenFollowBtn, idLoggedIn)
        return itemView
    }

    fun setUserCallback(callback: UserCallback) {
        this.callback = callback
    }

    fun setHiddenFollowBtn(hiddenFollowBtn: Boolean) {
        this.hiddenFollowBtn = hiddenFollowBtn
    }
}
