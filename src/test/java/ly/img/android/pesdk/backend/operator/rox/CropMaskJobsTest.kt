/*
 * Renders the crop mask step over a fixed 400x300 texture after asking for a 1:1 crop turned by 90
 * degrees. It checks that the step returns the very same texture with no draws on it. An anonymous
 * previous operation returns that texture directly. Any mask pass would therefore appear in the
 * texture's own draw list.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.graphics.RectF
import crop.TransformSnapshot
import ly.img.android.EditorProduct
import ly.img.android.R
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import render.RenderRequest
import render.RenderResult
import textures.GlFrameBufferTexture

/** The crop mask follows the transform settings, whose values the transform tool's licence gates (none ships). */
@RunWith(RobolectricTestRunner::class)
class CropMaskJobsTest {
    @Test
    fun withoutATransformLicenceACropIsRefusedAndTheImagePassesUnmasked() {
        val handler = StateHandler(EditorProduct.PESDK)
        handler[LoadState::class].imageSource = ImageSource.create(R.drawable.imgly_transparent_identity)
        handler[TransformSettings::class].apply {
            // Asks for a square crop and a quarter turn, which would change the output if they
            // were taken.
            applySnapshot(TransformSnapshot("imgly_crop_1_1", 1, 1))
            rotation = 90f
        }
        val image = GlFrameBufferTexture().apply { setSize(400, 300) }
        val mask = RoxCropMaskOperation().apply {
            // The previous operation skips any real rendering and hands back the prepared 400x300
            // texture as its result.
            previous = object : RoxOperation() {
                override fun doOperation(requested: RenderRequest, result: RenderResult) = result.setTexture(image)
            }
            // Binding gives the mask step the handler that holds the crop and rotation set above.
            bindStateHandler(handler)
        }

        // The region and the output size are both 400x300, so the whole texture is requested at
        // full size.
        val result = mask.render(RenderRequest(RectF(0f, 0f, 400f, 300f), 400, 300, false))
        assertTrue(result.isComplete)
        // assertSame requires the identical texture object to come back, and the empty draw list
        // shows nothing was masked onto it.
        assertSame(image, result.texture)
        assertTrue(image.draws.isEmpty())
    }
}
