// Stand-in for the editor SDK's text alignment option: an option id and the alignment it shows.
package ly.img.android.pesdk.ui.panels.item

import android.graphics.Paint
import uiresources.LayoutResources

class AlignOption(id: Int, var align: Paint.Align) : BaseItem(id) {
    override fun getLayout(): Int = LayoutResources.imageIconItem
}
