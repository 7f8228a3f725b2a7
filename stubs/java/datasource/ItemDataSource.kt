// Stand-in for the editor SDK's filtered item source: the items of a source list that the filter
// keeps, taken again on refresh.
package datasource

class ItemDataSource<T> : AbstractList<T>() {
    private var source: List<T> = emptyList()
    private var keep: (T) -> Boolean = { true }
    private var shown: List<T> = emptyList()

    fun setSource(items: List<T>) {
        source = items
        refresh()
    }

    /** Items for which [filter] answers false are left out. */
    fun setFilter(filter: (T) -> Boolean) {
        keep = filter
        refresh()
    }

    fun refresh() {
        shown = source.filter(keep)
    }

    override val size: Int get() = shown.size

    override fun get(index: Int): T = shown[index]
}
