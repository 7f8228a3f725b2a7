/*
 * Drives the sticker tool of a started photo editor through its real views, clicking rows of its
 * lists and checking the layer list that the clicks change. startEditor registers one sticker tool
 * in the main menu and one category holding one sticker, so the first row of each list is the one
 * the helpers click. The helpers must run in order: pickSticker clicks rows that idle has laid
 * out, and addSticker accepts only after pickSticker has left the sticker panel active. Each test
 * starts its own editor, so layer counts begin at zero.
 */
package ly.img.android.pesdk.ui.panels

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cydalin.android.R
import ly.img.android.EditorProduct
import ly.img.android.EditorScreenTest
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.activity.PhotoEditorActivity
import ly.img.android.pesdk.ui.adapter.ItemAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.model.state.UiConfigSticker
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.item.BaseItem
import ly.img.android.pesdk.ui.panels.item.ImageStickerItem
import ly.img.android.pesdk.ui.panels.item.MainMenuItem
import ly.img.android.pesdk.ui.panels.item.NamedItem
import ly.img.android.pesdk.ui.panels.item.StickerCategoryItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The sticker jobs through the editor screen, started as an app starts it. No licence ships, so the
 * sticker tool is opened from a caller's own tool list, and a sticker layer's values stay locked.
 */
class StickerJobsTest : EditorScreenTest() {
    /**
     * One icon serves the menu item, the category and the sticker; no test looks at it.
     */
    private val icon = ImageSource.create(R.drawable.editor_icon_tool)

    /**
     * The settings are filled before the activity starts because the menu and sticker lists are
     * read from them; the editor is returned already idled and laid out.
     */
    private fun startEditor(): PhotoEditorActivity {
        val settings = SettingsList(EditorProduct.PESDK)
        settings.getSettingsModel(LoadSettings::class.java).source = photo()
        // pickSticker clicks row 0 of the main menu and then casts the open panel to
        // StickerToolPanel, so this entry has to be the row shown first.
        settings.getSettingsModel(UiConfigMainMenu::class.java).toolList
            .add(MainMenuItem("imgly_tool_sticker_selection", R.string.editor_sticker_add, icon))
        // The category holds exactly one sticker, so row 0 of the category list and row 0 of the
        // custom sticker list are this category and this sticker.
        settings.getSettingsModel(UiConfigSticker::class.java).stickerLists.add(
            StickerCategoryItem("shapes", R.string.editor_sticker_personal, icon, arrayListOf<NamedItem>(ImageStickerItem("imgly_sticker_disc", "Disc", icon)))
        )
        return startPhotoEditor(settings).also { idle(it) }
    }

    /** Idles and lays the editor out at a phone's size, so that its lists hold rows to click. */
    private fun idle(editor: Activity) {
        // Pending work runs first, then the window is measured and laid out at 1080 by 1920
        // pixels; a RecyclerView that was never laid out has no child views, and getChildAt(0)
        // would give null.
        idle()
        editor.window.decorView.run {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }
    }

    /**
     * The !! makes a missing list fail here with a NullPointerException instead of later at the
     * click.
     */
    private fun View.list(id: Int) = findViewById<RecyclerView>(id)!!

    /** Opens the sticker tool from the main menu and picks the sticker of the first category. */
    private fun PhotoEditorActivity.pickSticker(): StickerToolPanel {
        // Each click is followed by idle, so the views that the click opens are laid out before
        // the next lookup reads them.
        findViewById<RecyclerView>(R.id.editor_option_list).getChildAt(0).performClick()
        idle(this)
        // If the menu click opened any other panel, this cast throws a ClassCastException.
        val panel = stateHandler[UiStateMenu::class].getActivePanel() as StickerToolPanel
        // The category row is clicked first and the sticker row only after an idle, because the
        // sticker list is read only once the category click has been handled.
        panel.toolView!!.list(R.id.editor_option_list).getChildAt(0).performClick()
        idle(this)
        panel.toolView!!.list(R.id.editor_custom_sticker_list).getChildAt(0).performClick()
        idle(this)
        return panel
    }

    /** Picks a sticker and accepts it, back to the main menu. */
    private fun PhotoEditorActivity.addSticker() {
        pickSticker()
        // The accept goes through the menu state, not through a view click.
        stateHandler[UiStateMenu::class].notifyAcceptClicked()
        idle(this)
    }

    @Test
    fun pickingAStickerAddsASelectedStickerLayer() {
        val editor = startEditor()
        // The sticker is picked but not accepted, so the new layer is still selected when the
        // checks run.
        editor.pickSticker()

        val layers = editor.stateHandler[LayerListSettings::class]
        // Exactly one layer is added, it is an image sticker, and the same object is the
        // selection.
        assertEquals(1, layers.layerSettingsList.size)
        assertTrue(layers.layerSettingsList[0] is ImageStickerLayerSettings)
        assertSame(layers.layerSettingsList[0], layers.selected)
    }

    @Test
    fun backAtTheMainMenuTheStickerIsDeselectedSoTheNextPickAddsALayer() {
        val editor = startEditor()
        editor.addSticker()
        // After the accept the selection is null, so the second addSticker adds a new layer
        // instead of changing the first one; the count of 2 checks this.
        assertNull(editor.stateHandler[LayerListSettings::class].selected)
        editor.addSticker()

        assertEquals(2, editor.stateHandler[LayerListSettings::class].layerSettingsList.size)
    }

    @Test
    fun anAddedStickerLayerIsUndoneAndRedoneFromTheMainMenu() {
        val editor = startEditor()
        editor.addSticker()
        val layers = editor.stateHandler[LayerListSettings::class].layerSettingsList
        // single() throws unless exactly one layer was added.
        val sticker = layers.single()
        val options = editor.findViewById<RecyclerView>(R.id.editor_quick_option_list)
        // Looks up the quick option whose BaseItem type equals type and clicks its row; if no item
        // matches, indexOfFirst gives -1, no view holder is found and !! throws.
        fun click(type: Int) {
            options.findViewHolderForAdapterPosition((options.adapter as ItemAdapter).items.indexOfFirst { (it as? BaseItem)?.getType() == type })!!.itemView.performClick()
            idle(editor)
        }

        // The item of type 0 removes the layer and the item of type 1 brings it back; layers is
        // the list read before the clicks, so these checks rely on the editor changing that same
        // list.
        click(0)
        assertTrue(layers.isEmpty())
        click(1)
        assertEquals(listOf(sticker), layers)
    }

    @Test
    fun theInkPanelListsTheStickerColoursAndAnUnlicensedStickerKeepsItsColour() {
        val editor = startEditor()
        editor.pickSticker()
        val sticker = editor.stateHandler[LayerListSettings::class].selected as ImageStickerLayerSettings

        val menu = editor.stateHandler[UiStateMenu::class]
        // The ink colour tool is opened through the menu state directly, not through a view click.
        menu.openTool("imgly_tool_sticker_ink_color")
        idle(editor)
        val colours = menu.getActivePanel()!!.toolView!!.list(R.id.editor_option_list)
        // The panel shows one row for each entry of stickerColorList.
        assertEquals(editor.stateHandler[UiConfigSticker::class].stickerColorList.size, colours.adapter!!.itemCount)
        // After the click on row 2 the ink colour stays TRANSPARENT and the sticker type NONE.
        colours.getChildAt(2).performClick()

        assertEquals(Color.TRANSPARENT, sticker.getInkColor())
        assertEquals(ImageStickerLayerSettings.StickerType.NONE, sticker.getStickerType())
    }
}
