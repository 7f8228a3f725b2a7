// Stand-in for the editor SDK's video library category: an id, a name, a thumbnail and its clips.
package ly.img.android.pesdk.ui.panels.item

import ly.img.android.pesdk.backend.decoder.ImageSource
import uiresources.LayoutResources

class VideoClipCategoryItem(id: String?, name: String?, thumbnail: ImageSource?, val items: List<NamedItem>) :
    NamedItem(id, name, thumbnail) {
    constructor(id: String?, name: String?, items: List<NamedItem>) : this(id, name, null, items)

    override fun getLayout(): Int = LayoutResources.thumbnailItem
}
