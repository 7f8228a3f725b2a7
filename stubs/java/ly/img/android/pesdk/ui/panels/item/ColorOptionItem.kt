// Stand-in for the editor SDK's colour list item: an id (which names it) and a colour.
package ly.img.android.pesdk.ui.panels.item

import color.ColorValue
import uiresources.LayoutResources

open class ColorOptionItem(id: Int, val color: ColorValue?) : BaseItem(id, id, null) {
    fun getColorValue(): ColorValue? = color

    override fun getLayout(): Int = LayoutResources.imageIconItem
}
