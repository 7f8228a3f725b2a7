/*
 * Backs a list of recommended presents that shows at most four items, plus an optional loading
 * footer in the last slot. The item list and the isHasFooter flag together decide itemCount, and
 * the footer position and view type are both derived from itemCount. Footer changes must therefore
 * go through addLoading and removeLoading so that notifications match the count. Content holders
 * load the video cover with Glide and report taps through Callbacks.
 */
package com.cydalin.android.activities.fullScreen

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.cydalin.android.GlideApp
import com.cydalin.android.R
import com.cydalin.android.data.model.Present

class RelatedFeedAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  private val datas = mutableListOf<Present>()
  private var isHasFooter = false

  /**
   * The flag is set before positionFooter is read, so the inserted index is the new last slot;
   * with three items that is index 3.
   */
  fun addLoading() {
    if(!isHasFooter) {
      isHasFooter = true
      notifyItemInserted(positionFooter())
    }
  }

  fun removeLoading() {
    if(isHasFooter) {
      // The position is read while the footer still counts, because clearing the flag first would
      // lower itemCount by one and give the wrong index.
      val footerPosition = positionFooter()
      isHasFooter = false
      notifyItemRemoved(footerPosition)
    }
  }

  fun swap(newDatas: List<Present>) {
    datas.clear()
    datas.addAll(newDatas)
    notifyDataSetChanged()
  }

  fun add(data: Present) {
    datas.add(data)
    // Items past the cap are stored but not shown, so no insert is notified for them; the fifth
    // add leaves the visible list unchanged.
    if (datas.size <= MAX_COUNT) notifyItemInserted(datas.size - 1)
  }

  fun addMore(moreDatas: List<Present>) {
    datas.addAll(moreDatas)
    notifyDataSetChanged()
  }

  fun clear() {
    datas.clear()
    notifyDataSetChanged()
  }

  fun getDatas(): List<Present> = datas

  fun isEmpty() = datas.size <= 0

  fun getItem(position: Int): Present? {
    val count = itemCount
    // Bounds are checked against itemCount, which includes the footer slot, not against
    // datas.size.
    if (position < 0 || count <= position) return null

    return datas[position]
  }

  protected fun createView(parent: ViewGroup, layoutRes: Int): View {
    return LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
  }

  // Shows at most MAX_COUNT items, plus the loading footer when present
  override fun getItemCount(): Int = datas.size.coerceAtMost(MAX_COUNT) + if (isHasFooter) 1 else 0

  override fun getItemViewType(position: Int): Int {
    // With four items and a footer, position 4 is the footer and positions 0 to 3 are content.
    return if (isFooterPosition(position)) VIEW_TYPE_FOOTER else VIEW_TYPE_CONTENT
  }

  private fun isFooterPosition(position: Int): Boolean = isHasFooter && position == positionFooter()

  private fun positionFooter(): Int = itemCount - 1

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when (viewType) {
      VIEW_TYPE_FOOTER -> LoadingViewHolder(createView(parent, R.layout.item_loading_horizontal))
      VIEW_TYPE_CONTENT -> PresentRecommendViewHolder(
        createView(
          parent,
          R.layout.item_recommend_present
        )
      )
      else -> throw IllegalArgumentException("Invalid view type")
    }
  }

  override  fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // Only content holders are bound; the footer holder takes no data.
    when (holder) {
      is PresentRecommendViewHolder -> holder.bind(getItem(position))
    }
  }

  inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

  inner class PresentRecommendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(present: Present?) {
      // present is asserted non-null here; getItem returns null only for positions outside 0 until
      // itemCount.
      GlideApp.with(itemView).load(present!!.video.cover)
        .placeholder(R.drawable.place_holder)
        .error(R.drawable.place_holder)
        .into(itemView.findViewById<ImageView>(R.id.ivVideoCover)!!)

      itemView.findViewById<ImageView>(R.id.ivVideoCover)!!.setOnClickListener {
        callbacks?.onPlayPresent(present)
      }
    }
  }

  private var callbacks: Callbacks? = null
  fun setCallbacks(callbacks: Callbacks?) {
    this.callbacks = callbacks
  }

  interface Callbacks {
    fun onPlayPresent(present: Present)
  }

  companion object {
    private const val MAX_COUNT = 4
    private const val VIEW_TYPE_FOOTER = 1
    private const val VIEW_TYPE_CONTENT = 2
  }
}
