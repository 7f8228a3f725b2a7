// Stand-in for the editor SDK's base of the colour option panels: it lists the colours its panel
// names (getColorList) and hands a picked colour to the panel's colour (color), recorded in the
// panel's history; an entry without a colour of its own (the custom colour picker) sets none. The
// pipette's colour (ColorPipetteState) becomes the panel's colour too.
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cydalin.android.R
import ly.img.android.pesdk.backend.model.state.ColorPipetteState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.ItemAdapter
import ly.img.android.pesdk.ui.panels.item.ColorOptionItem
import resources.ResourceIds

abstract class ColorOptionToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    abstract var color: Int

    abstract fun getColorList(): ArrayList<ColorOptionItem>

    /** Takes the colour the pipette picked (its event table calls this on "ColorPipetteState.COLOR"). */
    fun setPipetteColor() {
        color = stateHandler[ColorPipetteState::class].color
    }

    override fun getLayoutResource(): Int = R.layout.editor_panel_color

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)
        val colors = getColorList()
        val adapter = ItemAdapter()
        adapter.setData(colors)
        adapter.setSelection(colors.firstOrNull { it.getColorValue()?.getColor() == color })
        adapter.setOnItemClickListener { item ->
            (item as ColorOptionItem).getColorValue()?.let {
                color = it.getColor()
                saveLocalState()
            }
        }
        panelView.findViewById<RecyclerView>(ResourceIds.optionList).adapter = adapter
    }

    override fun createShowAnimator(panelView: View): Animator = ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f)

    override fun createExitAnimator(panelView: View): Animator = ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f)

    override fun onDetached() {}
}
