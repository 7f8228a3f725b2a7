// Stand-in for the editor SDK's colour list item: an id (which names it) and a colour.
package ly.img.android.pesdk.ui.panels.item

import color.ColorValue
import uiresources.LayoutResources

open class ColorOptionItem(id: Int, val color: ColorValue?) : BaseItem(id, id, null) {
    /** A colour of a palette, named by text. */
    constructor(name: String?, color: ColorValue?) : this(0, color) {
        label = name
    }

    private var label: String? = null

    override val name: String?
        get() = label ?: super.name

    fun getColorValue(): ColorValue? = color

    override fun getLayout(): Int = LayoutResources.imageIconItem
}
