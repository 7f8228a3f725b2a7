/*
 * Runs single render steps against one shared state handler and inspects the draws each step
 * records on its output frame-buffer texture: the program class and its uniforms. Each test first
 * writes settings into the handler, then builds a fresh step. It binds the step to the handler and
 * renders one request. drawsOf reads the draw list of the returned texture, so it only works for
 * steps whose result texture is a GlFrameBufferTexture.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.graphics.RectF
import asset.OverlayAsset
import filters.DuoToneFilterAsset
import filters.LutFilterAsset
import ly.img.android.EditorProduct
import ly.img.android.R
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.FilterSettings
import ly.img.android.pesdk.backend.model.state.FocusSettings
import ly.img.android.pesdk.backend.model.state.FocusSettings.FocusType
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.WatermarkSettings
import ly.img.android.pesdk.backend.model.state.OverlaySettings
import ly.img.android.pesdk.backend.model.constant.BlendMode
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import programs.GlProgram
import programs.GlProgram3DLut
import programs.GlProgramDuoTone
import programs.GlProgramLinearBlur
import programs.GlProgramRadialBlur
import render.RenderRequest
import textures.GlFrameBufferTexture
import textures.GlImageTexture

/** Each render step computes its passes from the settings of its editor. */
@RunWith(RobolectricTestRunner::class)
class RenderStepJobsTest {
    /**
     * JUnit creates a new instance of the class for every test method, so each test starts with a
     * fresh handler and no settings carry over.
     */
    private val handler = StateHandler(EditorProduct.PESDK)

    /**
     * Builds a request whose region spans the full output size in pixels, so region and output map
     * one to one; the last flag is false, unlike the preview request further down.
     */
    private fun export(width: Int, height: Int) = RenderRequest(RectF(0f, 0f, width.toFloat(), height.toFloat()), width, height, false)

    /**
     * Binding happens just before rendering, so the step reads whatever the test has written into
     * the handler so far.
     */
    private fun run(step: RoxOperation, request: RenderRequest) = step.apply { bindStateHandler(handler) }.render(request)

    /**
     * The cast throws ClassCastException if a step returns any other texture type.
     */
    private fun drawsOf(step: RoxOperation, request: RenderRequest): List<GlProgram.Draw> =
        (run(step, request).texture as GlFrameBufferTexture).draws

    @Test
    fun focusBlursWithTheProgramOfItsTypeAndTheSourceZoomSteps() {
        // The canvas is 1000x800, so its shorter side, 800, sets the blur size used in the comment
        // below.
        handler[EditorShowState::class].setCanvasSize(0, 0, 1000, 800)
        val focus = handler[FocusSettings::class]
        // shorter stage side 800 / 20 = 40 px of blur, 5 px tiles: 3 zoom steps; 4000 px wide: 2 mip levels
        for ((type, program) in listOf(FocusType.RADIAL to GlProgramRadialBlur::class.java, FocusType.LINEAR to GlProgramLinearBlur::class.java)) {
            focus.setFocusMode(type)
            // single() also asserts that the blur is done in exactly one draw.
            val last = drawsOf(RoxFocusOperation(), export(4000, 3000)).single()
            assertSame(type.name, program, last.program.javaClass)
            assertEquals(type.name, 2, last.uniforms["mipMapLevel"])
            assertEquals(type.name, 3, last.uniforms["imageZoomSteps"])
            // Worked: 800 / 20 = 40 px of blur, and the radius is 1 + 0.5 * 40 = 21.
            assertEquals(type.name, 1 + 0.5f * 40, last.uniforms["radius"])
        }

        focus.setFocusMode(FocusType.NO_FOCUS)
        // A tiny 10x10 request is enough here, since with no focus the step records no draw at
        // all.
        val source = RenderRequest(RectF(0f, 0f, 10f, 10f), 10, 10, false)
        assertTrue(drawsOf(RoxFocusOperation(), source).isEmpty())
    }

