/*
 * Starts the photo editor, selects a new text layer and opens the text foreground colour tool. It
 * then sets a colour on ColorPipetteState and checks that the colour ends up as the layer's
 * foreground colour. This passes only if the state handler routes the pipette's change event to
 * the open panel, and that panel writes it to the selected layer.
 */
package ly.img.android.pesdk.ui.panels

import ly.img.android.EditorProduct
import ly.img.android.EditorScreenTest
import ly.img.android.pesdk.backend.model.state.ColorPipetteState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import org.junit.Assert.assertEquals
import org.junit.Test

/** The panels' event tables, as the editor's state handler delivers the settings' events to its open panel. */
class PanelEventTablesTest : EditorScreenTest() {
    @Test
    fun thePipettesColourReachesTheLayerOfTheOpenColourPanel() {
        val settings = SettingsList(EditorProduct.PESDK)
        settings.getSettingsModel(LoadSettings::class.java).source = photo()
        val editor = startPhotoEditor(settings)
        val text = TextLayerSettings()
        // The layer is selected before the colour tool opens, so the panel has a layer to edit.
        editor.stateHandler[LayerListSettings::class].setSelectedLayer(text)
        editor.stateHandler[UiStateMenu::class].openTool("imgly_tool_text_foreground_color")
        idle()

        editor.stateHandler[ColorPipetteState::class].color = 0xFF336699.toInt()
        // idle() lets the event reach the open panel before the layer's colour is read.
        idle()
        assertEquals(0xFF336699.toInt(), text.textColors.foregroundColor)
    }
}
