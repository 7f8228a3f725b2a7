/*
 * Composites a watermark image over the texture produced by the preceding operation. doOperation
 * fetches the source texture and the output rect, and when an update was requested or the rect's
 * size has changed by at least threshold, it renders a scaled watermark bitmap, synchronously or
 * on a new background thread. That thread uploads or queues the bitmap into watermarkTexture, sets
 * hasBitmap and flags the operation dirty so a later pass draws it. Until a bitmap exists the
 * result is flagged incomplete; afterwards the watermark is positioned by alignment and inset and
 * drawn into a framebuffer copy of the source.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.graphics.RectF
import android.opengl.GLES20
import geometry.FloatRect
import geometry.GlStateHelper
import threads.GlThread
import programs.GlProgramShapeDraw
import textures.GlFrameBufferTexture
import textures.GlImageTexture
import textures.GlTexture
import rendering.RenderRequest
import rendering.RenderScope
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.model.constant.Anchor
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.WatermarkSettings
import ly.img.android.pesdk.utils.ThreadUtils
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Draws the watermark image on top of the source texture.
 */
class RoxWatermarkOperation : RoxGlOperation() {

  companion object {
    @JvmField
    var threshold = 128L
  }

  private var needsUpdate = false
  /**
   * Written by the render thread and read on the GL thread in doOperation.
   */
  @Volatile
  private var hasBitmap = false
  private val memoryFactor = 1.5f

  private val watermarkSettings by lazy { stateHandler.getStateManager(WatermarkSettings::class.java) }

  private val transformSettings by lazy { stateHandler.getStateManager(TransformSettings::class.java) }

  /**
   * -1 means no size has been rendered yet, which makes isRenderNeeded return true.
   */
  private var lastWidth: Float = -1f
  private var lastHeight: Float = -1f

  /**
   * Set before a render starts; while true, doOperation starts no further render.
   */
  @Volatile
  private var isRendering = false
  inner class WatermarkRenderThread : ThreadUtils.NamedThread("WatermarkRenderer" + System.identityHashCode(this@RoxWatermarkOperation)) {
    override fun run() {
      val source = watermarkSettings.image ?: return
      var aspectRatio = sourceSize?.aspectRatio()
      if (aspectRatio == null) {
        val size = source.getSize()
        sourceSize = size
        aspectRatio = size.aspectRatio()
      }

      // Example: size 0.2 with a 1000x800 rect gives 160; aspect 2 makes it 160x80, aspect 0.5
      // makes it 80x160.
      var outputWidth = watermarkSettings.getSize() * minOf(lastWidth, lastHeight)
      var outputHeight = outputWidth

      if (aspectRatio > 1) {
        outputHeight /= aspectRatio
      } else {
        outputWidth *= aspectRatio
      }

      val wmBitmap = source.getBitmap(outputWidth.roundToInt(), outputHeight.roundToInt(), true)
      if (wmBitmap != null) {
        // On the GL thread the bitmap can be uploaded directly, otherwise it is queued for upload.
        if (Thread.currentThread() is GlThread) {
          watermarkTexture.uploadBitmap(wmBitmap)
        } else {
          watermarkTexture.queueBitmap(wmBitmap)
        }

        hasBitmap = true
        flagAsDirty()
      }
      isRendering = false
    }
  }

  /**
   * Used only for synchronous requests, where run() is called on the current thread; asynchronous
   * requests start a fresh instance because a Thread can be started once.
   */
  private val renderThread = WatermarkRenderThread()

  private val watermarkTexture: GlImageTexture by GlObject.GlObjectDelegate(GlImageTexture.Companion::LINEAR)

  private var sourceSize: ImageSize? = null
  private val watermarkRect: GlRect by GlObject.GlObjectDelegate(::GlRect)
  private val shapeDrawProgram: GlProgramShapeDraw by GlObject.GlObjectDelegate(::GlProgramShapeDraw)
  private val frameBufferTexture: GlFrameBufferTexture by GlObject.GlObjectDelegate {
    GlFrameBufferTexture().apply { setParameters(GLES20.GL_LINEAR) }
  }


  private fun isRenderNeeded(rect: FloatRect): Boolean {
    return lastWidth == -1f || lastHeight == -1f ||
        abs(rect.width() - lastWidth) >= threshold || abs(rect.height() - lastHeight) >= threshold
  }

