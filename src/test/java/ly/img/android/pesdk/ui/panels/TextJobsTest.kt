/*
 * Opens the text colour and text design panels in a started photo editor by selecting a layer and
 * opening a tool through the menu state, then clicks adapter rows and checks the layer and UI
 * state objects they change. startEditor takes an optional prepare step that edits the settings
 * before the activity starts; one test uses it to register design assets. open selects the layer
 * before it opens the tool, and the tests that pass a layer expect the panel to act on that
 * selected layer. The last test checks a UiConfigText on its own, without an editor.
 */
package ly.img.android.pesdk.ui.panels

import androidx.recyclerview.widget.RecyclerView
import com.cydalin.android.R
import designs.TextDesignAsset
import ly.img.android.EditorProduct
import ly.img.android.EditorScreenTest
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.activity.ImgLyActivity
import ly.img.android.pesdk.ui.adapter.ItemAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigText
import ly.img.android.pesdk.ui.model.state.UiConfigTextDesign
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.model.state.UiStateText
import ly.img.android.pesdk.ui.model.state.UiStateTextDesign
import ly.img.android.pesdk.ui.panels.item.FontItem
import ly.img.android.pesdk.ui.panels.item.NamedItem
import ly.img.android.pesdk.ui.panels.item.NoneItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The text tools' colour and design panels, opened in the photo editor as an app starts it. */
class TextJobsTest : EditorScreenTest() {
    /**
     * prepare runs after the photo source is set and before the activity starts; the default does
     * nothing.
     */
    private fun startEditor(prepare: (SettingsList) -> Unit = {}): ImgLyActivity {
        val settings = SettingsList(EditorProduct.PESDK)
        settings.getSettingsModel(LoadSettings::class.java).source = photo()
        prepare(settings)
        return startPhotoEditor(settings)
    }

    /** Opens the tool [id] on the selected [layer] and gives back the open panel's list [listId]. */
    private fun ImgLyActivity.open(id: String, layer: Any, listId: Int = R.id.editor_option_list): RecyclerView {
        // layer is typed Any and cast here, so passing anything that is not an AbsLayerSettings
        // throws a ClassCastException.
        stateHandler[LayerListSettings::class].setSelectedLayer(layer as ly.img.android.pesdk.backend.model.state.AbsLayerSettings)
        stateHandler[UiStateMenu::class].openTool(id)
        idle()
        // The second idle runs after the list is found, so any work it started is done before the
        // caller reads its rows.
        return stateHandler[UiStateMenu::class].getActivePanel()!!.toolView!!.findViewById<RecyclerView>(listId).also { idle() }
    }

