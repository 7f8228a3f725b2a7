/*
 * Feeds a list of product categories into a RecyclerView, with one header row at position 0 ahead
 * of them. getItemViewType picks the row type from the position, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder binds category rows after shifting the position down by
 * one. Assigning a new category list redraws the whole list, and tapping a category row opens
 * FeedListActivity for that category.
 */
package com.cydalin.android.activities.shop

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cydalin.android.GlideApp
import com.cydalin.android.R
import com.cydalin.android.activities.feed.FeedListActivity
import com.cydalin.android.data.model.Category
import kotlinx.android.synthetic.main.item_product_category.view.*

class ShopAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Row types returned by getItemViewType; ShopFragment also reads them to size the grid spans.
    companion object {
        const val HEADER = 1
        const val ITEM = 2
    }

    // Assigning a new list redraws every row, but changes made to the list in place need their own
    // notifyDataSetChanged call.
    var categories: ArrayList<Category> = arrayListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val inflater2 = LayoutInflater.from(parent.context)
        return when (type) {
            HEADER -> {
                val view = inflater.inflate(R.layout.item_shop_header, parent, false)
                ShopHeaderViewHolder(view)
            }

            ITEM -> {
                val view = inflater2.inflate(R.layout.item_product_category, parent, false)
                ShopViewHolder(view)
            }

            else -> {
                throw IllegalArgumentException("Invalid view type")
            }
        }
    }

    // One extra row for the header, shown only when there are categories
    override fun getItemCount(): Int {
        // For example, 5 categories give 6 rows, and an empty list gives 0 rows, so the header is
        // hidden too.
        return if (categories.isNotEmpty()) categories.size + 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            // Position 0 is the header, so categories start at position 1
            is ShopViewHolder -> holder.bind(categories[position - 1])
        }
    }

    // With 5 categories, position 0 is the header and positions 1 to 5 are items bound to
    // categories[0] through categories[4].
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> HEADER
            else -> ITEM
        }
    }

    inner class ShopViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: Category) = itemView.run {
            GlideApp.with(itemView)
                    .load(item.icon)
                    .into(ivIcon)

            tvName.text = item.name

            llCategory.setOnClickListener {
                FeedListActivity.startForProductCategory(itemView.context, item.id, item.name)
            }
        }
    }

    inner class ShopHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
