/*
 * Shows one RecyclerView list that can hold both Brand and HashTag entries, and picks a row layout
 * for each entry by its runtime type. Callers load pages through setBrands or setHashtag: page 0
 * replaces the list, later pages append to it, and every change redraws the whole list.
 * getItemViewType maps each entry to a type constant, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder casts the entry back for its holder. Tapping a row passes the tag
 * text, with its prefix appended, to the optional TagCallback.
 */
package com.cydalin.android.activities.upload.upload

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cydalin.android.GlideApp
import com.cydalin.android.R
import com.cydalin.android.activities.AppHelper
import com.cydalin.android.activities.appendBrandTag
import com.cydalin.android.activities.appendHashTag
import com.cydalin.android.activities.createView
import com.cydalin.android.data.model.Brand
import com.cydalin.android.data.model.HashTag
import com.makeramen.roundedimageview.RoundedImageView

class TagAdapter(val callback: TagCallback?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds Brand and HashTag objects in display order; its size is the item count, and only the
     * clear and set methods change it.
     */
    private val datas: MutableList<Any> = mutableListOf()

    companion object {
        const val TYPE_HASHTAG = 1
        const val TYPE_BRANDTAG = 2
    }

    fun clear() {
        datas.clear()
        notifyDataSetChanged()
    }

    fun setBrands(page: Int, items: List<Brand>) {
        // Page 0 starts a fresh list; for example, page 0 with 3 brands and then page 1 with 2
        // brands gives 5 rows.
        if (page == 0) {
            datas.clear()
        }
        datas.addAll(items)
        notifyDataSetChanged()
    }

    fun setHashtag(page: Int, items: List<HashTag>) {
        if (page == 0) {
            datas.clear()
        }
        datas.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Returns null for an out-of-range position instead of throwing.
     */
    private fun getItem(position: Int) = if (validPosition(position)) datas[position] else null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HASHTAG -> HashTagViewHolder(
                parent.createView(
                    R.layout.tags_search_item
                )
            )
            TYPE_BRANDTAG -> BrandTagViewHolder(
                parent.createView(
                    R.layout.item_brand_tag
                )
            )
            else -> throw IllegalArgumentException("invalid adapter type $viewType")
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // Any other entry falls through to the base type 0, which onCreateViewHolder rejects with
        // an exception.
        return when {
            item is Brand -> TYPE_BRANDTAG
            item is HashTag -> TYPE_HASHTAG
            else -> super.getItemViewType(position)
        }
    }

    override fun getItemCount() = datas.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (!validPosition(position)) return
        when (holder) {
            is BrandTagViewHolder -> {
                // The cast holds because getItemViewType gave this position the brand type, so a
                // BrandTagViewHolder is only bound to a Brand.
                val item = getItem(position) as Brand
                holder.bind(item)
            }
            is HashTagViewHolder -> {
                val item = getItem(position) as HashTag
                holder.bind(item)
            }
        }
    }

    private fun validPosition(position: Int): Boolean {
        return if (itemCount == 0) false else position in 0 until itemCount
    }

    inner class BrandTagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: Brand) {
            // When there are no profile pictures, the placeholder is set directly, so a recycled
            // row does not keep the previous brand's image.
            item.profilePictures?.let {
                val url = it.thumbnail.link
                GlideApp.with(itemView)
                    .load(url)
                    .placeholder(R.drawable.place_holder)
                    .into(itemView.findViewById<RoundedImageView>(R.id.ivBrand)!!)
            } ?: kotlin.run {
                itemView.findViewById<RoundedImageView>(R.id.ivBrand)!!.setImageResource(R.drawable.place_holder)
            }
            itemView.findViewById<TextView>(R.id.tvBrandName)!!.text = item.name
            itemView.findViewById<TextView>(R.id.tvBrandTag)!!.text = (
                item.brandtag
            ).appendBrandTag()
            itemView.setOnClickListener {
                callback?.onClickTag(item.brandtag.appendBrandTag())
            }
        }
    }

    inner class HashTagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: HashTag) {
            // The row shows the raw hashtag with a # prefix, while a click passes the result of
            // appendHashTag instead.
            val title = "#" + item.hashtag
            itemView.findViewById<TextView>(R.id.tvTag)!!.text = title

            val videoInItem: String = AppHelper.localizedFormat(
                item.videoCount,
                "###,###"
            ) + " Post"

            itemView.findViewById<TextView>(R.id.tvTagNum)!!.text = videoInItem
            itemView.setOnClickListener {
                callback?.onClickTag(item.hashtag.appendHashTag())
            }
        }
    }
}
