// Stand-in for the editor SDK's base of the tool panels: a panel inflates its layout into the
// editor's tool container, hears the state handler's events while it is attached (through its
// event table), and names the settings its history covers.
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ly.img.android.ToolType
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

abstract class AbstractToolPanel(val stateHandler: StateHandler) {
    var toolView: View? = null
        private set

    val isAttached: Boolean get() = toolView != null

    protected abstract fun getLayoutResource(): Int

    protected abstract fun createShowAnimator(panelView: View): Animator

    protected abstract fun createExitAnimator(panelView: View): Animator

    protected abstract fun onDetached()

    /** Called as the panel leaves, before its view goes. */
    open fun onDetach() {}

    protected open fun preAttach(context: Context?, view: View) {}

    protected open fun onAttached(context: Context, panelView: View) {}

    /** Called before the panel leaves; the answer is a delay in ms (0: none). */
    protected open fun onBeforeDetach(view: View, animated: Boolean): Int = 0

    protected open fun getHistorySettings(): Array<out Class<*>> = emptyArray()

    protected open fun getHistoryLevel(): Int = 1

    /** The licence feature this tool needs; null: none. */
    open fun feature(): ToolType? = null

    open fun isCancelable(): Boolean = true

    /** Tells the editor where the panel begins on screen, so the image stays above it. */
    protected fun updateStageOverlapping(top: Int) {}

    /** Whether the panel may leave now. */
    open fun canDetach(): Boolean = true

    /** Told when the panel was kept open ([canDetach] said no). */
    open fun onDetachPrevented(prevented: Boolean?) {}

    /** Shows the settings anew after they changed outside the panel. */
    open fun refresh() {}

    /** The editor screen the panel is shown in. */
    fun getActivity(): ly.img.android.pesdk.ui.activity.ImgLyActivity {
        var context = toolView!!.context
        while (context !is ly.img.android.pesdk.ui.activity.ImgLyActivity) context = (context as android.content.ContextWrapper).baseContext
        return context
    }

    fun getSupportFragmentManager(): androidx.fragment.app.FragmentManager = getActivity().supportFragmentManager

    fun getHistoryState(): HistoryState = stateHandler.getModel(HistoryState::class.java)

    /** The settings this panel's history covers, as the panel names them. */
    fun historySettingsOf(): Array<out Class<*>> = getHistorySettings()

    fun historyLevelOf(): Int = getHistoryLevel()

    /** Records the present state of the panel's settings in its history level. */
    protected fun saveLocalState() = getHistoryState().pushState(getHistoryLevel(), getHistorySettings())

    /** Records the present state as a step of the main menu's history. */
    protected fun saveEndState() = getHistoryState().pushState(0, getHistorySettings())

    protected fun undoLocalState() = getHistoryState().undo(getHistoryLevel())

    protected fun redoLocalState() = getHistoryState().redo(getHistoryLevel())

    /** Inflates the panel into [container], attaches it and lets it hear events. */
    fun attach(context: Context, container: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(getLayoutResource(), container, false)
        preAttach(context, view)
        container.addView(view)
        toolView = view
        onAttached(context, view)
        stateHandler.register(this)
        createShowAnimator(view).start()
        return view
    }

    /** Stops the events and removes the panel's view. */
    fun detach() {
        val view = toolView ?: return
        onBeforeDetach(view, false)
        onDetach()
        stateHandler.unregister(this)
        (view.parent as? ViewGroup)?.removeView(view)
        toolView = null
        onDetached()
    }
}
