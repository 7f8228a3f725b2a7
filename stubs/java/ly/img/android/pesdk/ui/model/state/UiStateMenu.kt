// Stand-in for the editor SDK's menu state: the panel currently shown and the selected tool's id.
package ly.img.android.pesdk.ui.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import menu.PanelData

class UiStateMenu : ImglyState() {
    lateinit var currentPanel: PanelData

    var selectedTool: String? = null

    /** Leaves the current tool for the one before it. */
    fun popMenu() {
        selectedTool = null
        dispatchEvent("UiStateMenu.TOOL_STACK_CHANGED")
    }
}
