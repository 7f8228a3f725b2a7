package ly.img.android.pesdk.backend.operator.rox

import android.graphics.ColorMatrix
import android.opengl.GLES20
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings
import ly.img.android.pesdk.utils.ColorMatrixUtils
import programs.GlProgramAdjust
import requests.PooledRequest
import requests.RenderRequest
import textures.GlFrameBufferTexture
import textures.GlTexture

/**
 * The Adjustment Operator to modify the colors / hue
 */
class RoxAdjustOperation : RoxGlOperation() {
    override fun getEstimatedMemoryConsumptionFactor(): Float = 1f
    /**
     * The current AdjustProgram
     */
    private val adjustProgram: GlProgramAdjust by Delegate { GlProgramAdjust() }

    /**
     * [GlFrameBufferTexture] used for the operation effects representation
     */
    private val frameBufferTexture: GlFrameBufferTexture by Delegate {
        GlFrameBufferTexture().apply { setFilter(GLES20.GL_LINEAR) }
    }

    /**
     * The settings of this operation
     */
    private val settings by lazy { stateHandler.getStateModel(ColorAdjustmentSettings::class.java) }
    /**
     * The matrix is kept as a field and rebuilt in place on each render, not allocated per call.
     */
    private val colorMatrix = ColorMatrix()

    override fun doOperation(requested: RenderRequest): GlTexture {
        // The pooled copy only serves the source fetch and is released right after it.
        val request = PooledRequest.POOL.obtainFrom(requested)

        // fetch the source as texture
        val lastTexture = requestSourceAsTexture(request)
        request.release()

        // If no adjustments are set we can return the last texture
        if (!settings.hasAdjustments()) {
            // With no adjustments, the draw pass is skipped and the source is passed through
            // unchanged.
            return lastTexture
        }

        val adjustTexture = frameBufferTexture
        // The buffer follows the source size on every render, since the source size can change
        // between requests.
        adjustTexture.setSizeOf(lastTexture)

        // stopRecord runs in finally, so recording always ends even when a uniform or the draw
        // throws.
        try {
            adjustTexture.startRecord(true,0)
            adjustProgram.useProgram()
            adjustProgram.setUniformImage(lastTexture)
            adjustProgram.setUniformHighlights(settings.highlight)
            adjustProgram.setUniformWhites(settings.whites)
            adjustProgram.setUniformBlacks(settings.blacks)
            adjustProgram.setUniformClarity(settings.clarity)
            adjustProgram.setUniformSharpness(settings.sharpness)
            adjustProgram.setUniformTemperature(settings.temperature)
            adjustProgram.setUniformColorMatrix(buildColorMatrix(settings, colorMatrix))
            adjustProgram.draw()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            adjustTexture.stopRecord()
        }


        // This same buffer is reused on every call, so the next render overwrites what is returned
        // here.
        return frameBufferTexture
    }

    override fun flagAsDirty() {
        super.flagAsDirty()
    }

    /**
     * Build a ColorMatrix to map the pixel in final result
     *
     * @param settings    with the brightness, contrast, saturation and shadows values
     * @param colorMatrix the ColorMatrix to build the matrix in
     * @return the ColorMatrix to map the pixel in
     */
    fun buildColorMatrix(settings: ColorAdjustmentSettings, colorMatrix: ColorMatrix): ColorMatrix {
        // The reused matrix must start from identity, or factors from earlier renders would pile
        // up.
        colorMatrix.reset()

        val brightness = settings.brightness
        val contrast = settings.contrast
        val saturation = settings.saturation
        val shadows = settings.shadow

        // With postConcat, each matrix applies after the ones before it: brightness, then
        // saturation, contrast and shadows. Reordering these lines changes the result.
        colorMatrix.postConcat(ColorMatrixUtils.brightnessMatrix(brightness))
        colorMatrix.postConcat(ColorMatrixUtils.saturationMatrix(saturation))
        colorMatrix.postConcat(ColorMatrixUtils.contrastMatrix(contrast))
        colorMatrix.postConcat(ColorMatrixUtils.shadowsMatrix(shadows))

        return colorMatrix
    }
}
