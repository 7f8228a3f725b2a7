// Stand-in for the editor SDK's quick option known by its id, shown as an icon.
package ly.img.android.pesdk.ui.panels.item

import uiresources.LayoutResources

class IconItem(id: Int) : BaseItem(id) {
    override fun getLayout(): Int = LayoutResources.imageIconItem
}
