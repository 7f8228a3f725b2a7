// Stand-ins for the editor SDK's tool panels whose modules are not in this copy (adjustment,
// brush, filter, focus, frame options, overlay, text design, text): each shows an empty panel with
// the tool's licence feature, so the main menu can name and open them.
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import com.cydalin.android.R
import ly.img.android.ToolType
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

abstract class ModuleToolPanel(stateHandler: StateHandler, private val tool: ToolType) : AbstractToolPanel(stateHandler) {
    override fun getLayoutResource(): Int = R.layout.editor_panel_module

    override fun createShowAnimator(panelView: View): Animator = ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f)

    override fun createExitAnimator(panelView: View): Animator = ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f)

    override fun onDetached() {}

    override fun feature(): ToolType = tool
}

class AdjustmentToolPanel(stateHandler: StateHandler) : ModuleToolPanel(stateHandler, ToolType.ADJUSTMENTS)
class BrushToolPanel(stateHandler: StateHandler) : ModuleToolPanel(stateHandler, ToolType.BRUSH)
class FilterToolPanel(stateHandler: StateHandler) : ModuleToolPanel(stateHandler, ToolType.FILTER)
class FocusToolPanel(stateHandler: StateHandler) : ModuleToolPanel(stateHandler, ToolType.FOCUS)
class FrameOptionToolPanel(stateHandler: StateHandler) : ModuleToolPanel(stateHandler, ToolType.FRAME)
class OverlayToolPanel(stateHandler: StateHandler) : ModuleToolPanel(stateHandler, ToolType.OVERLAY)
class TextDesignToolPanel(stateHandler: StateHandler) : ModuleToolPanel(stateHandler, ToolType.TEXT_DESIGN)
class TextToolPanel(stateHandler: StateHandler) : ModuleToolPanel(stateHandler, ToolType.TEXT)