    @Test
    fun theFilterDrawsItsKindWithTheChosenIntensity() {
        val filter = handler[FilterSettings::class]
        // The asset's own last value, 0.8, becomes the intensity uniform, while the user's
        // filterIntensity becomes opacity.
        filter.filter = LutFilterAsset("lut", null, 5, 512, 0.8f)
        filter.filterIntensity = 0.25f
        val lut = drawsOf(RoxFilterOperation(), export(300, 200)).single()
        assertSame(GlProgram3DLut::class.java, lut.program.javaClass)
        assertEquals(0.25f, lut.uniforms["opacity"])
        assertEquals(0.8f, lut.uniforms["intensity"])

        filter.filter = DuoToneFilterAsset("duo", 0xff000033.toInt(), 0xffffffcc.toInt())
        // 1.5 is above range; the opacity asserted below is 1, so the value is clamped to at most
        // 1.
        filter.filterIntensity = 1.5f
        val duo = drawsOf(RoxFilterOperation(), export(300, 200)).single()
        assertSame(GlProgramDuoTone::class.java, duo.program.javaClass)
        assertEquals(1f, duo.uniforms["opacity"])
        // The dark colour uniform carries the first colour given to the duo-tone asset, unchanged.
        assertEquals(0xff000033.toInt(), duo.uniforms["darkColor"])
    }

    @Test
    fun theLayerCombineDrawsTheImageItsLayersAsTheyChangeAndTheDemoWatermark() {
        handler[EditorShowState::class].setCanvasSize(0, 0, 100, 100)
        val overlay = handler[OverlaySettings::class]
        // The asset is created with 1f, yet once the overlay is added as a layer its intensity
        // reads 0.5 (asserted below).
        overlay.overlayAsset = OverlayAsset("imgly_overlay_golden", 0, BlendMode.NORMAL, 1f)
        handler[LayerListSettings::class].addLayer(overlay)
        assertEquals(0.5f, (overlay.layer as ly.img.android.pesdk.backend.layer.OverlayLayer).intensity)
        // The change is made after the layer exists, and draws[1] must still show it, so the layer
        // follows later changes to the settings.
        overlay.intensity = 0.3f

        val draws = drawsOf(RoxLayerCombineOperation(), export(100, 100))
        // Three draws, in order: the base image, the overlay layer and the demo watermark.
        assertEquals(3, draws.size)
        assertTrue(draws[0].uniforms["image"] is GlFrameBufferTexture)
        assertEquals(0.3f, draws[1].uniforms["opacity"])
        // no white-label licence: the demo watermark is drawn over all layers
        assertEquals(true, draws[2].uniforms["watermark"])
    }

    @Test
    fun aSyncRenderDrawsTheUsersWatermarkInThatRender() {
        // The same image is used both as the loaded photo and as the user's watermark.
        val image = ImageSource.create(R.drawable.imgly_transparent_identity)
        handler[LoadState::class].imageSource = image
        handler[WatermarkSettings::class].image = image
        // A 2x2 region drawn into 200x200 output; with setSync(true) the watermark is expected to
        // be loaded and drawn inside this one render, which the isComplete check and the decoded
        // bitmap confirm.
        val request = RenderRequest(RectF(0f, 0f, 2f, 2f), 200, 200, false).apply { setSync(true) }
        val result = run(RoxWatermarkOperation(), request)
        assertTrue(result.isComplete)
        val draw = (result.texture as GlFrameBufferTexture).draws.single()
        assertTrue((draw.uniforms["image"] as GlImageTexture).bitmap != null)
    }

    @Test
    fun thePreviewDrawsTheTransparencyPatternBehindTheImage() {
        // Transparency is turned on, so a pattern is wanted behind the image.
        handler[EditorShowState::class].apply { setCanvasSize(0, 0, 100, 100); setTransparency(true) }
        // The last flag true marks this request as a preview, the case where the pattern is drawn.
        val preview = RenderRequest(RectF(0f, 0f, 100f, 100f), 100, 100, true)
        val draws = drawsOf(RoxLayerCombineOperation(), preview)
        // draws[0] is the pattern, an image texture with a decoded bitmap. draws[1] is the
        // frame-buffer image drawn on top of it.
        assertTrue((draws[0].uniforms["image"] as GlImageTexture).bitmap != null)
        assertTrue(draws[1].uniforms["image"] is GlFrameBufferTexture)
    }
}
