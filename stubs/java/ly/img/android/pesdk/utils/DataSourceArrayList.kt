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

    override fun add(element: T) = super.add(element).also { relink() }

    override fun add(index: Int, element: T) = super.add(index, element).also { relink() }

    override fun remove(element: T) = super.remove(element).also { relink() }

    override fun removeAt(index: Int) = super.removeAt(index).also { relink() }

    override fun clear() = super.clear().also { relink() }
}
