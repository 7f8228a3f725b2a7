// Stand-in for the editor SDK's overlay layer on the editor's stage (a GL layer; the renderer is
// not rebuilt): it belongs to an editor's state handler and keeps the overlay settings it was made
// for as the renderer would blend them (asset, blend mode, intensity), following them through its
// event table (OverlayLayer2); a render records one blended draw of the overlay.
package ly.img.android.pesdk.backend.layer

import ly.img.android.pesdk.backend.layer.base.BaseLayer
import ly.img.android.pesdk.backend.layer.base.GlDrawableLayer
import ly.img.android.pesdk.backend.model.config.OverlayAsset
import ly.img.android.pesdk.backend.model.state.OverlaySettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import programs.GlProgramShapeDraw
import render.RenderRequest

class OverlayLayer(val stateHandler: StateHandler, val settings: OverlaySettings) : BaseLayer(stateHandler),
    OverlayDrawLayer, GlDrawableLayer {
    var overlayAsset = settings.overlayAsset
        private set
    var blendMode = settings.blendMode
        private set
    var intensity = settings.intensity
        private set

    private val program by lazy { GlProgramShapeDraw() }

    override fun reloadOverlay() {
        overlayAsset = settings.overlayAsset
        updateBlending()
    }

    override fun updateBlending() {
        blendMode = settings.blendMode
        intensity = settings.intensity
    }

    override fun glDrawLayer(target: RenderRequest): Boolean {
        if (overlayAsset != OverlayAsset.NONE) {
            program.set("overlay", overlayAsset)
            program.set("blendMode", blendMode)
            program.setOpacity(intensity)
            program.draw()
        }
        return true
    }
}
