/*
 * Checks OverlaySettings from a fresh PESDK list: intensity is clamped to at most 1, and without
 * the overlay licence a reset keeps both the intensity and the blend mode.
 */
package ly.img.android.pesdk.backend.model.state

import ly.img.android.EditorProduct
import ly.img.android.pesdk.backend.model.constant.BlendMode
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OverlaySettingsTest {
    @Test
    fun intensityIsClampedAndAResetWithoutTheOverlayLicenceKeepsTheOverlay() {
        val overlay = SettingsList(EditorProduct.PESDK).getSettingsModel(OverlaySettings::class.java)
        // A write of 2 is stored as 1.
        overlay.intensity = 2f
        assertEquals(1f, overlay.intensity)
        overlay.intensity = 0.3f
        overlay.blendMode = BlendMode.OVERLAY
        // There is no licence in the test app, so the reset leaves the 0.3 and OVERLAY set above.
        overlay.reset()
        assertEquals(0.3f, overlay.intensity)
        assertEquals(BlendMode.OVERLAY, overlay.blendMode)
    }
}
