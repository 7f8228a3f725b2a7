// Stand-in for the editor SDK's font preview item of the text tool: a font's id and name.
package ly.img.android.pesdk.ui.panels.item

import uiresources.LayoutResources

class FontPreviewItem(identifier: String?, name: String?) : NamedItem(identifier, name, null) {
    override fun getLayout(): Int = LayoutResources.imageIconItem
}
