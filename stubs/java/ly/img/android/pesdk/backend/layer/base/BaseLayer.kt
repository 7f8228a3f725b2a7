// Stand-in for the editor SDK's layer base (a layer on the editor's stage: a UI part drawn on a
// canvas and touched by the user, and a part the renderer draws, which is not rebuilt). It reads
// the editor's show state: the stage, the image's place on it and the canvas transformation.
package ly.img.android.pesdk.backend.layer.base

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Rect
import geometry.TransformMatrix
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.TouchEvent
import render.RenderRequest
import textures.GlFrameBufferTexture

interface LayerI

abstract class BaseLayer(stateHandler: StateHandler) : LayerI {
    protected val showState: EditorShowState = stateHandler.getStateModel(EditorShowState::class.java)

    /** Image pixels to stage pixels. */
    protected val transformation: TransformMatrix get() = showState.obtainCanvasMatrix()

    protected val uiDensity: Float = Resources.getSystem().displayMetrics.density

    var isEnabled = true

    protected val imageRect: Rect get() = showState.imageRect

    open fun isRelativeToCrop() = true

    open fun onActivated() {}

    open fun onDeactivated() {}

    open fun onDrawUI(canvas: Canvas) {}

    open fun setImageRect(rect: Rect) {}

    open fun doRespondOnClick(event: TouchEvent) = false

    open fun onMotionEvent(event: TouchEvent) {}

    open fun onShowStateChanged(state: EditorShowState) {}

    /** The stage draws the UI again. */
    protected fun postInvalidateUi() {
        showState.stageView?.postInvalidate()
    }

    /** The image is rendered again. */
    protected fun render() = showState.notifyPreviewDirty()
}

interface GlDrawableLayer {
    fun glDrawLayer(target: RenderRequest): Boolean
}

interface WatermarkAwareLayer {
    fun needsBackgroundTexture(): Boolean

    fun drawOnBackground(target: RenderRequest, background: GlFrameBufferTexture?)
}
