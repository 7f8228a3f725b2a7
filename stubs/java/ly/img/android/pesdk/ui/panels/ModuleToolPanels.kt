// Stand-ins for the editor SDK's tool panels whose modules are not in this copy (adjustment,
// audio gallery, brush, filter, focus, frame options, overlay, sticker options, text design, text,
// text options): each shows an empty panel with the tool's licence feature, so the main menu can
// name and open them. The members their event tables call have no option, button or list to update.
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import com.cydalin.android.R
import ly.img.android.ToolType
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiStateMenu

abstract class ModuleToolPanel(stateHandler: StateHandler, private val tool: ToolType) : AbstractToolPanel(stateHandler) {
    override fun getLayoutResource(): Int = R.layout.editor_panel_module

    override fun createShowAnimator(panelView: View): Animator = ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f)

    override fun createExitAnimator(panelView: View): Animator = ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f)

    override fun onDetached() {}

    override fun feature(): ToolType = tool
}

class AdjustmentToolPanel(stateHandler: StateHandler) : ModuleToolPanel(stateHandler, ToolType.ADJUSTMENTS) {
    /** The adjustments were reverted. */
    fun q() {}

    /** The history changed: undo and redo buttons. */
    fun o(history: HistoryState) {}
}

class AudioGalleryToolPanel(stateHandler: StateHandler) : ModuleToolPanel(stateHandler, ToolType.AUDIO) {
    /** The editor pauses: playback of a previewed clip. */
    fun x() {}

    /** The editor resumes. */
    fun A() {}

    /** The editor shuts down. */
    fun D() {}
}

class BrushToolPanel(stateHandler: StateHandler) : ModuleToolPanel(stateHandler, ToolType.BRUSH) {
    /** A touch on the layer ended: the menu's state. */
    fun A(menu: UiStateMenu) {}

    /** The brush colour changed. */
    fun F() {}

    /** The history changed: undo and redo buttons. */
    fun u(history: HistoryState) {}

    /** The layer list or the selected layer changed. */
    fun w() {}
}

class FilterToolPanel(stateHandler: StateHandler) : ModuleToolPanel(stateHandler, ToolType.FILTER)
class FocusToolPanel(stateHandler: StateHandler) : ModuleToolPanel(stateHandler, ToolType.FOCUS)
class FrameOptionToolPanel(stateHandler: StateHandler) : ModuleToolPanel(stateHandler, ToolType.FRAME) {
    fun updateVisibility(menu: UiStateMenu) {}

    fun updateHistoryOptions(history: HistoryState) {}

    fun onUndoOrRedo() {}

    fun updateLayerOptions() {}
}

class OverlayToolPanel(stateHandler: StateHandler) : ModuleToolPanel(stateHandler, ToolType.OVERLAY)
class TextDesignToolPanel(stateHandler: StateHandler) : ModuleToolPanel(stateHandler, ToolType.TEXT_DESIGN)
class TextToolPanel(stateHandler: StateHandler) : ModuleToolPanel(stateHandler, ToolType.TEXT)

class StickerOptionToolPanel(stateHandler: StateHandler) : ModuleToolPanel(stateHandler, ToolType.STICKER) {
    fun onBackgroundRemovalSupportChanged() {}

    fun onBackgroundRemoved() {}

    fun onHistoryChanged(history: HistoryState) {}

    fun onUndoRedo() {}

    fun onLayerListChanged() {}

    fun onToolStackChanged(menu: UiStateMenu) {}

    fun onLayerTouchEnd(menu: UiStateMenu) {}

    fun onStickerConfigChanged() {}

    fun onColorChanged() {}
}

class TextOptionToolPanel(stateHandler: StateHandler) : ModuleToolPanel(stateHandler, ToolType.TEXT) {
    fun onTextConfigChanged() {}

    fun onLayerDoubleTapped() {}

    fun onHistoryChanged(history: HistoryState) {}

    fun onLayerListChanged() {}

    fun onToolStackChanged(menu: UiStateMenu) {}

    fun onLayerTouchEnd(menu: UiStateMenu) {}
}
