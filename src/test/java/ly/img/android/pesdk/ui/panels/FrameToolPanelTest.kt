/*
 * Tests the frame tool panel in two ways. The first uses a started photo editor whose frame list
 * comes from a config map read by ConfigLoader, and checks that the configured frame follows the
 * built-in empty frame. The second uses a bare panel attached to a FrameLayout with a handler
 * built by hand. It checks that, with no licence, the list still shows a frame but picking it
 * leaves FrameSettings on NONE with a value of 0.
 */
package ly.img.android.pesdk.ui.panels

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import asset.FrameAsset
import ly.img.android.EditorProduct
import ly.img.android.EditorScreenTest
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.FrameSettings
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.ItemAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigFrame
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.sdk.config.ConfigLoader
import ly.img.android.pesdk.ui.panels.item.FrameItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import resources.ResourceIds

class FrameToolPanelTest : EditorScreenTest() {
    @Test
    fun aConfiguredFrameListOpensInTheFrameToolAfterTheEmptyFrame() {
        val settings = SettingsList(EditorProduct.PESDK)
        settings.getSettingsModel(LoadSettings::class.java).source = photo()
        // A frame entry with an identifier and one top image group; its id is what the list shows.
        val wood = mapOf("identifier" to "wood", "imageGroups" to mapOf("top" to mapOf("midURI" to "content://frames/wood")))
        // The config is applied to the settings before the editor starts, so the frame tool reads
        // it when it opens.
        ConfigLoader.readFrom(mapOf("frame" to mapOf("items" to arrayListOf(wood)))).applyOn(settings)
        val menu = startPhotoEditor(settings).stateHandler[UiStateMenu::class.java]
        menu.openTool("imgly_tool_frame")
        idle()

        val list = menu.getActivePanel()!!.toolView!!.findViewById<RecyclerView>(ResourceIds.optionList)!!
        // The empty frame, imgly_frame_none, comes first, then the configured frame.
        assertEquals(listOf("imgly_frame_none", "wood"), (list.adapter as ItemAdapter).items.map { (it as FrameItem).id })
    }

    @Test
    fun anUnlicensedEditorListsTheFramesButAPickLeavesNoFrame() {
        val context = RuntimeEnvironment.getApplication()
        val handler = StateHandler(EditorProduct.PESDK)
        // The asset registered under imgly_frame_dia uses NONE's config and a value of 0.1,
        // matching the id of the single list item below.
        handler[AssetConfig::class.java].g0(FrameAsset::class.java).add(FrameSettings.NONE.let { FrameAsset("imgly_frame_dia", it.config, 0.1f) })
        handler[UiConfigFrame::class.java].setFrameList(listOf(FrameItem("imgly_frame_dia", "Dia", null)))
        val root = FrameLayout(context)
        val panel = FrameToolPanel(handler)
        val view = panel.attach(context, root)
        // Measuring and laying out at 1000x1000 makes the RecyclerView create its rows; without a
        // layout its childCount would be 0.
        root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1000, 1000)

        val list = view.findViewById<RecyclerView>(ResourceIds.optionList)!!
        assertEquals(1, list.childCount)
        list.getChildAt(0).performClick()
        panel.detach()

        // The list still marks the clicked row, index 0, as selected.
        assertEquals(0, (list.adapter as ItemAdapter).selectionIndex)
        val frames = handler[FrameSettings::class.java]
        // Although a frame was picked, the settings keep NONE and a value of 0, not the asset's
        // 0.1.
        assertSame(FrameSettings.NONE, frames.frameReference)
        assertEquals(0f, frames.frameValue, 0f)
    }
}
