// Stand-in for the editor SDK's sticker category: an id, a name resource, a thumbnail and its stickers.
package ly.img.android.pesdk.ui.panels.item

import ly.img.android.AppContext
import ly.img.android.pesdk.backend.decoder.ImageSource
import uiresources.LayoutResources

open class StickerCategoryItem(id: String?, private val nameRes: Int, thumbnail: ImageSource?, override val items: ArrayList<NamedItem>) :
    NamedItem(id, null, thumbnail), StickerListItem {
    override var name: String?
        get() = super.name ?: AppContext.getAppResources().getString(nameRes)
        set(value) {
            super.name = value
        }

    fun count(): Int = items.size

    override fun getLayout(): Int = LayoutResources.thumbnailItem
}
