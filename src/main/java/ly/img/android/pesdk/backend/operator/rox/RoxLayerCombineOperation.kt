package ly.img.android.pesdk.backend.operator.rox

import android.opengl.GLES20
import geometry.FloatRect
import geometry.RectPool
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.layer.WatermarkGlLayer
import ly.img.android.pesdk.backend.layer.base.BaseLayer
import ly.img.android.pesdk.backend.layer.base.GlDrawableLayer
import ly.img.android.pesdk.backend.layer.base.WatermarkAwareLayer
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import render.RenderRequest
import render.RenderTarget

/**
 * Via the [LayerListSettings] it can read all layers and their render functions.
 * Then the operation renders all layers on top of the source image and returns the resulting texture.
 */
class RoxLayerCombineOperation : RoxGlOperation() {
  override fun getEstimatedMemoryConsumptionFactor() = 1F

  private val showStateLazy = lazy { stateHandler.retrieve(EditorShowState::class.java) }
  private val layerListSettingsLazy = lazy { stateHandler.retrieve(LayerListSettings::class.java) }
  private val transformSettingsLazy = lazy { stateHandler.retrieve(TransformSettings::class.java) }

  private val showState by showStateLazy
  private val layerListSettings by layerListSettingsLazy
  private val transformSettings by transformSettingsLazy

  private val hasWatermarkCache = RoxOperation.Cache {
    layerListSettings.layerList.hasWatermark()
  }
  private val watermarkLayerCache = RoxOperation.Cache { WatermarkGlLayer(stateHandler) }
  private val bufferTextureCache = RoxOperation.Cache(BufferTextureFactory)
  private val shapeDrawProgramCache = RoxOperation.Cache(ShapeDrawProgramFactory)
  private val glScissorCache = RoxOperation.Cache(ClearScissorFactory)
  private val imageShapeCache = RoxOperation.Cache(ImageRectFactory)
  private val stageShapeCache = RoxOperation.Cache(StageRectFactory)
  private val transparentIdentityTextureCache = RoxOperation.Cache(IdentityTextureFactory)

  private val hasWatermark by hasWatermarkCache
  private val watermarkLayer by watermarkLayerCache
  private val bufferTexture by bufferTextureCache
  private val shapeDrawProgram by shapeDrawProgramCache
  private val glScissor by glScissorCache
  private val imageShape by imageShapeCache
  private val stageShape by stageShapeCache
  private val transparentIdentityTexture by transparentIdentityTextureCache

  /**
   * Index of the buffer now recording; it alternates between the two textures made by
   * BufferTextureFactory.
   */
  private var bufferIndex = 0

  /**
   * Stops recording into the current buffer, copies its content into the next buffer
   * and continues recording there.
   *
   * @return The previous buffer with the content rendered so far
   */
  private fun swapBufferTexture(): GlFrameBufferTexture {
    // With two buffers the index goes 0 -> 1 -> 0. The copy carries everything drawn so far into
    // the new target, so a layer can read the old buffer as its background while drawing into a
    // different texture.
    val swapTexture: GlFrameBufferTexture = bufferTexture[bufferIndex]
    bufferIndex = (bufferIndex + 1) % bufferTexture.size
    val newTexture = bufferTexture[bufferIndex]

    swapTexture.stopRecording()
    newTexture.copyFrom(swapTexture)
    newTexture.startRecording()

    return swapTexture
  }

  /**
   * Only layers that need the background pay for the copy. Others get null.
   */
  private fun swapBufferIfNeeded(layer: WatermarkAwareLayer) =
      if (layer.needsBackgroundTexture()) swapBufferTexture() else null

  /**
   * Call for layers to draw to current output frameBuffer.
   *
   * @param layer The layer to render
   * @param target The render target
   * @param limitToCrop If true, layers that are relative to the crop are skipped
   * @return Returns true if everything was rendered
   */
  private fun drawLayer(layer: BaseLayer, target: RenderTarget, limitToCrop: Boolean): Boolean {
    // A layer is skipped only when it is relative to the crop and limitToCrop is set. Layers of
    // other types are never drawn and never count as failures.
    if (!layer.isRelativeToCrop() || !limitToCrop) {
      when (layer) {
        is GlDrawableLayer -> layer.glDrawLayer(target)
        is WatermarkAwareLayer -> layer.drawOnBackground(target, swapBufferIfNeeded(layer))
      }
    }
    // This always returns true. Failures show up only as exceptions, which doOperation catches.
    return true
  }

