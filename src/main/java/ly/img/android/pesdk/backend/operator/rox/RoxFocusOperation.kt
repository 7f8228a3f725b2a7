/*
 * Renders a focus blur (radial, linear, mirrored or gaussian) for a render request, or returns the
 * source texture as it is when the focus type is NO_FOCUS. doOperation copies the viewport rect,
 * and prepareSourceMipMaps then draws the requested region of the source into a virtual mipmap
 * texture and sizes the output buffer. A FocusTransform and a viewport-scaled radius go to one
 * draw method. Each draw method blits the source mipmap through its blur program into a second
 * mipmap, then blits that mipmap into the output frame buffer. All these textures and the scratch
 * arrays are fields reused on every call, so the draw methods depend on prepareSourceMipMaps
 * having run earlier in the same call.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.opengl.GLES20
import geometry.FloatRect
import geometry.TransformMatrix
import maths.MathUtils
import numbers.FloatMath
import programs.GlProgramGaussianBlur
import programs.GlProgramLinearBlur
import programs.GlProgramMirroredBlur
import programs.GlProgramRadialBlur
import requests.RenderRequest
import requests.SourceRequest
import textures.GlFrameBufferTexture
import textures.GlTexture
import textures.GlVirtualMipMapTexture
import textures.GlVirtualMipMapTexture.RenderMode
import textures.GlVirtualMipMapTexture.Tile
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.FocusSettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.utils.FocusTransform

/**
 * Rendering writes into fields shared across calls, so doOperation returns the same frame buffer
 * object each time, and the next call replaces its content.
 */
open class RoxFocusOperation : RoxGlOperation() {
  /**
   * Constant returned by getEstimatedMemoryConsumptionFactor; nothing else in this class reads it.
   */
  private val estimatedMemoryFactor: Float = 2.0f
  /**
   * Each GL program and texture is held in a Ref built from a factory lambda and read through the
   * delegated properties further down.
   */
  private val radialBlurProgramRef = RoxOperation.Ref { GlProgramRadialBlur() }
  private val linearBlurProgramRef = RoxOperation.Ref { GlProgramLinearBlur() }
  private val mirroredBlurProgramRef = RoxOperation.Ref { GlProgramMirroredBlur() }
  private val gaussianBlurProgramRef = RoxOperation.Ref { GlProgramGaussianBlur() }
  private val sourceMipMapRef = RoxOperation.Ref { GlVirtualMipMapTexture() }
  private val preStepMipMapRef = RoxOperation.Ref { GlVirtualMipMapTexture() }
  /**
   * The output buffer gets linear filtering when it is built; prepareSourceMipMaps sets its size
   * later from the request size.
   */
  private val frameBufferTextureRef = RoxOperation.Ref { GlFrameBufferTexture().apply { setFilter(GLES20.GL_LINEAR) } }

  /**
   * The lazy delegates defer each state manager lookup until first access, which happens inside
   * doOperation.
   */
  private val showState: EditorShowState by lazy { getStateHandler().getStateManager(EditorShowState::class.java) }
  private val focusSettings: FocusSettings by lazy { getStateHandler().getStateManager(FocusSettings::class.java) }
  private val transformSettings: TransformSettings by lazy { getStateHandler().getStateManager(TransformSettings::class.java) }

  /**
   * Scratch storage for two points as x0, y0, x1, y1; drawLinearBlur and drawMirroredBlur fill it
   * with a start and an end point, rotate it in place and pass both points to their program.
   */
  private val regionPoints = FloatArray(4)
  /**
   * Pooled rect holding a copy of the viewport for the current call; prepareSourceMipMaps and
   * every draw method read it, so it has to be refreshed before any of them runs.
   */
  private val viewportRect = FloatRect.obtain()
  private val radialBlurProgram: GlProgramRadialBlur by radialBlurProgramRef
  private val linearBlurProgram: GlProgramLinearBlur by linearBlurProgramRef
  private val mirroredBlurProgram: GlProgramMirroredBlur by mirroredBlurProgramRef
  private val gaussianBlurProgram: GlProgramGaussianBlur by gaussianBlurProgramRef
  /**
   * Holds the requested source region at several halving levels; the draw methods read its size,
   * mip count, overdraw and step count.
   */
  private val sourceVirtualMipMapTexture: GlVirtualMipMapTexture by sourceMipMapRef
  /**
   * Target of the first blur pass; each draw method rebuilds it with the same layout as the source
   * mipmap and samples it in the second pass.
   */
  private val preStepVirtualMipMapTexture: GlVirtualMipMapTexture by preStepMipMapRef
  private val frameBufferTexture: GlFrameBufferTexture by frameBufferTextureRef

  override fun getEstimatedMemoryConsumptionFactor(): Float {
    return estimatedMemoryFactor
  }

