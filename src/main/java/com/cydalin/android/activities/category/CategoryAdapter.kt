/*
 * Holds the category list behind a RecyclerView and binds each row's name, Glide-loaded icon and
 * tap handler. Data arrives through swap, which replaces the list, or addMore, which appends to
 * it. Taps are passed to whatever CategoryCallback was last given to setCallback.
 */
package com.cydalin.android.activities.category

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.cydalin.android.GlideApp
import com.cydalin.android.R
import com.cydalin.android.data.model.Category

class CategoryAdapter: RecyclerView.Adapter<CategoryAdapter.CategoryHolder>() {

    /**
     * Null until setCallback is called; taps before then are ignored.
     */
    private var callback: CategoryCallback? = null

    /**
     * The only backing list; getItemCount and getItem read it, and only swap and addMore change
     * it.
     */
    private val categories = ArrayList<Category>()

    fun setCallback(callback: CategoryCallback) {
        this.callback = callback
    }

    inner class CategoryHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        fun bind(category: Category) {
            itemView.findViewById<AppCompatTextView>(R.id.tvCategoryName)!!.text = category.name
            // Set again on every bind so a recycled holder reports its current category. The
            // callback is read at tap time, so a later setCallback still applies.
            itemView.findViewById<LinearLayout>(R.id.llCategory)!!.setOnClickListener {
                callback?.onSelected(category)
            }
            // Shows the placeholder while loading and the same drawable if the icon fails to load.
            GlideApp.with(itemView)
                .load(category.icon)
                .placeholder(R.drawable.place_holder)
                .error(R.drawable.place_holder)
                .into(itemView.findViewById<ImageView>(R.id.ivCategory)!!)
        }
    }

    fun swap(newCategories: List<Category>) {
        categories.clear()
        categories.addAll(newCategories)
        // Redraws every row, since no changed ranges are computed.
        notifyDataSetChanged()
    }

    fun addMore(moreCategories: List<Category>) {
        categories.addAll(moreCategories)
        // Also redraws every row, even though only the tail changed; for example, 20 rows plus 10
        // more rebinds all 30 visible positions.
        notifyDataSetChanged()
    }

    /**
     * No bounds check; position must be below categories.size, as RecyclerView supplies.
     */
    private fun getItem(position: Int) = categories[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryHolder {
        return CategoryHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_category_main, parent, false))
    }

    override fun onBindViewHolder(holder: CategoryHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun getItemCount(): Int = categories.size

}
