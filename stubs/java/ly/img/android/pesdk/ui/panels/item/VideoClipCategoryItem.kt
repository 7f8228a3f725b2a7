// Stand-in for the editor SDK's video library category as the configuration builds it: a category
// of the library list (an id, a name, a thumbnail and its clips).
package ly.img.android.pesdk.ui.panels.item

import ly.img.android.pesdk.backend.decoder.ImageSource

class VideoClipCategoryItem(id: String?, name: String?, thumbnail: ImageSource?, items: List<NamedItem>) :
    CategoryItem(id, name, thumbnail, items) {
    constructor(id: String?, name: String?, items: List<NamedItem>) : this(id, name, null, items)
}