  /**
   * Returns the source texture untouched for NO_FOCUS; for any other type, returns the shared
   * frame buffer texture, which holds the blurred result for the requested region.
   */
  override fun doOperation(requested: RenderRequest): GlTexture {
    val currentFocusType: FocusSettings.FocusType = focusSettings.getFocusType()

    if (FocusSettings.FocusType.NO_FOCUS == currentFocusType) {
      // The source request is recycled as soon as the texture is fetched, because only the texture
      // is returned.
      val request = SourceRequest.obtain(requested)
      val source = requestSourceAsTexture(request)
      request.recycle()
      return source
    }

    // The zoom steps of the source mipmap follow the viewport, so it is read first.
    viewportRect.set(showState.getViewPortRect())

    // Must run before the draw call: it fills the source mipmap that every draw method samples and
    // sizes frameBufferTexture to the request.
    prepareSourceMipMaps(requested)
    // The transform starts from the current transformation matrix and viewport size, and then gets
    // the focus center, angle and radii; the matrix is recycled once the transform has read it.
    val focusCanvasTransform = FocusTransform.obtain().apply {
      val transformMatrix = transformSettings.getTransformationMatrix()
      this.set(transformMatrix, viewportRect.width(), viewportRect.height())
      transformMatrix.recycle()
      this.applyCenterSettings(
          focusSettings.getFocusX(),
          focusSettings.getFocusY(),
          focusSettings.getFocusAngle(),
          focusSettings.getFocusInnerRadius(),
          focusSettings.getFocusOuterRadius()
      )
    }

    val minSize = Math.min(viewportRect.width(), viewportRect.height())
    // The blur radius grows with the shorter viewport side: for a 1000 by 800 viewport and a focus
    // radius of 0.5, minSize is 800 and the radius is 1 + 0.5 * 40 = 21.
    val radius = 1 + focusSettings.getFocusRadius() * (minSize / 20)

    when (currentFocusType) {
      FocusSettings.FocusType.RADIAL -> drawRadialBlur(radius, requested.region, focusCanvasTransform)
      FocusSettings.FocusType.LINEAR -> drawLinearBlur(radius, requested.region, focusCanvasTransform)
      FocusSettings.FocusType.MIRRORED -> drawMirroredBlur(radius, requested.region, focusCanvasTransform)
      FocusSettings.FocusType.GAUSSIAN -> drawGaussianBlur(radius, requested.region)
      // NO_FOCUS has already returned above, so this branch exists only to make the when
      // exhaustive.
      FocusSettings.FocusType.NO_FOCUS -> throw IllegalStateException()
    }

    // The draw methods read the transform only during their call, so it goes back to the pool once
    // drawing is done.
    focusCanvasTransform.recycle()

    return frameBufferTexture
  }

  override fun flagAsDirty() {
    super.flagAsDirty()
  }

