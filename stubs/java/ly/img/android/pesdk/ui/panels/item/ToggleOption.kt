// Stand-in for the editor SDK's quick option that is on or off.
package ly.img.android.pesdk.ui.panels.item

import uiresources.LayoutResources

open class ToggleOption(id: Int) : BaseItem(id) {
    var isChecked = false

    override fun getLayout(): Int = LayoutResources.imageIconItem
}
