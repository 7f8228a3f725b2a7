/*
 * Checks how a VESDK settings list builds its video composition from the loaded video. The source
 * set on LoadState becomes the only part, and the composition starts clean. Setting that part's
 * end time to -1 does not make it dirty. Adding a second part is dropped, so one part remains.
 */
package ly.img.android.pesdk.backend.model.state

import android.net.Uri
import ly.img.android.EditorProduct
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.PartInfo
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoCompositionSettingsTest {
    @Test
    fun theLoadedVideoIsTheOnlyPartAndUnlicensedAddsAreDropped() {
        val settingsList = SettingsList(EditorProduct.VESDK)
        val loaded = VideoSource(Uri.parse("file:///clip.mp4"))
        // The source is set before the composition model is fetched, so the composition is read
        // with this video already loaded.
        settingsList.getModel(LoadState::class.java).videoSource = loaded
        val composition = settingsList.getSettingsModel(VideoCompositionSettings::class.java)
        // Parts are compared by their source only, so this checks for exactly one part holding the
        // loaded video.
        assertEquals(listOf(loaded), composition.parts.map { it.source })
        assertFalse(composition.isDirty())
        // an end of -1 is the untrimmed mark the reload writes, not a trim
        composition.parts[0].endTime = -1L
        // The -1 end time leaves the composition clean, so isDirty does not count it as an edit.
        assertFalse(composition.isDirty())

        // The added clip is not appended: the size check below shows the count stays at one.
        composition.addPart(PartInfo(VideoSource(Uri.parse("file:///other.mp4"))))
        assertEquals(1, composition.parts.size)
    }
}