  /**
   * Fills the source mipmap with the requested region at up to 8 halving levels, each with a
   * border of extra pixels, and returns that same mipmap field. It reads viewportRect, so
   * doOperation has to set it first.
   */
  private fun prepareSourceMipMaps(
      requested: RenderRequest
  ): GlVirtualMipMapTexture {

    val source = SourceRequest.obtain(requested)

    // Reach the blur needs, in request pixels: the shorter viewport side divided by the request
    // scale and by 20.
    val required = Math.min(viewportRect.getRectWidth(), viewportRect.getRectHeight()) / requested.scale / 20

    var pixelSize = 5
    // Steps count the halvings needed to bring the required reach down to pixelSize: a reach of 50
    // with pixelSize 5 gives ceil(log2(10)) = 4.
    var neededSteps = Math.ceil(MathUtils.log2(required / pixelSize).toDouble()).toInt()

    sourceVirtualMipMapTexture.apply {
      scaleX = 1f
      scaleY = 1f
    }

    sourceVirtualMipMapTexture.let { mipMle ->
      val vWidth: Int = requested.width
      val vHeight: Int = requested.height
      val region = requested.region

      // In preview mode the step count drops to one and the border to zero, which changes the mip
      // count and level sizes computed below.
      if (requested.isPreviewMode) {
        neededSteps = 1
      }
      if (requested.isPreviewMode) {
        pixelSize = 0
      }

      mipMle.apply {
        tileOverdraw = pixelSize
        maxZoomSteps = neededSteps
        // One more than the halvings needed for the request plus its widest border to fit in half
        // the maximum texture size, capped at 8. With 4 steps, pixelSize 5, a 4000 by 3000 request
        // and a maximum of 4096, (16 * 5 + 4000) / 2048 ≈ 1.99 gives ceil(0.995) + 1 = 2. When the
        // ratio is at most 1, the max clamps it to 1 and the count is 1.
        mipCount = FloatMath.min(
            8,
            Math.ceil(MathUtils.log2(FloatMath.max(((1 shl neededSteps) * pixelSize + Math.max(vWidth, vHeight)) / (GlTexture.maxTextureSize / 2.0), 1.0))).toInt() + 1
        )
        sourceWidth = vWidth
        sourceHeight = vHeight

        // When more steps are needed than levels exist, the last level carries the remaining reach
        // as a wider border instead of extra levels.
        val hasExtraSteps = neededSteps > mipCount
        // Ratio of region size to request size in pixels, used below to turn a pixel border into
        // region units.
        scaleX = region.width() / vWidth
        scaleY = region.height() / vHeight
        for (mipLevel in 0 until mipCount) {
          // Level n holds the request at 1/2^n of its size.
          val mipFraction: Int = 1 shl mipLevel
          val isExtendedLastLevel = hasExtraSteps && mipLevel == mipCount - 1

          // The last level's border covers the remaining steps: with pixelSize 5, 4 steps and 2
          // levels, level 1 gets 5 * 2^(4 - 1) = 40 pixels of border instead of 5.
          val overdraw = if (isExtendedLastLevel) pixelSize * (1 shl (neededSteps - mipLevel))
          else pixelSize

          val overdrawSize = overdraw * 2
          // Level size is the downscaled request plus a border on both sides, never below 1. In
          // the example above, a 4000 pixel wide request gives 4000 + 10 = 4010 at level 0 and
          // 2000 + 80 = 2080 at level 1.
          val mipWidth = FloatMath.max(overdrawSize + vWidth / mipFraction, 1)
          val mipHeight = FloatMath.max(overdrawSize + vHeight / mipFraction, 1)
          // Each level stores width, height, overdraw and overdraw size
          val infoOffset = mipLevel * 4
          mipLevelInfo[infoOffset + 0] = mipWidth
          mipLevelInfo[infoOffset + 1] = mipHeight
          mipLevelInfo[infoOffset + 2] = overdraw
          mipLevelInfo[infoOffset + 3] = overdrawSize

          val bufferTexture = bufferTextures[mipLevel] as GlFrameBufferTexture
          bufferTexture.setFilter(
              when {
                mipCount == 1 -> GLES20.GL_LINEAR_MIPMAP_LINEAR
                isExtendedLastLevel -> GLES20.GL_LINEAR_MIPMAP_NEAREST
                else -> GLES20.GL_LINEAR
              })

          (bufferTextures[mipLevel] as GlFrameBufferTexture).let { outPutTextureBuffer ->
            outPutTextureBuffer.setSize(mipWidth, mipHeight)
            try {
              // This level's buffer stays the render target until doneWithRenderTarget in the
              // finally block, which runs even when loading or drawing throws.
              outPutTextureBuffer.useAsRenderTarget(true, 0)
              Tile.obtain().run {
                width = mipWidth
                height = mipHeight
                // The border is multiplied by the level fraction to express it in full-resolution
                // pixels: 40 pixels at level 1 cover 80 source pixels.
                val scaledOverdraw = overdraw * mipFraction
                overdrawLeft = scaledOverdraw
                overdrawTop = scaledOverdraw
                overdrawRight = scaledOverdraw
                overdrawBottom = scaledOverdraw
                mipScale = mipFraction

                // Border as a fraction of the level's texture size, for example 5 / 4010 at level
                // 0.
                val divx = 1f * overdraw / mipWidth
                val divy = 1f * overdraw / mipHeight
                texCoordLeft = divx
                texCoordTop = divy
                texCoordRight = divx
                texCoordBottom = divy

                val setup = this
                val tileRegion = setup.region
                // The tile region starts as the requested region and grows on every side by the
                // border, converted with the region-to-request scale, so the loaded source also
                // covers the pixels around the request.
                tileRegion.setFrom(region)
                tileRegion.addMargin(
                    setup.overdrawLeft * mipMle.scaleX,
                    setup.overdrawTop * mipMle.scaleY,
                    setup.overdrawRight * mipMle.scaleX,
                    setup.overdrawBottom * mipMle.scaleY
                )

                val sourceLoaderDrawRequest = source.withRegion(setup.region)

                // The source is loaded for the grown region, sampled down by the level fraction,
                // and drawn into the bound buffer with the mipmap's own program.
                val request = sourceLoaderDrawRequest.withSampling(setup.mipScale)
                val loadedTexture = requestSourceAsTexture(request)
                val mipMapDrawer = mipMle.mipMapDrawer
                val mipMapProgram = mipMle.mipMapProgram
                mipMapDrawer.enable(mipMapProgram)
                mipMapProgram.setUniformImage(loadedTexture)
                mipMapDrawer.draw()
                mipMapDrawer.disable()
                this.recycle()
              }
            } catch (e: Exception) {
              // A failing level is only logged; the loop goes on with the next level.
              e.printStackTrace()
            } finally {
              outPutTextureBuffer.doneWithRenderTarget()
            }
          }
        }

        // Levels above the used ones repeat the last used level
        for (mipLevel in mipCount until 8) {
          // After this copy, every level index from 0 to 7 holds values; with mipCount 2, levels 2
          // to 7 get level 1's four values. The writes reach index 31, so mipLevelInfo needs at
          // least 32 entries.
          val lastOffset = (mipCount - 1) * 4
          val newOffset = mipLevel * 4
          mipLevelInfo[newOffset + 0] = mipLevelInfo[lastOffset + 0]
          mipLevelInfo[newOffset + 1] = mipLevelInfo[lastOffset + 1]
          mipLevelInfo[newOffset + 2] = mipLevelInfo[lastOffset + 2]
          mipLevelInfo[newOffset + 3] = mipLevelInfo[lastOffset + 3]
        }
      }

    }

    source.recycle()
    // The output buffer takes the request size, and every draw method renders into it at that
    // size.
    frameBufferTexture.setSize(sourceVirtualMipMapTexture.sourceWidth, sourceVirtualMipMapTexture.sourceHeight)
    return sourceVirtualMipMapTexture
  }


