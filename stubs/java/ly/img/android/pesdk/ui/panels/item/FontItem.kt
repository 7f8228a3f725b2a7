// Stand-in for the editor SDK's font list item of the text tool: a font's name and the id of its font asset.
package ly.img.android.pesdk.ui.panels.item

import uiresources.LayoutResources

class FontItem(name: String?, identifier: String?) : NamedItem(identifier, name, null) {
    val identifier: String? get() = id

    override fun getLayout(): Int = LayoutResources.imageIconItem
}