  override fun doOperation(requested: RenderRequest): GlTexture {

    val editMode = requested.isPreviewMode()
    val cropEditMode = editMode && !showState.hasCanvasMode(16)
    val transform = transformSettings.obtainTransformation()

    // skip layers that are relative to the crop
    val limitToCrop = editMode && showState.hasCanvasMode(32)

    // draw the transparency pattern behind the image
    val drawTransparentBackground = editMode && showState.hasTransparentContent()

    // Draw image to texture with Cropping
    var imageTexture: GlTexture
    var renderSucceedeed = true
    // Every rect obtained from this pool is released by rectPool.recycle() once the image is
    // drawn. Rects must not be used after that.
    val rectPool = RectPool.obtain()
    val inverseTransformRect = transform.obtainInverted(rectPool)

    val cropRect: FloatRect
    val dimmedRect: FloatRect
    if (cropEditMode) {
      cropRect = transformSettings.getCropRect(FloatRect.obtainIn(rectPool))
      // The crop rect is mapped back through the inverse transform into source image space.
      dimmedRect = FloatRect.obtainIn(rectPool, cropRect).transformWith(inverseTransformRect)
    } else {
      cropRect = FloatRect.obtainIn(rectPool).apply { set(showState.getStageRect()) }
      dimmedRect = FloatRect.obtainIn(rectPool).apply {
        set(showState.getStageRect())
        transformWith(inverseTransformRect)
      }
    }

    // The requested region is mapped into source space and limited to dimmedRect. It is then
    // rounded outward so partly covered pixels are still requested.
    val imageRect = FloatRect.obtainIn(rectPool, requested.getRegion()).apply {
      transformWith(inverseTransformRect)
      intersect(dimmedRect)
      roundOut()
    }

    val flipRenderRequest = RenderTarget.obtain(requested).apply {
      setRegion(imageRect)
    }

    imageTexture = requestSourceAsTexture(flipRenderRequest)

    flipRenderRequest.recycle()

    if (cropEditMode) {
      // The clip is set once here. The scissor is enabled only around the stage and image draws.
      glScissor.setClipRect(cropRect, requested.getRegion())
    }

    // Render the image into the current buffer texture, the layers are drawn on top of it
    with(bufferTexture[bufferIndex]) {
      setSize(requested.getWidth(), requested.getHeight())
      startRecording(true)
    }

    // Draw the transparency pattern over the whole stage, into the buffer behind the image
    if (drawTransparentBackground) {
      if (cropEditMode) {
        glScissor.enable()
      }

      with(stageShape) {
        enable(shapeDrawProgram)
        shapeDrawProgram.setTexture(transparentIdentityTexture)
        draw()
        disable()
      }

      if (cropEditMode) {
        glScissor.disable()
      }
    }

    if (cropEditMode) {
      glScissor.enable()
    }

    with(imageShape) {
      setShape(imageRect, transform, requested.getRegion())
      enable(shapeDrawProgram)
      shapeDrawProgram.setTexture(imageTexture)
      draw()
      disable()
    }

    if (cropEditMode) {
      glScissor.disable()
    }
    rectPool.recycle()

    // ONE / ONE_MINUS_SRC_ALPHA is source-over blending for premultiplied colors.
    GLES20.glEnable(GLES20.GL_BLEND)

    // Set blend mode for alpha images
    GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)

    // Draw Layers
    layerListSettings.acquireLock()
    try {
      val list: List<AbsLayerSettings> = layerListSettings.layerSettingsList
      try {
        // All layers share one target that carries the same transform.
        val renderTarget = RenderTarget.obtain(requested)
        renderTarget.setTransformation(transform)
        for (i in list.indices) {
          // Because && short-circuits, once the result is false no later layer is drawn.
          renderSucceedeed = renderSucceedeed && drawLayer(list[i].layer, renderTarget, limitToCrop)

          // Set blend mode for new images
          GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        }

        // draw watermark on top of all layers
        if (hasWatermark) {
          // The watermark result is not counted toward renderSucceedeed.
          drawLayer(watermarkLayer, renderTarget, limitToCrop)

          // Set blend mode for new images
          GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        }
        renderTarget.recycle()
      } catch (e: Exception) {
        // On an exception the remaining layers are skipped and renderTarget is not recycled.
        renderSucceedeed = false
      }
    } finally {
      // The lock is released even when drawing throws.
      layerListSettings.releaseLock()
    }
    // The transform is recycled only after the layers, since renderTarget was given it.
    transform.recycle()

    if (!renderSucceedeed) {
      flagAsIncomplete()
    }

    // After swaps this may be either of the two buffers.
    imageTexture = bufferTexture[bufferIndex].apply {
      stopRecording()
    }
    return imageTexture
  }

  init {
    canCache = false
  }

  override fun flagAsDirty() {
    super.flagAsDirty()
  }


}
