// Stand-in for the editor SDK's category of stickers from the image library (GIPHY), by its id.
package fl

import ly.img.android.pesdk.ui.panels.item.StickerCategoryItem

class a_2 : StickerCategoryItem("imgly_sticker_category_giphy", com.cydalin.android.R.string.editor_tool_sticker, null, ArrayList())
