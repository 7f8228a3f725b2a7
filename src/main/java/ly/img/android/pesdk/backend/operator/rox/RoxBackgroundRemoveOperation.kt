/*
 * Applies a background-removal mask to the texture produced by the earlier operations. Each
 * doOperation call fetches the source texture and starts the mask task when resetMask has flagged
 * the mask dirty. Once the task callback has stored a mask bitmap and set the state to YES, it
 * draws source and mask through the mask program into a frame buffer. The show state's mask
 * visibility is set to match whether the masked result is returned. The state models are looked up
 * lazily from the state handler.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.opengl.GLES20
import geometry.FloatRect
import geometry.FloatRectPool
import ly.img.android.opengl.canvas.GlLayerRect
import ly.img.android.pesdk.backend.model.state.BackgroundRemovalSettings
import ly.img.android.pesdk.backend.model.state.BackgroundRemovalState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LoadState
import math.FloatMath
import programs.GlProgramMask
import requests.PooledRequest
import requests.RenderRequest
import tasks.MaskTask
import textures.GlFrameBufferTexture
import textures.GlImageTexture
import textures.GlTexture

/**
 * Operator to apply the background remove mask to a all previous operation results
 */
class RoxBackgroundRemoveOperation : RoxGlOperation() {
    /**
     * Whether the mask has to be calculated again
     */
    private var maskDirty: Boolean = false
    override fun getEstimatedMemoryConsumptionFactor(): Float = 1f

    /**
     * Shared by every instance through the companion and exposed read-only by getMaskScaleLimit.
     */
    companion object {
        private var maskScaleLimit = 0.02f

        fun getMaskScaleLimit() = maskScaleLimit

    }

    private val loadState by lazy { stateHandler.getStateModel(LoadState::class.java) }
    private val showState by lazy { stateHandler.getStateModel(EditorShowState::class.java) }
    private val backgroundRemovalState by lazy { stateHandler.getStateModel(BackgroundRemovalState::class.java) }
    private val backgroundRemovalSettings by lazy { stateHandler.getStateModel(BackgroundRemovalSettings::class.java) }

    private val maskProgram: GlProgramMask by Delegate(::GlProgramMask)
    private val maskTexture: GlImageTexture by Delegate(GlImageTexture.Factory::LINEAR)
    private val maskRectangle: GlLayerRect by Delegate(::GlLayerRect)

    /**
     * The frame buffer texture the masked result is drawn into
     */
    private val frameBufferTexture: GlFrameBufferTexture by Delegate {
        GlFrameBufferTexture().apply { setFilter(GLES20.GL_LINEAR) }
    }

    /**
     * Task creating the background removal mask
     */
    private val maskTask = MaskTask().apply {
        // On success the bitmap is stored before the state turns YES, so the check in doOperation
        // never sees YES without the mask texture set. On failure the state turns NO and the old
        // mask texture stays as it was.
        setCallback { result, success ->
            with(backgroundRemovalState) {
                if (success) {
                    maskTexture.setBitmap(result)
                    state = BackgroundRemovalState.State.YES
                } else {
                    state = BackgroundRemovalState.State.NO
                }
            }
        }
    }

    override fun doOperation(requested: RenderRequest): GlTexture {
        var request: PooledRequest
        var previousResult: GlTexture

        // Without enabled removal or a pending mask update the source texture is passed through
        if (backgroundRemovalSettings.isEnabled || maskDirty) {
            request = PooledRequest.POOL.obtainFrom(requested)
            previousResult = requestSourceAsTexture(request)
            request.release()
        } else {
            // Removal is off and no mask update is pending, so the mask is hidden and the source
            // is returned unmasked.
            showState.setMaskVisible(false)
            request = PooledRequest.POOL.obtainFrom(requested)
            previousResult = requestSourceAsTexture(request)
            request.release()

            return previousResult
        }

        val imageSource = loadState.imageSource
        // Without an image source there is no size for the mask region, so the unmasked source is
        // returned.
        val imageSize = imageSource?.size ?: return previousResult
        val pool = FloatRectPool.obtainPool()
        val rect = FloatRect.obtain(0, 0, imageSize.width, imageSize.height)

        if (maskDirty) {
            // The lambda clears the dirty flag and renders the source over the full image rect at
            // the mask scale. That frame buffer is what the task builds the mask from.
            maskTask.start(requested.isPreviewMode) {
                maskDirty = false

                // create new mask request
                val maskRequest = PooledRequest.POOL.obtainEmpty()
                maskRequest.setRegion(rect)
                maskRequest.setScale(calculateMaskScale(rect.width(), rect.height()))
                maskRequest.setPreviewMode(requested.isPreviewMode)

                requestSourceAsTexture(maskRequest) as GlFrameBufferTexture
            }
        }

        // A mask width above 1 is taken to mean a real mask bitmap has been loaded.
        if (backgroundRemovalSettings.isEnabled && backgroundRemovalState.state == BackgroundRemovalState.State.YES && maskTexture.width > 1) {
            val maskArea = FloatRect.obtainIn(pool, requested.region)
            // The region is flipped vertically before both rect setters use it.
            maskArea.flipVertical()

            val frameBufferTexture = frameBufferTexture
            frameBufferTexture.setSizeOf(previousResult)

            try {

                frameBufferTexture.startRecord(true,0)
                val canvas  = maskRectangle
                val program = maskProgram
                canvas.setShapeRect(rect, region = maskArea)
                canvas.setTextureRect(rect, region = maskArea)

                canvas.enable(program)
                program.setUniformMask(maskTexture)
                program.setUniformImage(previousResult)
                canvas.draw()
                canvas.disable()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                frameBufferTexture.stopRecord()
            }

            showState.setMaskVisible(true)
            // This is the same frame buffer the local variable recorded into.
            previousResult = this.frameBufferTexture
        } else {
            showState.setMaskVisible(false)
        }
        pool.recycle()

        return previousResult
    }

    override fun flagAsDirty() {
        super.flagAsDirty()
    }

    /**
     * Reset the background removal mask, so that it is calculated again
     */
    fun resetMask() {
        // The mask needs to be recalculated
        backgroundRemovalState.state = BackgroundRemovalState.State.UNKNOWN
        // Setting UNKNOWN blocks the masked draw until the callback sets YES. The dirty flag makes
        // the next doOperation fetch the source and start the mask task, even while removal is
        // disabled.
        maskDirty = true
    }



    private fun calculateMaskScale(width: Float,
                                   height: Float): Float {
        // The shorter side is divided by 256 and passed to FloatMath.limit with 1. For example,
        // 1024 by 2048 gives a ratio of 0.5, so 1024 / 256 = 4 before the limit.
        return FloatMath.limit(if (width / height < 1) width / 256 else height / 256, 1f)
    }


}
