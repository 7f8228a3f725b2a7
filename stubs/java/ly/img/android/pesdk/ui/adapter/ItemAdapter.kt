// Stand-in for the editor SDK's list adapter of the tool panels: each item is shown in the view its
// layout inflates and bound by its view holder class; a click selects a selectable item and goes
// to the listener.
package ly.img.android.pesdk.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ly.img.android.pesdk.ui.panels.item.PanelItem

/**
 * Shows a list of panel items in a RecyclerView. Each item's layout id serves as its view type and
 * is inflated as is. On every bind, a new binder of the item's view holder class is built by
 * reflection around the row view and given the item. Every data setter replaces the whole list and
 * redraws all rows, and keepSelection is ignored. Changing the selected item redraws both the old
 * row and the new one. A click selects the item if it is selectable, then reaches the listener.
 */
open class ItemAdapter : RecyclerView.Adapter<ItemAdapter.Holder>() {
    abstract class ViewHolder<D, T>(val view: View) {
        abstract fun bindData(data: D)
    }

    fun interface ItemClickListener<T> {
        fun onItemClick(item: T)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        var item: PanelItem? = null
        var binder: ViewHolder<*, *>? = null
    }

    var items: List<PanelItem?> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    private var listener: ItemClickListener<PanelItem>? = null
    private var selection: PanelItem? = null

    fun setData(data: List<out PanelItem?>) {
        items = data
    }

    fun setOnItemClickListener(listener: (PanelItem) -> Unit) = setOnItemClickListener(ItemClickListener<PanelItem> { listener(it) })

    fun setData(data: List<out PanelItem?>, keepSelection: Boolean) = setData(data)

    fun setList(data: List<out PanelItem?>) = setData(data)

    fun <T> setItemClickListener(listener: ItemClickListener<in T>?) = setOnItemClickListener(listener)

    /** Shows [list] itself, so that later changes of it show once the list is invalidated. */
    fun setDataSource(list: List<out PanelItem?>) = setData(list)

    val data: List<PanelItem?> get() = items

    fun invalidateItems() = notifyDataSetChanged()

    fun indexOfItem(item: PanelItem?): Int = items.indexOf(item)

    fun setSelectedItem(item: PanelItem?) = setSelection(item)

    fun setSelectedIndex(index: Int) = setSelection(items.getOrNull(index))

    private var list: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        list = recyclerView
    }

    fun scrollToIndex(index: Int) {
        if (index in items.indices) list?.scrollToPosition(index)
    }

    fun scrollToItem(item: PanelItem?) = scrollToIndex(indexOfItem(item))

    fun selectItem(item: PanelItem?) = setSelection(item)

    fun updateItem(item: PanelItem?) = invalidateItem(item)

    fun notifyDataChanged() = notifyDataSetChanged()

    fun refreshItem(index: Int) = notifyItemChanged(index)

    fun indexOf(item: PanelItem?): Int = items.indexOf(item)

    fun getItemAt(index: Int): PanelItem? = items.getOrNull(index)

    fun notifyItemChanged(item: PanelItem?) = invalidateItem(item)

    @Suppress("UNCHECKED_CAST")
    fun setOnItemClickListener(listener: ItemClickListener<out Any?>?) {
        this.listener = listener as ItemClickListener<PanelItem>?
    }

    fun setSelection(item: PanelItem?) {
        val old = selectionIndex
        selection = item
        if (old >= 0) notifyItemChanged(old)
        if (selectionIndex >= 0) notifyItemChanged(selectionIndex)
    }

    val selectionIndex: Int get() = selection?.let { items.indexOf(it) } ?: -1

    fun invalidateItem(item: PanelItem?) {
        val index = items.indexOf(item)
        if (index >= 0) notifyItemChanged(index)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position]?.getLayout() ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position] ?: return
        holder.item = item
        val binder = item.getViewHolderClass().getConstructor(View::class.java).newInstance(holder.itemView)
        holder.binder = binder
        (binder as ViewHolder<PanelItem, *>).bindData(item)
        holder.itemView.isSelected = item === selection
        holder.itemView.setOnClickListener {
            if (item.isSelectable()) setSelection(item)
            listener?.onItemClick(item)
        }
    }
}

typealias AdapterItem = PanelItem
