// Stand-in for the editor SDK's tool container: the place in the editor's layout where the menu
// state shows its tool panels.
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiStateMenu

class ToolContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        StateHandler.findInViewContext(context).getModel(UiStateMenu::class.java).attachTo(this)
    }
}
