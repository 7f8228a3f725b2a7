// Stand-in for the editor SDK's stage view, the view the editor draws the image and its layers on.
// No GL surface is rebuilt: its export runs the export's render steps on the GL thread until the
// save step ends the export.
package ly.img.android.pesdk.backend.views

import android.content.Context
import android.view.View
import ly.img.android.opengl.canvas.GlCanvasHandler
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.RoxRenderer

open class StageView(context: Context) : View(context) {
    fun export() = GlCanvasHandler.runOnGlThread(Runnable {
        val handler = StateHandler.findInViewContext(context)
        val saveState = handler[EditorSaveState::class]
        handler[LoadState::class].start()
        val renderer = RoxRenderer(handler, true).apply { setOperations(*saveState.roxOperations) }
        do renderer.render(false) while (saveState.isExporting)
    })
}
