/*
 * Checks that a focus section's tools become a settings list's focus options, and that raw unit
 * color components become one packed ARGB int.
 */
package ly.img.android.sdk.config

import ly.img.android.EditorProduct
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.model.state.UiConfigFocus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import android.graphics.Color.argb

@RunWith(RobolectricTestRunner::class)
class ConfigSectionTest {
    @Test
    fun theFocusSectionReplacesTheOptionsAndKeepsNoneFirst() {
        val settingsList = SettingsList(EditorProduct.PESDK)
        Focus().apply { items = arrayOf(FocusTool.LINEAR, FocusTool.RADIAL) }.applyOn(settingsList)
        assertEquals(listOf(0, 3, 1), settingsList.getSettingsModel<UiConfigFocus>().optionList.map { it.id })
    }

    @Test
    fun colorsAreReadFromUnitComponentsAndABadComponentBecomesFull() {
        // Three components leave alpha at 255. The green component 0.5 times 255 is 127.5, which
        // is rounded down to 127.
        val color = Color().apply { parseRaw(arrayListOf(1.0, 0.5, 0)) }
        assertEquals(argb(255, 255, 127, 0), color.value)
        // 2.0 gives 255 just as 1.0 does, and the fourth value sets the alpha.
        color.parseRaw(arrayListOf(2.0, 0, 0, 0.5))
        assertEquals(argb(127, 255, 0, 0), color.value)
    }
}
