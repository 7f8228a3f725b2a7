/*
 * Supplies notification rows to a RecyclerView and shares the NotificationViewModel with every
 * view holder. setItems replaces the list and addItems appends to it, and both redraw everything.
 * actorFollowChanged notifies only the matching rows with a payload. The payload-aware bind routes
 * those rows to the holder's actorFollowChanged instead of a full bind.
 */
package com.cydalin.android.activities.notification

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cydalin.android.R
import com.cydalin.android.data.model.Notification

class NotificationAdapter(private val viewModel: NotificationViewModel) :
    RecyclerView.Adapter<NotificationViewHolder>() {
    /**
     * The adapter owns this list, and callers' lists are copied into it element by element.
     */
    private val items = ArrayList<Notification>()

    fun setItems(items: List<Notification>) {
        this.items.clear()
        this.items.addAll(items)

        notifyDataSetChanged()
    }

    fun addItems(items: List<Notification>) {
        this.items.addAll(items)

        notifyDataSetChanged()
    }

    fun isEmpty(): Boolean = items.isEmpty()

    override fun getItemCount() = items.size

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    fun getItem(position: Int) = items[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val rowView = inflater.inflate(R.layout.notification_list_item, parent, false)
        return NotificationViewHolder(rowView, viewModel)
    }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * With no payloads, the base implementation falls back to the full two-argument bind. Payloads
     * other than PAYLOAD_FOLLOW_CHANGED are ignored and leave the row unchanged.
     */
    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            if (payloads.contains(PAYLOAD_FOLLOW_CHANGED)) {
                holder.actorFollowChanged(getItem(position))
            }
        }
    }

    /**
     * Matches rows by id and notifies every matching index; if no row matches, nothing happens.
     */
    fun actorFollowChanged(notification: Notification) {
        items.forEachIndexed { index, item ->
            if (item.id == notification.id)
                notifyItemChanged(index, PAYLOAD_FOLLOW_CHANGED)
        }
    }

    companion object {
        /**
         * Only compared with contains, so any string unique among this adapter's payloads works.
         */
        const val PAYLOAD_FOLLOW_CHANGED = "FOLLOW CHANGED"
    }
}
