// Stand-in for the editor SDK's option list item known by its id alone.
package ly.img.android.pesdk.ui.panels.item

import uiresources.LayoutResources

open class OptionItem(id: Int) : BaseItem(id) {
    override fun getLayout(): Int = LayoutResources.imageIconItem
}
