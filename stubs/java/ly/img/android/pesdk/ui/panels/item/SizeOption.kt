// Stand-in for the editor SDK's option that shows a size: an option id and the size.
package ly.img.android.pesdk.ui.panels.item

import uiresources.LayoutResources

class SizeOption(id: Int, var size: Int) : BaseItem(id) {
    override fun getLayout(): Int = LayoutResources.imageIconItem
}
