// Stand-in for the editor SDK's filter list item: a filter asset's id and its name.
package ly.img.android.pesdk.ui.panels.item

import ly.img.android.AppContext
import uiresources.LayoutResources

class FilterOption(id: String?, name: String?) : NamedItem(id, name, null) {
    constructor(id: String?, nameRes: Int) : this(id, AppContext.getAppResources().getString(nameRes))

    override fun getLayout(): Int = LayoutResources.thumbnailItem
}
