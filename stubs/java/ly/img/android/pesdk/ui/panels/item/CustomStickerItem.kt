// Stand-in for the editor SDK's sticker category shown as a custom sticker page (a fragment).
package ly.img.android.pesdk.ui.panels.item

import customsticker.CustomStickerFragment
import ly.img.android.pesdk.backend.decoder.ImageSource
import uiresources.LayoutResources

class CustomStickerItem(id: String?, name: String?, thumbnail: ImageSource?, val fragmentClass: Class<out CustomStickerFragment>) :
    NamedItem(id, name, thumbnail) {
    override fun getLayout(): Int = LayoutResources.thumbnailItem
}