  /**
   * The watermark's sizes are relative to the shorter side of rect; e.g. a 1000x800 rect with
   * inset 0.05 gives 40, so TOP_RIGHT anchors the top-right corner at right-40, top+40. CENTER
   * leaves the anchor null and the position at the rect's center.
   */
  private fun computeWatermarkRect(rect: FloatRect): FloatRect {
    val base = minOf(rect.width(), rect.height())
    val inset = watermarkSettings.getInset() * base
    val size = watermarkSettings.getSize().toDouble() * base

    // Falls back to the uploaded texture's dimensions when sourceSize has not been set.
    val wmRect = FloatRect.generateCenteredRect((sourceSize?.width
        ?: watermarkTexture.width).toDouble(),
        (sourceSize?.height ?: watermarkTexture.height).toDouble(),
        size, size)

    var x: Float = rect.centerX()
    var y: Float = rect.centerY()
    var a: Anchor? = null

    when (watermarkSettings.alignment) {
      WatermarkSettings.Alignment.CENTER -> {
      }
      WatermarkSettings.Alignment.TOP_LEFT -> {
        a = Anchor.TOP_LEFT
        x = rect.getLeft() + inset
        y = rect.getTop() + inset
      }
      WatermarkSettings.Alignment.TOP_RIGHT -> {
        a = Anchor.TOP_RIGHT
        x = rect.getRight() - inset
        y = rect.getTop() + inset
      }
      WatermarkSettings.Alignment.BOTTOM_LEFT -> {
        a = Anchor.BOTTOM_LEFT
        x = rect.getLeft() + inset
        y = rect.getBottom() - inset
      }
      WatermarkSettings.Alignment.BOTTOM_RIGHT -> {
        a = Anchor.BOTTOM_RIGHT
        x = rect.getRight() - inset
        y = rect.getBottom() - inset
      }
    }
    wmRect.setPosition(a, x, y)
    return wmRect
  }

  /**
   * Forces a new bitmap on the next pass even if the size has not changed.
   */
  fun invalidateWatermark() {
    needsUpdate = true
    flagAsDirty()
  }

  /**
   * Also drops the cached size and hides the watermark until a new bitmap arrives.
   */
  fun reset() {
    sourceSize = null
    hasBitmap = false
    invalidateWatermark()
  }

  fun requestUpdate() {
    flagAsDirty()
  }

  override fun doOperation(requested: RenderRequest): GlTexture {
    val glHelper = GlStateHelper.obtain()

    var out: GlTexture
    RenderScope.create(requested).apply {
      out = requestSourceAsTexture(this)
      release()
    }

    if (watermarkSettings.image != null) {
      val outRect = transformSettings.computeRect(requested.transform)

      glHelper.stack.push(outRect)
      glHelper.setViewport(outRect)


      val stickerWidth = outRect.width()
      val stickerHeight = outRect.height()

      // A render runs only if none is in flight and either an update was requested or the size
      // moved past threshold.
      if (!isRendering && (needsUpdate || isRenderNeeded(outRect))) {
        isRendering = true
        needsUpdate = false

        lastWidth = stickerWidth
        lastHeight = stickerHeight

        // Rendering synchronously makes the bitmap available within this same pass.
        if (requested.isSync) {
          renderThread.run()
        } else {
          WatermarkRenderThread().start()
        }
      }

      // No bitmap yet, so the output is the plain source and is marked incomplete.
      if (!hasBitmap) {
        flagAsIncomplete()
      } else {
        val region = requested.region
        val watermarkBounds = computeWatermarkRect(outRect)

        glHelper.stack.push(watermarkBounds)
        glHelper.setViewport(watermarkBounds)

        // When the requested region misses the watermark, out stays the source texture.
        if (RectF.intersects(region, watermarkBounds)) {
          watermarkRect.drawRect(watermarkBounds, region = region)

          // The source is copied into frameBufferTexture first, then the watermark quad is drawn
          // into it while recording.
          frameBufferTexture.drawTexture(out)
          try {
            frameBufferTexture.startRecord(false, 0)
            watermarkRect.enable(shapeDrawProgram)
            shapeDrawProgram.setTexture(watermarkTexture)
            watermarkRect.draw()
            watermarkRect.disable()
          } catch (e: Exception) {
            e.printStackTrace()
          } finally {
            // Recording is stopped even when drawing throws.
            frameBufferTexture.stopRecord()
          }
          out = frameBufferTexture
        }
      }
    }

    glHelper.release()
    return out
  }

  override fun getEstimatedMemoryConsumptionFactor(): Float {
    return memoryFactor
  }

  /**
   * Clears cached sizes and flags so the next doOperation renders a new bitmap.
   */
  override fun glSetup(): Boolean {
    hasBitmap = false
    isRendering = false
    lastWidth = -1f
    lastHeight = -1f
    sourceSize = null
    return true
  }
}