    private fun RecyclerView.click(position: Int) {
        // findViewHolderForAdapterPosition gives null for a position that has no view, so clicking
        // a row that is not shown fails with a NullPointerException.
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    /**
     * The cast throws if the list's adapter is not an ItemAdapter.
     */
    private fun RecyclerView.items() = (adapter as ItemAdapter).items

    @Test
    fun theTextColourOptionsSetTheSelectedTextLayersColours() {
        val editor = startEditor()
        val text = TextLayerSettings()
        val config = editor.stateHandler[UiConfigText::class]

        val foreground = editor.open("imgly_tool_text_foreground_color", text)
        // The rows equal the config's textColorList entry for entry.
        assertEquals(config.textColorList, foreground.items())
        // Row 3 sets 0xFF000000 both on the layer's foreground and in UiStateText's selected
        // foreground.
        foreground.click(3)
        assertEquals(0xFF000000.toInt(), text.textColors.foregroundColor)
        assertEquals(0xFF000000.toInt(), editor.stateHandler[UiStateText::class].selectedForegroundColor)
        // The foreground panel is accepted and closed before the background tool is opened on the
        // same layer.
        editor.stateHandler[UiStateMenu::class].notifyAcceptClicked()

        val background = editor.open(ColorOptionTextBackgroundToolPanel.TOOL_ID, text)
        assertEquals(config.textBackgroundColorList, background.items())
        // Row 0 and then row 2 are clicked; the last click decides the background, and the
        // foreground set earlier stays as it was.
        background.click(0)
        background.click(2)
        assertEquals(0xFFFFFFFF.toInt(), text.textColors.backgroundColor)
        assertEquals(0xFF000000.toInt(), text.textColors.foregroundColor)
    }

    @Test
    fun aTextDesignPickReachesTheSelectedLayer() {
        // Each entry of textDesignList is registered as a TextDesignAsset under its identifier and
        // name before the editor starts.
        val editor = startEditor { settings ->
            val designs = settings.getSettingsModel(AssetConfig::class.java).getAssetReference(TextDesignAsset::class.java)
            settings.getSettingsModel(UiConfigTextDesign::class.java).textDesignList.forEach { designs.add(TextDesignAsset(it.identifier, it.name)) }
        }
        val config = editor.stateHandler[UiConfigTextDesign::class]
        // The layer starts on the config's default layout id.
        val layer = TextDesignLayerSettings(TextDesignAsset(config.defaultLayoutId, null))

        val designs = editor.open("imgly_tool_text_design_options", layer)
        // The panel lists 16 designs, and the first is TextDesignLayout1.
        assertEquals(16, designs.items().size)
        assertEquals(textdesign.TextDesignLayout1.ID, (designs.items()[0] as NamedItem).id)
        // Position 2 is the third design: the layer gets TextDesignLayout3 and UiStateTextDesign
        // shows "Design 3".
        designs.click(2)
        assertEquals(textdesign.TextDesignLayout3.ID, layer.textDesign.id)
        assertEquals("Design 3", editor.stateHandler[UiStateTextDesign::class].designName)

        // The quick option list belongs to the same open panel; clicking its NoneItem sets the
        // layer's isToggled to true.
        val options = editor.stateHandler[UiStateMenu::class].getActivePanel()!!.toolView!!.findViewById<RecyclerView>(R.id.editor_quick_option_list)
        options.click(options.items().indexOfFirst { it is NoneItem })
        assertTrue(layer.isToggled)
    }

    @Test
    fun theTextDesignOptionsOpenedWithoutATextDesignLayerLeaveTheirToggleOff() {
        val editor = startEditor()
        // No layer is selected here, so clicking the NoneItem leaves it unchecked.
        editor.stateHandler[UiStateMenu::class].openTool("imgly_tool_text_design_options")
        idle()
        val options = editor.stateHandler[UiStateMenu::class].getActivePanel()!!.toolView!!.findViewById<RecyclerView>(R.id.editor_quick_option_list)
        idle()
        val none = options.items().indexOfFirst { it is NoneItem }
        options.click(none)
        assertFalse((options.items()[none] as NoneItem).isChecked)
    }

    @Test
    fun theTextConfigKeepsItsFontPreviewsAndDefaultsFromItsLists() {
        // A bare UiConfigText, built without a settings list or an editor.
        val config = UiConfigText()
        config.setFontList(listOf(FontItem("Sans", "font_sans"), FontItem("Serif", "font_serif")))
        assertEquals(listOf("font_sans", "font_serif"), config.fontPreviewList.map { it.id })
        // Removing the first font also removes its preview, so fontPreviewList follows fontList,
        // and the default font becomes the first entry that is left.
        config.fontList.removeAt(0)
        assertEquals(listOf("font_serif"), config.fontPreviewList.map { it.id })
        assertEquals("font_serif", config.getDefaultFontId())

        // The first entry that is a colour (not the "no colour" one) is the default.
        assertEquals(0xFFFFFFFF.toInt(), config.getDefaultTextColorValue())
        // The default background colour value is 0.
        assertEquals(0, config.getDefaultTextBackgroundColorValue())

        // The option with id 13 is a video editor option only.
        assertEquals(listOf(2, 3, 4, 5), SettingsList(EditorProduct.PESDK).getSettingsModel(UiConfigText::class.java).optionList.map { it.id })
        // Each SettingsList builds its own UiConfigText, so the product alone decides the option
        // list: PESDK gives 2, 3, 4, 5 and VESDK puts 13 in front.
        assertEquals(listOf(13, 2, 3, 4, 5), SettingsList(EditorProduct.VESDK).getSettingsModel(UiConfigText::class.java).optionList.map { it.id })
    }
}
