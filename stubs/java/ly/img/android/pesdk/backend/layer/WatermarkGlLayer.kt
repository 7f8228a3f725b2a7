// Stand-in for the editor SDK's demo watermark layer (a GL layer; the renderer is not rebuilt): a
// render records one draw of the watermark over the whole target.
package ly.img.android.pesdk.backend.layer

import ly.img.android.pesdk.backend.layer.base.BaseLayer
import ly.img.android.pesdk.backend.layer.base.GlDrawableLayer
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import programs.GlProgramShapeDraw
import render.RenderRequest

class WatermarkGlLayer(stateHandler: StateHandler) : BaseLayer(stateHandler), GlDrawableLayer {
    private val program by lazy { GlProgramShapeDraw().apply { set("watermark", true) } }

    override fun isRelativeToCrop() = false

    override fun glDrawLayer(target: RenderRequest): Boolean {
        program.set("region", android.graphics.RectF(target.region))
        program.draw()
        return true
    }
}
