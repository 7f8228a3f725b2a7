// Stand-in for the editor SDK's title bar: a close (cancel) and a save (accept) button that tell
// the menu state; in a tool they read Cancel and Accept.
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import com.cydalin.android.R
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiStateMenu

/**
 * Shows close and save buttons that report cancel and accept to the menu state, and relabels them
 * on attach and on each tool-stack change, where more than one entry means inside a tool.
 */
class EditorToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val closeButton = Button(context).apply { id = R.id.editor_toolbar_close }
    private val saveButton = Button(context).apply { id = R.id.editor_toolbar_save }

    init {
        orientation = HORIZONTAL
        addView(closeButton)
        addView(saveButton)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val menu = StateHandler.findInViewContext(context).getModel(UiStateMenu::class.java)
        closeButton.setOnClickListener { menu.notifyCancelClicked() }
        saveButton.setOnClickListener { menu.notifyAcceptClicked() }
        val update = {
            val inTool = menu.toolStack.size > 1
            closeButton.setText(if (inTool) R.string.editor_toolbar_cancel else R.string.editor_toolbar_close)
            saveButton.setText(if (inTool) R.string.editor_toolbar_accept else R.string.editor_toolbar_save)
        }
        menu.addStackListener(update)
        update()
    }
}
