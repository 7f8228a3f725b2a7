/*
 * Drives FocusLayer with synthetic touches on a 1000 x 800 canvas and reads back the FocusSettings
 * the drags change. touch builds a one-pointer TouchEvent from a current and a start position, and
 * sets its last flag only for action 0, the press.
 */
package ly.img.android.pesdk.backend.layer

import ly.img.android.EditorProduct
import ly.img.android.R
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.FocusSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.TouchEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FocusLayerJobsTest {
    private fun touch(action: Int, x: Float, y: Float, fromX: Float, fromY: Float) =
        TouchEvent(action, arrayOf(floatArrayOf(x, y)), arrayOf(floatArrayOf(fromX, fromY)), action == 0)

    @Test
    fun draggingTheOuterHandleWidensTheFocusAndTheRestLeavesTheInnerRadius() {
        val handler = StateHandler(EditorProduct.PESDK)
        handler[LoadState::class].imageSource = ImageSource.create(R.drawable.imgly_transparent_identity)
        handler[EditorShowState::class].setCanvasSize(0, 0, 1000, 800)
        val focus = handler[FocusSettings::class]
        focus.setFocusMode(FocusSettings.FocusType.RADIAL)
        val layer = FocusLayer(handler)

        // centre (500, 400) on the 1000 x 800 stage, outer radius 0.2 * 800 = 160: its handle is above the centre
        layer.onMotionEvent(touch(0, 500f, 240f, 500f, 240f))
        // The handle moves from y 240 to 200, 200 px above the centre; 200 / 800 = 0.25, the new
        // outer radius, while the inner radius stays 0.1 and the centre x stays 0.5.
        layer.onMotionEvent(touch(2, 500f, 200f, 500f, 240f))
        assertEquals(0.25f, focus.getFocusOuterRadius(), 1e-4f)
        assertEquals(0.1f, focus.getFocusInnerRadius(), 1e-4f)
        assertEquals(0.5f, focus.getFocusX(), 1e-4f)

        // gaussian blur shows no handles and ignores touches
        focus.setFocusMode(FocusSettings.FocusType.GAUSSIAN)
        // The same kind of drag in gaussian mode leaves the outer radius at 0.25.
        layer.onMotionEvent(touch(0, 500f, 200f, 500f, 200f))
        layer.onMotionEvent(touch(2, 500f, 100f, 500f, 200f))
        assertEquals(0.25f, focus.getFocusOuterRadius(), 1e-4f)
    }
}