  /**
   * Draws the radial focus blur in two passes: from the source mipmap into the pre-step mipmap,
   * then from the pre-step mipmap into frameBufferTexture.
   */
  protected fun drawRadialBlur(
      radius: Float,
      regionRect: FloatRect,
      scaleContext: FocusTransform
  ) {
    val centerX: Float = scaleContext.centerX
    val centerY: Float = scaleContext.centerY
    val innerRadius: Float = scaleContext.innerRadius
    // Width of the transition between the inner and outer radius: inner 100 and outer 250 give
    // 150.
    val width: Float = scaleContext.outerRadius - scaleContext.innerRadius

    // The shader is set up for the source mip count before the program is bound. The pre-step
    // mipmap ends up with the same count below, so one setup serves both passes.
    radialBlurProgram.setupShader(
        textureChoice = RenderMode.TEXTURE_CHOICE,
        mipMapLevel = sourceVirtualMipMapTexture.mipCount)

    radialBlurProgram.useProgram()
    radialBlurProgram.setDrawRegion(
        regionRect,
        viewportRect,
        sourceVirtualMipMapTexture.sourceWidth,
        sourceVirtualMipMapTexture.sourceHeight
    )

    radialBlurProgram.setSourceSize(
        sourceVirtualMipMapTexture.sourceWidth,
        sourceVirtualMipMapTexture.sourceHeight
    )

    // Radius, inner radius, gradient size and center are set once and stay in effect for both
    // passes; only the overdraw, image and step offset change between the passes.
    radialBlurProgram.setRadius(radius)
    radialBlurProgram.setInnerRadius(innerRadius)
    radialBlurProgram.setGradientSize(width)
    radialBlurProgram.setPosition(centerX, centerY)

    // The pre-step mipmap copies the source mipmap's size, border and step count, so the same
    // formulas give it the mip count, level sizes and borders that prepareSourceMipMaps gave the
    // source.
    preStepVirtualMipMapTexture.let { mipMle ->
      val vWidth: Int = sourceVirtualMipMapTexture.sourceWidth
      val vHeight: Int = sourceVirtualMipMapTexture.sourceHeight
      val tilePixelSize = sourceVirtualMipMapTexture.tileOverdraw
      val maxMipLevels = sourceVirtualMipMapTexture.maxZoomSteps

      mipMle.apply {
        tileOverdraw = tilePixelSize
        maxZoomSteps = maxMipLevels
        mipCount = FloatMath.min(
            8,
            Math.ceil(MathUtils.log2(FloatMath.max(((1 shl maxMipLevels) * tilePixelSize + Math.max(vWidth, vHeight)) / (GlTexture.maxTextureSize / 2.0), 1.0))).toInt() + 1
        )
        sourceWidth = vWidth
        sourceHeight = vHeight

        val hasExtraSteps = maxMipLevels > mipCount
        // Each pre-step level is filled by one blur blit that samples the whole source mipmap, at
        // that level's own size and border.
        for (mipLevel in 0 until mipCount) {
          val mipFraction: Int = 1 shl mipLevel
          val isExtendedLastLevel = hasExtraSteps && mipLevel == mipCount - 1

          val overdraw = if (isExtendedLastLevel) tilePixelSize * (1 shl (maxMipLevels - mipLevel))
          else tilePixelSize

          val overdrawSize = overdraw * 2
          val mipWidth = FloatMath.max(overdrawSize + vWidth / mipFraction, 1)
          val mipHeight = FloatMath.max(overdrawSize + vHeight / mipFraction, 1)
          // Each level stores width, height, overdraw and overdraw size
          val infoOffset = mipLevel * 4
          mipLevelInfo[infoOffset + 0] = mipWidth
          mipLevelInfo[infoOffset + 1] = mipHeight
          mipLevelInfo[infoOffset + 2] = overdraw
          mipLevelInfo[infoOffset + 3] = overdrawSize

          val bufferTexture = bufferTextures[mipLevel] as GlFrameBufferTexture
          bufferTexture.setFilter(
              when {
                mipCount == 1 -> GLES20.GL_LINEAR_MIPMAP_LINEAR
                isExtendedLastLevel -> GLES20.GL_LINEAR_MIPMAP_NEAREST
                else -> GLES20.GL_LINEAR
              })

          (bufferTextures[mipLevel] as GlFrameBufferTexture).let { outPutTextureBuffer ->
            outPutTextureBuffer.setSize(mipWidth, mipHeight)
            try {
              outPutTextureBuffer.useAsRenderTarget(true, 0)
              Tile.obtain().run {
                this.width = mipWidth
                height = mipHeight
                val scaledOverdraw = overdraw * mipFraction
                overdrawLeft = scaledOverdraw
                overdrawTop = scaledOverdraw
                overdrawRight = scaledOverdraw
                overdrawBottom = scaledOverdraw
                mipScale = mipFraction

                val divx = 1f * overdraw / mipWidth
                val divy = 1f * overdraw / mipHeight
                texCoordLeft = divx
                texCoordTop = divy
                texCoordRight = divx
                texCoordBottom = divy

                // This level's border fractions go to the program for this blit; the second pass
                // sets them to zero.
                radialBlurProgram.setOverdraw(
                    texCoordLeft,
                    texCoordTop,
                    texCoordRight,
                    texCoordBottom
                )

                radialBlurProgram.setImage(sourceVirtualMipMapTexture)

                // The first pass uses step offset (0.5, 0.5); the second pass flips the x
                // component to -0.5.
                radialBlurProgram.setStepOffset(0.5f, 0.5f)
                radialBlurProgram.blitToViewPort()
                this.recycle()
              }
            } catch (e: Exception) {
              e.printStackTrace()
            } finally {
              outPutTextureBuffer.doneWithRenderTarget()
            }
          }
        }

        // Levels above the used ones repeat the last used level
        for (mipLevel in mipCount until 8) {
          // As in prepareSourceMipMaps, the unused levels up to 7 repeat the highest filled level.
          val lastOffset = (mipCount - 1) * 4
          val newOffset = mipLevel * 4
          mipLevelInfo[newOffset + 0] = mipLevelInfo[lastOffset + 0]
          mipLevelInfo[newOffset + 1] = mipLevelInfo[lastOffset + 1]
          mipLevelInfo[newOffset + 2] = mipLevelInfo[lastOffset + 2]
          mipLevelInfo[newOffset + 3] = mipLevelInfo[lastOffset + 3]
        }
      }

    }

    // Second pass: the pre-step mipmap is blurred again into the output buffer with a zero border,
    // because the output is sized to the request without one.
    frameBufferTexture.let { texture ->
      try {
        texture.useAsRenderTarget(true, 0)

        radialBlurProgram.setOverdraw(
            0f,
            0f,
            0f,
            0f
        )
        radialBlurProgram.setImage(preStepVirtualMipMapTexture)
        radialBlurProgram.setStepOffset(-0.5f, 0.5f)
        radialBlurProgram.blitToViewPort()
      } catch (e: Exception) {
        // Errors are only logged, and the finally block releases the output buffer as render
        // target in every case.
        e.printStackTrace()
      } finally {
        texture.doneWithRenderTarget()
      }
    }
  }

