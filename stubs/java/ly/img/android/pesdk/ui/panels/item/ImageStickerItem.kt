// Stand-in for the editor SDK's sticker list item: a sticker id, its name and its image.
package ly.img.android.pesdk.ui.panels.item

import ly.img.android.pesdk.backend.decoder.ImageSource
import uiresources.LayoutResources

open class ImageStickerItem(id: String?, name: String?, source: ImageSource?) : ImageSourceItem(id, name, source) {
    override fun getLayout(): Int = LayoutResources.thumbnailItem
}
