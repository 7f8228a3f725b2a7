// Stand-in for the editor SDK's filtered item list: the items of a source that the filter does not
// hide, found by id.
package datasource

import ly.img.android.pesdk.ui.panels.item.NamedItem

class ItemList<T> : AbstractList<T>() {
    private var source: List<T> = emptyList()
    private var hidden: (T) -> Boolean = { false }
    private var shown: List<T> = emptyList()

    fun setItems(items: List<T>) {
        source = items
        refresh()
    }

    /** Items for which [filter] answers true are hidden. */
    fun setFilter(filter: (T) -> Boolean) {
        hidden = filter
        refresh()
    }

    fun findItemById(id: String?): T? = shown.firstOrNull { (it as? NamedItem)?.id == id }

    private fun refresh() {
        shown = source.filterNot(hidden)
    }

    override val size: Int get() = shown.size

    override fun get(index: Int): T = shown[index]
}
