// Stand-in for the editor SDK's option list item shown as a label (id and name resource).
package ly.img.android.pesdk.ui.panels.item

import uiresources.LayoutResources

open class LabelItem(id: Int, nameRes: Int) : BaseItem(id, nameRes, null) {
    override fun getLayout(): Int = LayoutResources.imageIconItem
}
