// Stand-in for the editor SDK's observable list behind the option lists of the UI configs, here
// an ArrayList that tells its listeners of each change (the three listener kinds the panels and
// configs implement); a linked list keeps each ListNode element pointing at its neighbours.
package ly.img.android.pesdk.utils

import android.os.Parcel
import android.os.Parcelable

open class DataSourceArrayList<T>(private val linked: Boolean = false) : ArrayList<T>(), Parcelable {
    /** Told of the list's changes; ranges are half-open (start until end). */
    interface DataSourceListener {
        fun onItemsSelected(data: MutableList<*>, index: Int)

        fun onItemsMoved(data: MutableList<*>, index: Int)

        fun onItemsUpdated(data: MutableList<*>, index: Int)

        fun onItemsCleared(data: MutableList<*>)

        fun onItemsRemoved(data: MutableList<*>, start: Int, end: Int)

        fun onItemsInserted(data: MutableList<*>, start: Int, end: Int)

        /** The item at [index] is another one now. */
        fun onCategoryChanged(data: MutableList<*>, index: Int)

        /** The items from [start] until [end] are others now (replaced or shifted). */
        fun onCategoryRangeChanged(data: MutableList<*>, start: Int, end: Int)
    }

    /** Told of the list's changes (the sticker panel keeps its list in step by it). */
    interface ChangeListener {
        fun onItemChanged(list: List<*>, index: Int)

        fun onItemAdded(list: List<*>, index: Int)

        fun onItemRemoved(list: List<*>, index: Int)

        fun onItemRangeRemoved(list: List<*>, start: Int, end: Int)

        fun onItemRangeAdded(list: List<*>, start: Int, end: Int)

        fun onItemRangeChanged(list: List<*>, start: Int, end: Int)

        fun onItemReplaced(list: List<*>, index: Int)

        fun onListChanged(list: List<*>)
    }

    /** Told of the list's changes (the text config keeps its font previews in step by it). */
    interface Listener {
        fun onItemsReset(data: MutableList<*>)

        fun onItemChanged(data: MutableList<*>, position: Int)

        fun onRangeChanged(data: MutableList<*>, positionStart: Int, itemCount: Int)

        fun onRangeInserting(data: MutableList<*>, positionStart: Int, itemCount: Int)

        fun onRangeInserted(data: MutableList<*>, positionStart: Int, itemCount: Int)

        fun onItemInserted(data: MutableList<*>, position: Int)

        fun onItemMoved(data: MutableList<*>, position: Int)

        fun onItemRemoved(data: MutableList<*>, position: Int)
    }

    @Transient
    private var listeners = ArrayList<DataSourceListener>()

    @Transient
    private var changeListeners = java.util.concurrent.CopyOnWriteArrayList<ChangeListener>()

    private var listener: Listener? = null

    fun addListener(listener: DataSourceListener) {
        listeners = ArrayList(listeners).apply { if (listener !in this) add(listener) }
    }

    fun removeListener(listener: DataSourceListener) {
        listeners = ArrayList(listeners).apply { remove(listener) }
    }

    /** [listener] hears of each item added, changed or removed from now on. */
    fun addListener(listener: ChangeListener) {
        changeListeners.addIfAbsent(listener)
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    private fun inserted(start: Int, end: Int) {
        listeners.forEach {
            it.onItemsInserted(this, start, end)
            it.onCategoryRangeChanged(this, start, size)
        }
        for (i in start until end) {
            changeListeners.forEach { it.onItemAdded(this, i) }
            listener?.onItemInserted(this, i)
        }
    }

    private fun removed(start: Int, end: Int) {
        listeners.forEach {
            it.onItemsRemoved(this, start, end)
            it.onCategoryRangeChanged(this, start, size + end - start)
        }
        changeListeners.forEach { it.onItemRemoved(this, start) }
        listener?.onItemRemoved(this, start)
    }

    private fun cleared() {
        listeners.forEach { it.onItemsCleared(this) }
        changeListeners.forEach { it.onListChanged(this) }
        listener?.onItemsReset(this)
    }

    /** Replaces the content by [items]. */
    fun setAll(items: List<T>) {
        super.clear()
        super.addAll(items)
        relink()
        cleared()
        listeners.forEach { it.onItemsInserted(this, 0, size); it.onCategoryRangeChanged(this, 0, size) }
    }

    /** Replaces the content by [items] in this same list. */
    fun replaceWith(items: List<T>) = setAll(items)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (linked) 1 else 0)
        dest.writeList(this as List<Any?>)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DataSourceArrayList<Any?>> {
            override fun createFromParcel(source: Parcel) = DataSourceArrayList<Any?>(source.readInt() == 1).also {
                @Suppress("DEPRECATION")
                source.readList(it, DataSourceArrayList::class.java.classLoader)
                it.relink()
            }

            override fun newArray(size: Int) = arrayOfNulls<DataSourceArrayList<Any?>>(size)
        }
    }

    interface ListNode<T> {
        fun setPrevious(previous: T?)

        fun setNext(next: T?)
    }

    @Suppress("UNCHECKED_CAST")
    private fun relink() {
        if (!linked) return
        for (i in indices) {
            (get(i) as? ListNode<T>)?.run {
                setPrevious(getOrNull(i - 1))
                setNext(getOrNull(i + 1))
            }
        }
    }

    override fun add(element: T) = super.add(element).also { relink(); inserted(size - 1, size) }

    override fun add(index: Int, element: T) = super.add(index, element).also { relink(); inserted(index, index + 1) }

    override fun addAll(elements: Collection<T>): Boolean {
        val start = size
        return super.addAll(elements).also { relink(); if (it) inserted(start, size) }
    }

    override fun set(index: Int, element: T): T = super.set(index, element).also {
        relink()
        listeners.forEach { it.onItemsUpdated(this, index); it.onCategoryChanged(this, index) }
        changeListeners.forEach { it.onItemChanged(this, index) }
        listener?.onItemChanged(this, index)
    }

    override fun remove(element: T): Boolean {
        val index = indexOf(element)
        return index >= 0 && removeAt(index).let { true }
    }

    override fun removeAt(index: Int) = super.removeAt(index).also { relink(); removed(index, index + 1) }

    override fun clear() = super.clear().also { relink(); cleared() }
}