  /**
   * Draws the linear focus blur with the same two passes as drawRadialBlur, driven by a start and
   * an end point instead of a center and radii.
   */
  protected fun drawLinearBlur(
      radius: Float,
      regionRect: FloatRect,
      scaleContext: FocusTransform
  ) {

    val centerX: Float = scaleContext.centerX
    val centerY: Float = scaleContext.centerY
    val angle: Float = scaleContext.angle
    // Gap between the outer and inner radius, used as the distance from the start point to the end
    // point.
    val startHeight: Float = scaleContext.outerRadius - scaleContext.innerRadius

    // The start point is the focus center, and the end point lies startHeight above it because y
    // decreases. With center (500, 500) and radii 50 and 150, the end point is (500, 400) before
    // rotation.
    regionPoints[0] = centerX
    regionPoints[1] = centerY
    regionPoints[2] = centerX
    regionPoints[3] = centerY - startHeight

    // Both points are rotated around the center by the focus angle, so the start-to-end direction
    // follows that angle.
    TransformMatrix.obtain().run {
      setRotate(angle, centerX, centerY)
      mapPoints(regionPoints)
      recycle()
    }

    // Setup, binding and parameters follow the same order as in drawRadialBlur; the two points set
    // here apply to both passes.
    linearBlurProgram.setupShader(
        textureChoice = RenderMode.TEXTURE_CHOICE,
        mipMapLevel = sourceVirtualMipMapTexture.mipCount)

    linearBlurProgram.useProgram()
    linearBlurProgram.setDrawRegion(
        regionRect,
        viewportRect,
        sourceVirtualMipMapTexture.sourceWidth,
        sourceVirtualMipMapTexture.sourceHeight
    )

    linearBlurProgram.setSourceSize(
        sourceVirtualMipMapTexture.sourceWidth,
        sourceVirtualMipMapTexture.sourceHeight
    )

    linearBlurProgram.setRadius(radius)
    linearBlurProgram.setStartPosition(regionPoints[0], regionPoints[1])
    linearBlurProgram.setEndPosition(regionPoints[2], regionPoints[3])

    // Same pre-step rebuild as in drawRadialBlur: the layout is copied from the source mipmap so
    // that the level sizes and borders match.
    preStepVirtualMipMapTexture.let { mipMle ->
      val vWidth: Int = sourceVirtualMipMapTexture.sourceWidth
      val vHeight: Int = sourceVirtualMipMapTexture.sourceHeight
      val tilePixelSize = sourceVirtualMipMapTexture.tileOverdraw
      val maxMipLevels = sourceVirtualMipMapTexture.maxZoomSteps

      mipMle.apply {
        tileOverdraw = tilePixelSize
        maxZoomSteps = maxMipLevels
        mipCount = FloatMath.min(
            8,
            Math.ceil(MathUtils.log2(FloatMath.max(((1 shl maxMipLevels) * tilePixelSize + Math.max(vWidth, vHeight)) / (GlTexture.maxTextureSize / 2.0), 1.0))).toInt() + 1
        )
        sourceWidth = vWidth
        sourceHeight = vHeight

        val hasExtraSteps = maxMipLevels > mipCount
        for (mipLevel in 0 until mipCount) {
          val mipFraction: Int = 1 shl mipLevel
          val isExtendedLastLevel = hasExtraSteps && mipLevel == mipCount - 1

          val overdraw = if (isExtendedLastLevel) tilePixelSize * (1 shl (maxMipLevels - mipLevel))
          else tilePixelSize

          val overdrawSize = overdraw * 2
          val mipWidth = FloatMath.max(overdrawSize + vWidth / mipFraction, 1)
          val mipHeight = FloatMath.max(overdrawSize + vHeight / mipFraction, 1)
          // Each level stores width, height, overdraw and overdraw size
          val infoOffset = mipLevel * 4
          mipLevelInfo[infoOffset + 0] = mipWidth
          mipLevelInfo[infoOffset + 1] = mipHeight
          mipLevelInfo[infoOffset + 2] = overdraw
          mipLevelInfo[infoOffset + 3] = overdrawSize

          val bufferTexture = bufferTextures[mipLevel] as GlFrameBufferTexture
          bufferTexture.setFilter(
              when {
                mipCount == 1 -> GLES20.GL_LINEAR_MIPMAP_LINEAR
                isExtendedLastLevel -> GLES20.GL_LINEAR_MIPMAP_NEAREST
                else -> GLES20.GL_LINEAR
              })

          (bufferTextures[mipLevel] as GlFrameBufferTexture).let { outPutTextureBuffer ->
            outPutTextureBuffer.setSize(mipWidth, mipHeight)
            try {
              outPutTextureBuffer.useAsRenderTarget(true, 0)
              Tile.obtain().run {
                width = mipWidth
                height = mipHeight
                val scaledOverdraw = overdraw * mipFraction
                overdrawLeft = scaledOverdraw
                overdrawTop = scaledOverdraw
                overdrawRight = scaledOverdraw
                overdrawBottom = scaledOverdraw
                mipScale = mipFraction

                val divx = 1f * overdraw / mipWidth
                val divy = 1f * overdraw / mipHeight
                texCoordLeft = divx
                texCoordTop = divy
                texCoordRight = divx
                texCoordBottom = divy

                linearBlurProgram.setOverdraw(
                    texCoordLeft,
                    texCoordTop,
                    texCoordRight,
                    texCoordBottom
                )

                linearBlurProgram.setStepOffset(0.5f, 0.5f)
                linearBlurProgram.setImage(sourceVirtualMipMapTexture)
                linearBlurProgram.blitToViewPort()
                this.recycle()
              }
            } catch (e: Exception) {
              e.printStackTrace()
            } finally {
              outPutTextureBuffer.doneWithRenderTarget()
            }
          }
        }

        // Levels above the used ones repeat the last used level
        for (mipLevel in mipCount until 8) {
          // Unused levels up to 7 repeat the highest filled level, as for the source mipmap.
          val lastOffset = (mipCount - 1) * 4
          val newOffset = mipLevel * 4
          mipLevelInfo[newOffset + 0] = mipLevelInfo[lastOffset + 0]
          mipLevelInfo[newOffset + 1] = mipLevelInfo[lastOffset + 1]
          mipLevelInfo[newOffset + 2] = mipLevelInfo[lastOffset + 2]
          mipLevelInfo[newOffset + 3] = mipLevelInfo[lastOffset + 3]
        }
      }

    }

    // Second pass into the output buffer, with a zero border and an x step offset of -0.5.
    frameBufferTexture.let { texture ->
      try {
        texture.useAsRenderTarget(true, 0)

        linearBlurProgram.setOverdraw(
            0f,
            0f,
            0f,
            0f
        )

        linearBlurProgram.setStepOffset(-0.5f, 0.5f)

        linearBlurProgram.setImage(preStepVirtualMipMapTexture)
        linearBlurProgram.blitToViewPort()

      } catch (e: Exception) {
        // Only logged; the output buffer is still released in the finally block.
        e.printStackTrace()
      } finally {
        texture.doneWithRenderTarget()
      }
    }
  }

