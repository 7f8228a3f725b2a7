// Stand-in for the editor SDK's menu state: the stack of open tool panels (the main menu at its
// bottom) shown in the editor's tool container, the selected tool's id, and the menu's events.
// A tool's panel class comes from UiState's panel registry; the main menu's is the menu panel.
package ly.img.android.pesdk.ui.model.state

import android.view.ViewGroup
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.panels.AbstractToolPanel
import menu.PanelData
import java.lang.ref.WeakReference

class UiStateMenu : ImglyState() {
    lateinit var currentPanel: PanelData

    var selectedTool: String? = null

    /** Leaves the current tool for the one before it. */
    fun popMenu() = close()

    /** A tool's id with its open panel. */
    class ToolId(val value: String, val panel: AbstractToolPanel)

    /** The tool that opens instead of the main menu (single tool mode), if any. */
    var currentTool: String? = null

    var isExpanded = true
        private set

    private val stack = ArrayList<ToolId>()
    private var container: WeakReference<ViewGroup>? = null
    private val listeners = ArrayList<() -> Unit>()

    fun getDefaultToolId(): String = DEFAULT_TOOL

    fun currentToolId(): ToolId = stack.last()

    fun currentTool(): AbstractToolPanel = stack.last().panel

    fun getActivePanel(): AbstractToolPanel? = stack.lastOrNull()?.panel

    val currentMenuItemId: String? get() = stack.lastOrNull()?.value

    /** The tools open now, the main menu first. */
    val toolStack: List<String> get() = stack.map { it.value }

    /** [listener] runs whenever the stack changes. */
    fun addStackListener(listener: () -> Unit) {
        listeners += listener
    }

    /** The editor's tool container is there: it shows the main menu (or the single tool). */
    fun attachTo(container: ViewGroup) {
        this.container = WeakReference(container)
        if (stack.isEmpty()) {
            open(DEFAULT_TOOL)
            currentTool?.let { open(it) }
        }
    }

    fun selectTool(id: String) = openTool(id)

    /** The registry entry of the tool shown now (none for the main menu). */
    fun getActiveMenu(): PanelData? = stack.lastOrNull()?.let { UiState.findPanel(it.value) }

    fun setActiveMenu(id: String) = openTool(id)

    /** Closes the tool [id] if it is the one shown, keeping its changes. */
    fun clearActiveMenu(id: String) {
        if (stack.lastOrNull()?.value == id) close()
    }

    fun showMenuItem(id: String) = openTool(id)

    fun switchTo(id: String) = openTool(id)

    /** Opens the tool [id] over the current one; a tool that is open already is only brought back. */
    fun openTool(id: String) {
        while (stack.size > 1 && stack.any { it.value == id }) leave(false)
        if (stack.lastOrNull()?.value != id) open(id)
    }

    private fun open(id: String) {
        val group = container?.get() ?: return
        val type = UiState.findPanel(id)?.panelClass ?: if (id == DEFAULT_TOOL) Class.forName(MENU_PANEL) else return
        val handler = settingsList as StateHandler
        val panel = type.getConstructor(StateHandler::class.java).newInstance(handler) as AbstractToolPanel
        val history = handler.getModel(HistoryState::class.java)
        if (panel.historyLevelOf() > 0) history.clearLevel(panel.historyLevelOf())
        history.initLevel(panel.historyLevelOf(), panel.historySettingsOf())
        stack.lastOrNull()?.panel?.toolView?.visibility = android.view.View.GONE
        selectedTool = id
        stack += ToolId(id, panel)
        panel.attach(group.context, group)
        changed()
    }

    /** Closes the current tool; [accept] keeps its changes as a step of the main menu's history. Back at the main menu, the editor hears it. */
    private fun leave(accept: Boolean) {
        if (stack.size < 2) return
        val top = stack.last()
        if (!top.panel.canDetach()) {
            top.panel.onDetachPrevented(true)
            return
        }
        val handler = settingsList as StateHandler
        val history = handler.getModel(HistoryState::class.java)
        val level = top.panel.historyLevelOf()
        if (level > 0) {
            if (accept) history.pushIfChanged(0, stack.first().panel.historySettingsOf())
            else history.revertLevel(level)
            history.clearLevel(level)
        }
        stack.removeAt(stack.size - 1)
        top.panel.detach()
        stack.last().panel.toolView?.visibility = android.view.View.VISIBLE
        selectedTool = stack.last().value.takeIf { stack.size > 1 }
        changed()
        if (stack.size == 1) dispatchEvent("UiStateMenu.ENTER_GROUND")
    }

    private fun changed() {
        dispatchEvent("UiStateMenu.TOOL_STACK_CHANGED")
        listeners.forEach { it() }
    }

    /** The accept button: in a tool, its changes stay and it closes; at the main menu, the editor saves. */
    fun notifyAcceptClicked() {
        if (stack.size > 1) {
            leave(true)
            dispatchEvent("UiStateMenu.ACCEPT_CLICKED")
            dispatchEvent("UiStateMenu.LEAVE_TOOL")
        } else dispatchEvent("UiStateMenu.SAVE_CLICKED")
    }

    /** The close button: in a tool, its changes are undone and it closes; at the main menu, the editor asks to close. */
    fun notifyCancelClicked() {
        if (stack.size > 1) cancel() else dispatchEvent("UiStateMenu.CLOSE_CLICKED")
    }

    fun cancel() {
        leave(false)
        dispatchEvent("UiStateMenu.CANCEL_CLICKED")
        dispatchEvent("UiStateMenu.LEAVE_TOOL")
    }

    /** Closes a tool that cannot be cancelled, keeping its changes. */
    fun close() {
        leave(true)
        dispatchEvent("UiStateMenu.LEAVE_TOOL")
    }

    fun closeToolPanel() = close()

    fun collapse() = setExpanded(false)

    fun setExpanded(expanded: Boolean) {
        isExpanded = expanded
        dispatchEvent("UiStateMenu.EXPAND_STATE")
    }

    /** A panel stayed open although asked to leave: the menu shows it again. */
    fun notifyDetachPrevented() = changed()

    fun resetMenu() = changed()

    companion object {
        const val DEFAULT_TOOL = "imgly_tool_mainmenu"
        private const val MENU_PANEL = "ly.img.android.pesdk.ui.panels.MenuToolPanel"
    }
}
