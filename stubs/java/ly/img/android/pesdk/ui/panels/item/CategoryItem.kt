// Stand-in for the editor SDK's category of a library list: an id, a name, a thumbnail and the
// items it holds.
package ly.img.android.pesdk.ui.panels.item

import ly.img.android.pesdk.backend.decoder.ImageSource
import uiresources.LayoutResources

open class CategoryItem(id: String?, name: String?, thumbnail: ImageSource?, val items: List<NamedItem>) : NamedItem(id, name, thumbnail) {
    override fun getLayout(): Int = LayoutResources.thumbnailItem
}
