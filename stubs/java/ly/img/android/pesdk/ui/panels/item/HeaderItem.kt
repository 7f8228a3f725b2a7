// Stand-in for the editor SDK's header row between the sticker categories.
package ly.img.android.pesdk.ui.panels.item

import uiresources.LayoutResources

open class HeaderItem(id: String?, name: String?) : NamedItem(id, name, null) {
    override fun getLayout(): Int = LayoutResources.imageIconItem
}
