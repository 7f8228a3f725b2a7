/*
 * Checks how settings models behave with no licence in the app: a gated value keeps its default
 * and ignores writes, an ungated one is written and marked dirty, and some setters clamp their
 * input. Each model comes from a PESDK or VESDK settings list or state handler.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import ly.img.android.EditorProduct
import filter.FilterAsset
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsLicenceTest {
    private val settingsList = SettingsList(EditorProduct.PESDK)

    @Test
    fun anUnlicensedToolKeepsItsDefaultsAndDropsWrites() {
        // no licence in the app, so the adjustment tool is not licensed
        val adjustments = settingsList.getSettingsModel(ColorAdjustmentSettings::class.java)
        // The write is dropped: gamma stays at its default 1 and the model is not dirty.
        adjustments.gamma = 2f
        assertEquals(1f, adjustments.gamma)
        assertFalse(adjustments.isDirty())
    }

    @Test
    fun anUngatedSettingIsWrittenMarkedDirtyAndSurvivesAParcel() {
        val mask = settingsList.getSettingsModel(CropMaskSettings::class.java)
        mask.radius = 5
        assertTrue(mask.isDirty())
        // Writes the mask to a parcel, rewinds it to position 0 and reads it back through CREATOR;
        // the radius 5 must come back.
        val parcel = Parcel.obtain()
        mask.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        assertEquals(5, CropMaskSettings.CREATOR.createFromParcel(parcel).radius)
    }

    @Test
    fun withoutTheTrimLicenceTheTrimRangeStaysWhileUngatedValuesChange() {
        val videoList = SettingsList(EditorProduct.VESDK)
        // A 10 s video in nanoseconds sets the range the trim works in.
        videoList.getModel(VideoState::class.java).durationInNano = 10_000_000_000
        val trim = videoList.getSettingsModel(TrimSettings::class.java)
        // The 5 s end time is dropped without the trim licence, so the trim duration stays the
        // full 10 s, while isMuted, which is not gated, changes.
        trim.setEndTime(5_000_000_000)
        trim.isMuted = true
        assertEquals(10_000_000_000, trim.getTrimDuration())
        assertTrue(trim.isMuted)
    }

    @Test
    fun watermarkSizeAndInsetAreClamped() {
        val watermark = settingsList.getSettingsModel(WatermarkSettings::class.java)
        // A size of 2 is clamped to 1 and an inset of 0.7 to 0.5.
        watermark.setSize(2f)
        watermark.setInset(0.7f)
        assertEquals(1f, watermark.getSize())
        assertEquals(0.5f, watermark.getInset())
    }

    @Test
    fun filterIntensityIsClampedAndAResetWithoutTheFilterLicenceKeepsTheFilter() {
        val filters = StateHandler(EditorProduct.PESDK).getSettingsModel(FilterSettings::class.java)
        val sepia = FilterAsset("sepia")
        filters.filter = sepia
        // An intensity of 1.5 is stored as 1; the reset then keeps the same sepia instance.
        filters.filterIntensity = 1.5f
        assertEquals(1f, filters.filterIntensity)
        filters.reset()
        assertSame(sepia, filters.filter)
    }
}
