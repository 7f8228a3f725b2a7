// Stand-in for the editor SDK's custom sticker category: a named category whose stickers a fragment
// of the given class shows (the sticker panel hosts it).
package ly.img.android.pesdk.ui.panels.item

import customsticker.CustomStickerFragment
import ly.img.android.pesdk.backend.decoder.ImageSource
import uiresources.LayoutResources

class CustomStickerItem(
    id: String?,
    name: String?,
    thumbnail: ImageSource?,
    val fragmentClass: Class<out CustomStickerFragment>
) : NamedItem(id, name, thumbnail) {
    override fun getLayout(): Int = LayoutResources.thumbnailItem
}
