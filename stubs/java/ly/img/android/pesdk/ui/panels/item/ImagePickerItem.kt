// Stand-in for the editor SDK's sticker list entry that opens the gallery to import a sticker.
package ly.img.android.pesdk.ui.panels.item

import ly.img.android.pesdk.backend.decoder.ImageSource
import uiresources.LayoutResources

class ImagePickerItem(name: String?, thumbnail: ImageSource?) : NamedItem(null, name, thumbnail) {
    override fun getLayout(): Int = LayoutResources.thumbnailItem
}
