// Stand-in for one of the editor SDK's sticker packs, which this copy doesn't ship: a category
// with no stickers.
package nj

import ly.img.android.pesdk.ui.panels.item.ImageStickerItem
import ly.img.android.pesdk.ui.panels.item.StickerCategoryItem

object c_2 {
    @JvmStatic
    fun a() = StickerCategoryItem("imgly_sticker_category_nj", com.cydalin.android.R.string.editor_tool_sticker, null, ArrayList())

    @JvmStatic
    fun b(): List<ImageStickerItem> = emptyList()

    @JvmStatic
    fun c(): List<ImageStickerItem> = b()
}