  /**
   * Draws the mirrored focus blur with the same two passes as drawRadialBlur, using both a line
   * through the center and inner and outer radii.
   */
  protected fun drawMirroredBlur(
      radius: Float,
      regionRect: FloatRect,
      scaleContext: FocusTransform
  ) {
    // The two points sit 1000 units on either side of the center, so the line they define passes
    // through the center.
    val mirrorPadding = 1000f

    val centerX: Float = scaleContext.centerX
    val centerY: Float = scaleContext.centerY
    val angle: Float = scaleContext.angle
    val startX: Float = scaleContext.innerRadius
    // startX holds the inner radius and endX the gap up to the outer radius: radii 50 and 150 give
    // 50 and 100.
    val endX: Float = scaleContext.outerRadius - scaleContext.innerRadius

    regionPoints[0] = centerX - mirrorPadding
    regionPoints[1] = centerY
    regionPoints[2] = centerX + mirrorPadding
    regionPoints[3] = centerY

    // Rotating both points around the center turns the horizontal line to the focus angle.
    TransformMatrix.obtain().run {
      setRotate(angle, centerX, centerY)
      mapPoints(regionPoints)
      recycle()
    }

    mirroredBlurProgram.setupShader(
        textureChoice = RenderMode.TEXTURE_CHOICE,
        mipMapLevel = sourceVirtualMipMapTexture.mipCount)

    mirroredBlurProgram.useProgram()
    mirroredBlurProgram.setDrawRegion(
        regionRect,
        viewportRect,
        sourceVirtualMipMapTexture.sourceWidth,
        sourceVirtualMipMapTexture.sourceHeight
    )

    mirroredBlurProgram.setSourceSize(
        sourceVirtualMipMapTexture.sourceWidth,
        sourceVirtualMipMapTexture.sourceHeight
    )

    mirroredBlurProgram.setRadius(radius)

    mirroredBlurProgram.setInnerRadius(startX)
    mirroredBlurProgram.setGradientSize(endX)

    // The rotated points, together with the inner radius and gradient size set above, hold for
    // both passes.
    mirroredBlurProgram.setStartPosition(regionPoints[0], regionPoints[1])
    mirroredBlurProgram.setEndPosition(regionPoints[2], regionPoints[3])

    // Same pre-step rebuild as in drawRadialBlur, with the layout copied from the source mipmap.
    preStepVirtualMipMapTexture.let { mipMle ->
      val vWidth: Int = sourceVirtualMipMapTexture.sourceWidth
      val vHeight: Int = sourceVirtualMipMapTexture.sourceHeight
      val tilePixelSize = sourceVirtualMipMapTexture.tileOverdraw
      val maxMipLevels = sourceVirtualMipMapTexture.maxZoomSteps

      mipMle.apply {
        tileOverdraw = tilePixelSize
        maxZoomSteps = maxMipLevels
        mipCount = FloatMath.min(
            8,
            Math.ceil(MathUtils.log2(FloatMath.max(((1 shl maxMipLevels) * tilePixelSize + Math.max(vWidth, vHeight)) / (GlTexture.maxTextureSize / 2.0), 1.0))).toInt() + 1
        )
        sourceWidth = vWidth
        sourceHeight = vHeight

        val hasExtraSteps = maxMipLevels > mipCount
        for (mipLevel in 0 until mipCount) {
          val mipFraction: Int = 1 shl mipLevel
          val isExtendedLastLevel = hasExtraSteps && mipLevel == mipCount - 1

          val overdraw = if (isExtendedLastLevel) tilePixelSize * (1 shl (maxMipLevels - mipLevel))
          else tilePixelSize

          val overdrawSize = overdraw * 2
          val mipWidth = FloatMath.max(overdrawSize + vWidth / mipFraction, 1)
          val mipHeight = FloatMath.max(overdrawSize + vHeight / mipFraction, 1)
          // Each level stores width, height, overdraw and overdraw size
          val infoOffset = mipLevel * 4
          mipLevelInfo[infoOffset + 0] = mipWidth
          mipLevelInfo[infoOffset + 1] = mipHeight
          mipLevelInfo[infoOffset + 2] = overdraw
          mipLevelInfo[infoOffset + 3] = overdrawSize

          val bufferTexture = bufferTextures[mipLevel] as GlFrameBufferTexture
          bufferTexture.setFilter(
              when {
                mipCount == 1 -> GLES20.GL_LINEAR_MIPMAP_LINEAR
                isExtendedLastLevel -> GLES20.GL_LINEAR_MIPMAP_NEAREST
                else -> GLES20.GL_LINEAR
              })

          (bufferTextures[mipLevel] as GlFrameBufferTexture).let { outPutTextureBuffer ->
            outPutTextureBuffer.setSize(mipWidth, mipHeight)
            try {
              outPutTextureBuffer.useAsRenderTarget(true, 0)
              Tile.obtain().run {
                width = mipWidth
                height = mipHeight
                val scaledOverdraw = overdraw * mipFraction
                overdrawLeft = scaledOverdraw
                overdrawTop = scaledOverdraw
                overdrawRight = scaledOverdraw
                overdrawBottom = scaledOverdraw
                mipScale = mipFraction

                val divx = 1f * overdraw / mipWidth
                val divy = 1f * overdraw / mipHeight
                texCoordLeft = divx
                texCoordTop = divy
                texCoordRight = divx
                texCoordBottom = divy

                mirroredBlurProgram.setOverdraw(
                    texCoordLeft,
                    texCoordTop,
                    texCoordRight,
                    texCoordBottom
                )

                mirroredBlurProgram.setStepOffset(0.5f, 0.5f)
                mirroredBlurProgram.setImage(sourceVirtualMipMapTexture)
                mirroredBlurProgram.blitToViewPort()
                this.recycle()
              }
            } catch (e: Exception) {
              e.printStackTrace()
            } finally {
              outPutTextureBuffer.doneWithRenderTarget()
            }
          }
        }

        // Levels above the used ones repeat the last used level
        for (mipLevel in mipCount until 8) {
          // Unused levels up to 7 repeat the highest filled level.
          val lastOffset = (mipCount - 1) * 4
          val newOffset = mipLevel * 4
          mipLevelInfo[newOffset + 0] = mipLevelInfo[lastOffset + 0]
          mipLevelInfo[newOffset + 1] = mipLevelInfo[lastOffset + 1]
          mipLevelInfo[newOffset + 2] = mipLevelInfo[lastOffset + 2]
          mipLevelInfo[newOffset + 3] = mipLevelInfo[lastOffset + 3]
        }
      }

    }

    // Second pass into the output buffer, with a zero border and step offset (-0.5, 0.5).
    frameBufferTexture.let { texture ->
      try {
        texture.useAsRenderTarget(true, 0)

        mirroredBlurProgram.setOverdraw(
            0f,
            0f,
            0f,
            0f
        )

        mirroredBlurProgram.setStepOffset(-0.5f, 0.5f)

        mirroredBlurProgram.setImage(preStepVirtualMipMapTexture)
        mirroredBlurProgram.blitToViewPort()

      } catch (e: Exception) {
        // Only logged; the finally block still releases the output buffer.
        e.printStackTrace()
      } finally {
        texture.doneWithRenderTarget()
      }
    }
  }

