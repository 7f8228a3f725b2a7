// Stand-in for the editor SDK's list of items that are found by their ids.
package datasource

import ly.img.android.pesdk.ui.panels.item.NamedItem
import ly.img.android.pesdk.utils.DataSourceArrayList

open class DataSourceIdItemList<T> : DataSourceArrayList<T>() {
    /** The first item whose (string) id is [id]. */
    fun findById(id: String?): T? = firstOrNull { (it as? NamedItem)?.id == id }

    fun findItemById(id: String?): T? = findById(id)

    /** The item with [id]; categories are matched by their own id, whatever [deep] says. */
    @Suppress("UNUSED_PARAMETER")
    fun getItemById(id: String?, deep: Boolean = false): T? = findById(id)
}
