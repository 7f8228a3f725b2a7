// Stand-in for the editor SDK's list entry that imports media from the device.
package ly.img.android.pesdk.ui.panels.item

import ly.img.android.pesdk.backend.decoder.ImageSource
import uiresources.LayoutResources

open class ImportItem(id: String?, name: String?, thumbnail: ImageSource?) : NamedItem(id, name, thumbnail) {
    override fun isSelectable(): Boolean = false

    override fun getLayout(): Int = LayoutResources.thumbnailItem
}
