/*
 * Sharpens local contrast on the GPU. The source image is fetched as a texture and, unless clarity
 * is zero, drawn through the clarity program into a reusable frame buffer texture, which is
 * returned. The clarity value from the color adjustment settings drives both the program and a
 * color matrix built from highlight and contrast steps.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.graphics.ColorMatrix
import android.opengl.GLES30
import textures.GlFrameBufferTexture
import textures.GlTexture
import programs.GlProgramClarity
import render.RenderRequest
import render.RenderSource
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings
import ly.img.android.pesdk.utils.ColorMatrixUtils

class RoxClarityOperation : RoxGlOperation() {

    override fun getEstimatedMemoryConsumptionFactor(): Float = memoryConsumptionFactor

    private val memoryConsumptionFactor = 1f

    private val clarityProgram: GlProgramClarity by Delegate {
        GlProgramClarity()
    }

    // GPU
    private val frameBufferTexture by Delegate {
        GlFrameBufferTexture().apply {
            setFilter(GLES30.GL_LINEAR)
        }
    }

    private val colorAdjustmentSettings: ColorAdjustmentSettings by lazy {
        stateHandler.getStateManager(ColorAdjustmentSettings::class.java)
    }

    private val colorMatrix = ColorMatrix()

    override fun doOperation(requested: RenderRequest): GlTexture? {
        // The render source is released as soon as its texture is obtained, before any drawing
        // starts.
        val source = RenderSource.obtain(requested)
        val sourceTexture = requestSourceAsTexture(source)
        source.release()

        val clarity = colorAdjustmentSettings.clarity
        // A clarity of exactly zero skips all drawing and passes the source texture through
        // unchanged.
        if (clarity == 0f) {
            return sourceTexture
        }

        frameBufferTexture.setSource(sourceTexture)
        try {
            frameBufferTexture.bind(true, 0)
            clarityProgram.apply {
                renderStart()
                setInputTexture(sourceTexture)
                // Texel size is one pixel in texture coordinates: for example, a request 1000 px
                // wide gives 0.001.
                setTexelSize(1f / requested.width, 1f / requested.height)
                setClarity(clarity)
                colorMatrix.apply {
                    // The matrix is reset to identity first because this field is reused on every
                    // call, and without the reset the matrices would pile up. postConcat then
                    // applies the highlight step before the contrast step, so a clarity of 0.5
                    // gives highlight -0.15 followed by contrast 0.05.
                    reset()
                    postConcat(ColorMatrixUtils.highlightMatrix(-0.3f * clarity))
                    postConcat(ColorMatrixUtils.contrastMatrix(0.1f * clarity))
                    setColorMatrix(this)
                }
                draw()
            }
        } catch (e: Exception) {
            // A failed draw is only printed. The finally block still unbinds the frame buffer, and
            // the frame buffer texture is returned anyway.
            e.printStackTrace()
        } finally {
            frameBufferTexture.unbind()
        }

        return frameBufferTexture
    }
}
