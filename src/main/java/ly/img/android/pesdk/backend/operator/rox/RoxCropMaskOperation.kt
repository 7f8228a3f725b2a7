/*
 * Draws a crop mask over the image on the GPU, using a center and radius taken from the crop
 * rectangle. The source texture is fetched first, and a snapshot of the transform settings then
 * decides whether the mask applies. If it does, the crop rectangle is read at the request scale,
 * the mask program renders into a frame buffer texture, and that texture is returned. Otherwise
 * the source texture is returned unchanged.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.opengl.GLES30
import glprograms.GlProgramCropMask
import textures.GlFrameBufferTexture
import textures.GlTexture
import render.RenderRequest
import render.RenderSource
import geometry.FloatRect
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.TransformSettings

class RoxCropMaskOperation : RoxGlOperation() {

    override fun getEstimatedMemoryConsumptionFactor(): Float = memoryConsumptionFactor

    private val memoryConsumptionFactor = 1f

    private val cropMaskProgram: GlProgramCropMask by Delegate {
        GlProgramCropMask()
    }

    private val transformSettings: TransformSettings by lazy {
        stateHandler.getStateManager(TransformSettings::class.java)
    }

    private val showState: EditorShowState by lazy {
        stateHandler.getStateManager(EditorShowState::class.java)
    }

    // GPU
    private val frameBufferTexture by Delegate {
        GlFrameBufferTexture().apply {
            setFilterAndWrap(GLES30.GL_LINEAR, GLES30.GL_CLAMP_TO_EDGE)
        }
    }

    override fun doOperation(requested: RenderRequest): GlTexture {
        val source: RenderSource = RenderSource.obtain(requested)
        val sourceTexture = requestSourceAsTexture(source)
        source.release()

        val transformStateSnapshot = transformSettings.createSnapshot()

        // Only paint this step for a crop that is rotated or fully requested and not the identity; otherwise skip
        if (transformStateSnapshot.hasCrop() &&
            (transformStateSnapshot.isRotated || requested.isFullRequest) &&
            !transformSettings.isIdentity) {

            val scale = requested.scale
            val cropRect = transformSettings.getCropRect(scale)
            // This is a pooled copy of the shown image rectangle. It is recycled once drawing has
            // finished.
            val sourceRect = FloatRect.obtain(showState.imageRect)
            val centerX = cropRect.centerX()
            val centerY = cropRect.centerY()
            // The radius is half the shorter crop side minus half a pixel: for example, a 200 by
            // 100 crop gives 100 / 2 - 0.5 = 49.5.
            val radius = Math.min(cropRect.width(), cropRect.height()) / 2f - 0.5f


            frameBufferTexture.setSource(sourceTexture)
            try {
                frameBufferTexture.bind(true, 0)
                // The program is told whether the source texture is available before rendering
                // starts.
                cropMaskProgram.setSourceAvailable(sourceTexture.isAvailable())
                cropMaskProgram.apply {
                    renderStart()
                    setRequest(requested.region, sourceRect, frameBufferTexture.width, frameBufferTexture.height)
                    setTransform(transformSettings.obtainImageTransformation())
                    setSize(frameBufferTexture.width.toFloat(), frameBufferTexture.height.toFloat())
                    setRadius(radius)
                    setAlpha(1f)
                    setCenter(centerX, centerY)
                    setInputTexture(sourceTexture)
                    draw()
                }
            } catch (e: Exception) {
                // Drawing errors are only printed. The frame buffer is still unbound in finally,
                // and it is still returned after the pooled rectangle is recycled.
                e.printStackTrace()
            } finally {
                frameBufferTexture.unbind()
            }

            sourceRect.recycle()

            return frameBufferTexture
        }
        return sourceTexture
    }
}
