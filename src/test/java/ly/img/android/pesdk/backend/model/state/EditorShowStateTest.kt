/*
 * Checks the scale EditorShowState gives a 50 x 50 crop fitted into a 200 x 100 canvas, first
 * without and then with a stage overlap.
 */
package ly.img.android.pesdk.backend.model.state

import geometry.FloatRect
import ly.img.android.EditorProduct
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EditorShowStateTest {
    @Test
    fun theCropIsFittedIntoTheStageLeftAboveTheOverlap() {
        val showState = SettingsList(EditorProduct.PESDK).getModel(EditorShowState::class.java)
        showState.setCanvasSize(0, 0, 200, 100)
        val crop = FloatRect.permanent(0f, 0f, 50f, 50f)
        showState.applyCrop(crop, 1f, false)
        // The height limits the fit: 100 / 50 = 2, while the width would allow 4.
        assertEquals(2f, showState.canvasScale)

        showState.setStageOverlap(60)
        showState.applyCrop(crop, 1f, false)
        // With an overlap of 60 the scale is 1.2, so the 50 px crop takes 60 px.
        assertEquals(1.2f, showState.canvasScale, 0.0001f)
    }
}
