package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import ly.img.android.EditorProduct
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
        adjustments.gamma = 2f
        assertEquals(1f, adjustments.gamma)
        assertFalse(adjustments.isDirty())
    }

    @Test
    fun anUngatedSettingIsWrittenMarkedDirtyAndSurvivesAParcel() {
        val mask = settingsList.getSettingsModel(CropMaskSettings::class.java)
        mask.radius = 5
        assertTrue(mask.isDirty())
        val parcel = Parcel.obtain()
        mask.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        assertEquals(5, CropMaskSettings.CREATOR.createFromParcel(parcel).radius)
    }
}
