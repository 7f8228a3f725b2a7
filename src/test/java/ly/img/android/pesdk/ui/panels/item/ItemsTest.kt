/*
 * Checks two item helpers: SpaceItem.fillWithSpacers, which pads groups of panel items, and
 * ColorFillItem's round trip through a Parcel.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import ly.img.android.pesdk.utils.DataSourceArrayList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ItemsTest {
    @Test
    fun shorterGroupsArePaddedToTheLongestOneAroundTheMiddle() {
        val a = ColorFillItem(1, 0)
        val groups = listOf(listOf<PanelItem?>(a, a), listOf<PanelItem?>(a, a, a, a), listOf<PanelItem?>(a))
        val result = DataSourceArrayList<PanelItem?>()
        // Groups of 2, 4 and 1 items with 48 dp per item: the longest has 4, so the 2-item group
        // gets 96 dp after it and the 1-item group 144 dp before it, and a RatioSpaceItem, shown
        // as "|", stands between groups.
        SpaceItem.fillWithSpacers(48, result, groups)
        val spacers = result.map { if (it is RatioSpaceItem) "|" else if (it is SpaceItem) "${it.pixelSize}" else "i" }
        val density = ly.img.android.AppContext.getAppResources().displayMetrics.density
        // Spacer sizes are dp times the display density, rounded, so the expected strings follow
        // the test device's density.
        fun px(dp: Int) = "${Math.round(dp * density)}"
        assertEquals(listOf("i", "i", px(96), "|", "i", "i", "i", "i", "|", px(144), "i"), spacers)
    }

    @Test
    fun aColourFillItemKeepsItsIdThroughAParcel() {
        val parcel = Parcel.obtain()
        ColorFillItem(4, 0xff00ff00.toInt()).writeToParcel(parcel, 0)
        // The read position is set back to the start before the item is read back.
        parcel.setDataPosition(0)
        assertEquals(4, ColorFillItem.CREATOR.createFromParcel(parcel).id)
    }
}
