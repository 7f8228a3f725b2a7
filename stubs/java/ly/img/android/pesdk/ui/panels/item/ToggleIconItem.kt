// Stand-in for the editor SDK's quick option that toggles, shown by its icon.
package ly.img.android.pesdk.ui.panels.item

import ly.img.android.pesdk.backend.decoder.ImageSource
import uiresources.LayoutResources

open class ToggleIconItem(id: Int, drawable: Int, var isChecked: Boolean) : BaseItem(id, 0, ImageSource.create(drawable)) {
    override fun getLayout(): Int = LayoutResources.imageIconItem
}