  /**
   * Gaussian blur has no focus geometry: only the radius and draw region are set before the same
   * two passes the other draw methods run.
   */
  protected fun drawGaussianBlur(radius: Float, regionRect: FloatRect) {
    gaussianBlurProgram.setupShader(
        textureChoice = RenderMode.TEXTURE_CHOICE,
        mipMapLevel = sourceVirtualMipMapTexture.mipCount)

    gaussianBlurProgram.useProgram()
    gaussianBlurProgram.setDrawRegion(
        regionRect,
        viewportRect,
        sourceVirtualMipMapTexture.sourceWidth,
        sourceVirtualMipMapTexture.sourceHeight
    )

    gaussianBlurProgram.setSourceSize(
        sourceVirtualMipMapTexture.sourceWidth,
        sourceVirtualMipMapTexture.sourceHeight
    )

    gaussianBlurProgram.setRadius(radius)

    // Same pre-step rebuild as in drawRadialBlur, so its levels match the source mipmap's sizes
    // and borders.
    preStepVirtualMipMapTexture.let { mipMle ->
      val vWidth: Int = sourceVirtualMipMapTexture.sourceWidth
      val vHeight: Int = sourceVirtualMipMapTexture.sourceHeight
      val tilePixelSize = sourceVirtualMipMapTexture.tileOverdraw
      val maxMipLevels = sourceVirtualMipMapTexture.maxZoomSteps

      mipMle.apply {
        tileOverdraw = tilePixelSize
        maxZoomSteps = maxMipLevels
        mipCount = FloatMath.min(
            8,
            Math.ceil(MathUtils.log2(FloatMath.max(((1 shl maxMipLevels) * tilePixelSize + Math.max(vWidth, vHeight)) / (GlTexture.maxTextureSize / 2.0), 1.0))).toInt() + 1
        )
        sourceWidth = vWidth
        sourceHeight = vHeight

        val hasExtraSteps = maxMipLevels > mipCount
        for (mipLevel in 0 until mipCount) {
          val mipFraction: Int = 1 shl mipLevel
          val isExtendedLastLevel = hasExtraSteps && mipLevel == mipCount - 1

          val overdraw = if (isExtendedLastLevel) tilePixelSize * (1 shl (maxMipLevels - mipLevel))
          else tilePixelSize

          val overdrawSize = overdraw * 2
          val mipWidth = FloatMath.max(overdrawSize + vWidth / mipFraction, 1)
          val mipHeight = FloatMath.max(overdrawSize + vHeight / mipFraction, 1)
          // Each level stores width, height, overdraw and overdraw size
          val infoOffset = mipLevel * 4
          mipLevelInfo[infoOffset + 0] = mipWidth
          mipLevelInfo[infoOffset + 1] = mipHeight
          mipLevelInfo[infoOffset + 2] = overdraw
          mipLevelInfo[infoOffset + 3] = overdrawSize

          val bufferTexture = bufferTextures[mipLevel] as GlFrameBufferTexture
          bufferTexture.setFilter(
              when {
                mipCount == 1 -> GLES20.GL_LINEAR_MIPMAP_LINEAR
                isExtendedLastLevel -> GLES20.GL_LINEAR_MIPMAP_NEAREST
                else -> GLES20.GL_LINEAR
              })

          (bufferTextures[mipLevel] as GlFrameBufferTexture).let { outPutTextureBuffer ->
            outPutTextureBuffer.setSize(mipWidth, mipHeight)
            try {
              outPutTextureBuffer.useAsRenderTarget(true, 0)
              Tile.obtain().run {
                width = mipWidth
                height = mipHeight
                val scaledOverdraw = overdraw * mipFraction
                overdrawLeft = scaledOverdraw
                overdrawTop = scaledOverdraw
                overdrawRight = scaledOverdraw
                overdrawBottom = scaledOverdraw
                mipScale = mipFraction

                val divx = 1f * overdraw / mipWidth
                val divy = 1f * overdraw / mipHeight
                texCoordLeft = divx
                texCoordTop = divy
                texCoordRight = divx
                texCoordBottom = divy

                gaussianBlurProgram.setOverdraw(
                    texCoordLeft,
                    texCoordTop,
                    texCoordRight,
                    texCoordBottom
                )

                gaussianBlurProgram.setStepOffset(0.5f, 0.5f)
                gaussianBlurProgram.setImage(sourceVirtualMipMapTexture)
                gaussianBlurProgram.blitToViewPort()
                this.recycle()
              }
            } catch (e: Exception) {
              e.printStackTrace()
            } finally {
              outPutTextureBuffer.doneWithRenderTarget()
            }
          }
        }

        // Levels above the used ones repeat the last used level
        for (mipLevel in mipCount until 8) {
          // Unused levels up to 7 repeat the highest filled level.
          val lastOffset = (mipCount - 1) * 4
          val newOffset = mipLevel * 4
          mipLevelInfo[newOffset + 0] = mipLevelInfo[lastOffset + 0]
          mipLevelInfo[newOffset + 1] = mipLevelInfo[lastOffset + 1]
          mipLevelInfo[newOffset + 2] = mipLevelInfo[lastOffset + 2]
          mipLevelInfo[newOffset + 3] = mipLevelInfo[lastOffset + 3]
        }
      }

    }

    // Second pass: the border is cleared, and the pre-step mipmap is blurred into the output
    // buffer with step offset (-0.5, 0.5).
    frameBufferTexture.let { texture ->
      try {
        texture.useAsRenderTarget(true, 0)
        gaussianBlurProgram.setOverdraw(0f, 0f, 0f, 0f)
        gaussianBlurProgram.setImage(preStepVirtualMipMapTexture)
        gaussianBlurProgram.setStepOffset(-0.5f, 0.5f)
        gaussianBlurProgram.blitToViewPort()

      } catch (e: Exception) {
        // Only logged; the finally block still releases the output buffer as render target.
        e.printStackTrace()
      } finally {
        texture.doneWithRenderTarget()
      }
    }
  }

  companion object
}
