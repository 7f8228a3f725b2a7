// Stand-in for the editor SDK's filter category: an id, a name, a thumbnail and its filters.
package ly.img.android.pesdk.ui.panels.item

import ly.img.android.pesdk.backend.decoder.ImageSource
import uiresources.LayoutResources

class FilterCategoryItem(id: String?, name: String?, thumbnail: ImageSource?, val itemList: List<NamedItem>) :
    NamedItem(id, name, thumbnail) {
    override fun getLayout(): Int = LayoutResources.thumbnailItem
}
