// Stand-in for the editor SDK's colour picker panel: the panel's colours in a list; picking one
// sets the panel's colour.
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import com.cydalin.android.R
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.ItemAdapter
import ly.img.android.pesdk.ui.panels.item.ColorOptionItem
import ly.img.android.pesdk.ui.widgets.HorizontalListView

abstract class ColorOptionToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    abstract var color: Int

    abstract fun getColorList(): ArrayList<ColorOptionItem>

    override fun getLayoutResource(): Int = R.layout.editor_panel_color

    override fun createShowAnimator(panelView: View): Animator = ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f)

    override fun createExitAnimator(panelView: View): Animator = ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f)

    override fun onDetached() {}

    override fun onAttached(context: Context, panelView: View) {
        val colors = getColorList()
        panelView.findViewById<HorizontalListView>(R.id.editor_option_list).adapter = ItemAdapter().apply {
            setData(colors)
            setSelection(colors.firstOrNull { it.color?.argb == color })
            setOnItemClickListener { item -> (item as ColorOptionItem).color?.let { color = it.argb } }
        }
    }
}
