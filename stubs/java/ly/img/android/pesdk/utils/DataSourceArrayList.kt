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

    override fun add(element: T) = super.add(element).also {
        relink()
        listeners.forEach { it.onItemAdded(this, size - 1) }
    }

    override fun add(index: Int, element: T) = super.add(index, element).also {
        relink()
        listeners.forEach { it.onItemAdded(this, index) }
    }

    override fun set(index: Int, element: T): T = super.set(index, element).also {
        relink()
        listeners.forEach { it.onItemChanged(this, index) }
    }

    override fun remove(element: T) = super.remove(element).also { relink() }

    override fun removeAt(index: Int) = super.removeAt(index).also {
        relink()
        listeners.forEach { it.onItemRemoved(this, index) }
    }

    override fun clear() = super.clear().also {
        relink()
        listeners.forEach { it.onListChanged(this) }
    }

    @Transient
    private var listeners = java.util.concurrent.CopyOnWriteArrayList<ChangeListener>()

    /** [listener] hears of each item added, changed or removed from now on. */
    fun addListener(listener: ChangeListener) {
        listeners.addIfAbsent(listener)
    }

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
}
