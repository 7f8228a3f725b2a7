// Stand-in for the editor SDK's GL renderer (not rebuilt): it chains the render steps, each the
// source of the next, and renders the last of them for the crop of the loaded image at its full
// size, on the stand-in textures and programs (textures/, programs/).
package ly.img.android.pesdk.backend.operator.rox

import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import render.RenderRequest
import render.RenderResult

class RoxRenderer(private val stateHandler: StateHandler, val isExport: Boolean) {
    private var last: RoxOperation? = null

    /** Creates the steps of [operations], in order, each reading the one before it. */
    fun setOperations(vararg operations: Class<out RoxOperation>) {
        last = null
        for (type in operations) {
            last = type.getDeclaredConstructor().newInstance().also {
                it.previous = last
                it.bindStateHandler(stateHandler)
            }
        }
    }

    /** Renders one frame of the chain; null without steps. */
    fun render(previewMode: Boolean): RenderResult? {
        val crop = stateHandler[TransformSettings::class].obtainCropRect()
        val request = RenderRequest(crop, Math.max(1, Math.round(crop.width())), Math.max(1, Math.round(crop.height())), previewMode)
        return last?.render(request)
    }
}
