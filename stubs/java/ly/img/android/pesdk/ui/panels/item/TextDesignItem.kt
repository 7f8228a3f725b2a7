// Stand-in for the editor SDK's text-design list item: the layout's id, its name and thumbnail.
package ly.img.android.pesdk.ui.panels.item

import designs.TextDesignAsset
import ly.img.android.AppContext
import ly.img.android.pesdk.backend.decoder.ImageSource
import reference.AssetReference
import uiresources.LayoutResources

class TextDesignItem(identifier: String, name: Int, thumbnail: ImageSource) :
    NamedItem(identifier, AppContext.getAppResources().getString(name), thumbnail) {
    val identifier: String get() = id!!

    /** The text design of [assets] this item names. */
    fun resolve(assets: AssetReference<TextDesignAsset>): TextDesignAsset? = findAsset(assets)

    override fun getLayout(): Int = LayoutResources.imageIconItem
}
