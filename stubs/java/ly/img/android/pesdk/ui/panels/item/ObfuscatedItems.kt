// The names the configuration's sticker, audio and adjustment sections give the editor SDK's list
// items that these stubs hold under no plain name: plain stand-ins for them.
package ly.img.android.pesdk.ui.panels.item

import ly.img.android.pesdk.backend.decoder.ImageSource
import uiresources.LayoutResources

/** The option of a removable background: an id, a name and an icon. */
class c_2(id: Int, nameRes: Int, icon: Int) : ImageOption(id, nameRes, ImageSource.create(icon))

/** The sticker colour options (colour and ink), by id and start colour. */
class f0_2(id: Int, val color: Int) : OptionItem(id)

/** The audio category: an id, a name, a thumbnail and its tracks. */
class e_2(id: String?, name: String?, thumbnail: ImageSource?, val items: List<AudioTrackItem>) : NamedItem(id, name, thumbnail) {
    constructor(id: String?, name: String?, items: List<AudioTrackItem>) : this(id, name, null, items)

    override fun getLayout(): Int = LayoutResources.thumbnailItem
}

/** A sticker category built from the configuration: an id, a name, a thumbnail and its stickers. */
class e0_2(id: String?, name: String?, thumbnail: ImageSource?, val items: List<ImageStickerItem>) : NamedItem(id, name, thumbnail) {
    override fun getLayout(): Int = LayoutResources.thumbnailItem
}

/** The category of the user's own stickers. */
class a0_2 : NamedItem("imgly_sticker_category_personal", null, null) {
    override fun getLayout(): Int = LayoutResources.thumbnailItem
}
