// Stand-in for the editor SDK's option known only by its id.
package ly.img.android.pesdk.ui.panels.item

import uiresources.LayoutResources

class IdOption(id: Int) : BaseItem(id) {
    override fun getLayout(): Int = LayoutResources.imageIconItem
}
