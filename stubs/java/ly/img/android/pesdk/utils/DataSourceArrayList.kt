// Stand-in for the editor SDK's observable list behind the option lists of the UI configs, here
// an ArrayList; a linked list keeps each ListNode element pointing at its neighbours.
package ly.img.android.pesdk.utils

import android.os.Parcel
import android.os.Parcelable

open class DataSourceArrayList<T>(private val linked: Boolean = false) : ArrayList<T>(), Parcelable {
    /** Replaces the content by [items]. */
    fun setAll(items: List<T>) {
        super.clear()
        super.addAll(items)
        relink()
        listener?.onItemsReset(this)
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

    override fun add(element: T) = super.add(element).also { relink(); listener?.onItemInserted(this, size - 1) }

    override fun add(index: Int, element: T) = super.add(index, element).also { relink(); listener?.onItemInserted(this, index) }

    override fun remove(element: T) = indexOf(element).let { index -> super.remove(element).also { relink(); if (it) listener?.onItemRemoved(this, index) } }

    override fun removeAt(index: Int) = super.removeAt(index).also { relink(); listener?.onItemRemoved(this, index) }

    override fun clear() = super.clear().also { relink(); listener?.onItemsReset(this) }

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

    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }
}
