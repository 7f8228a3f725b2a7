/*
 * Builds a sticker list of one header and one category on a PESDK settings list's UiConfigSticker,
 * then imports two personal stickers. It checks where they land. A personal category is created
 * once and placed right after the header, before the other categories. It holds the stickers in
 * import order and takes its thumbnail from the last one added.
 */
package ly.img.android.pesdk.ui.model.state

import com.cydalin.android.R
import ly.img.android.EditorProduct
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.panels.item.HeaderItem
import ly.img.android.pesdk.ui.panels.item.ImageStickerItem
import ly.img.android.pesdk.ui.panels.item.StickerCategoryItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The sticker settings of an editor's settings list: stickers a user imports land in the personal category. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class StickerConfigJobsTest {
    /**
     * Uses the id as both id and name with a shared icon; only ids are compared below.
     */
    private fun sticker(id: String) = ImageStickerItem(id, id, ImageSource.create(R.drawable.editor_icon_tool))

    @Test
    fun importedStickersAllStayInThePersonalCategoryAfterTheHeaders() {
        val config = SettingsList(EditorProduct.PESDK).getSettingsModel(UiConfigSticker::class.java)
        val shapes = StickerCategoryItem("shapes", R.string.editor_sticker_add, null, arrayListOf(sticker("circle")))
        config.setStickerLists(listOf(HeaderItem("head", "Stickers"), shapes))

        config.addPersonalSticker(sticker("first"))
        config.addPersonalSticker(sticker("second"))

        // Two imports still give one personal category, placed between the header and shapes.
        assertEquals(listOf("head", "imgly_sticker_category_personal", "shapes"), config.stickerLists.map { it.id })
        val personal = config.findStickerList("imgly_sticker_category_personal") as StickerCategoryItem
        // Stickers keep their import order inside the personal category.
        assertEquals(listOf("first", "second"), personal.items.map { it.id })
        // The category's thumbnail follows the most recently added sticker, here "second".
        assertEquals(personal.items[1].thumbnailSource, personal.thumbnailSource)
    }
}
