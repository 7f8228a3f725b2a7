/*
 * Checks CameraState taken from fresh PESDK settings lists: a flash mode set on one list is read
 * back from a new one, and takePicture on a bare activity reports success with a JPEG output uri.
 * Each cameraState() call builds a new SettingsList.
 */
package ly.img.android.pesdk.backend.model.state

import android.app.Activity
import camera.FlashMode
import ly.img.android.EditorProduct
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CameraStateTest {
    private fun cameraState() = SettingsList(EditorProduct.PESDK).getSettingsModel(CameraState::class.java)

    @Test
    fun theFlashModeIsKeptForTheNextCameraAndATempCaptureGetsAJpegFile() {
        assertEquals(FlashMode.AUTO, cameraState().flashMode)
        cameraState().setFlashMode(FlashMode.ON)
        assertEquals(FlashMode.ON, cameraState().flashMode)

        val state = cameraState()
        var succeeded = false
        // The last lambda is the success callback; the assertion right after needs it to have run
        // before takePicture returns.
        state.takePicture(Robolectric.buildActivity(Activity::class.java).get(), {}) { succeeded = true }
        assertTrue(succeeded && state.outputUri!!.path!!.endsWith(".jpg"))
    }
}
