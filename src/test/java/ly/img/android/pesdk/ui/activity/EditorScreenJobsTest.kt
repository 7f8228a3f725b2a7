/*
 * Starts the photo and video editor activities under Robolectric with settings lists built in each
 * test, and works them through their views. It covers the main menu's tool list, panels opened
 * through UiStateMenu and the screen orientation. It also covers the background-removal quick
 * option with undo and redo, the close and save buttons with their EditorResult, and the alerts
 * for unreadable photos and too-short videos. removeBackground is the change the undo/redo and
 * close-confirmation tests depend on, so it runs before those checks.
 */
package ly.img.android.pesdk.ui.activity

import android.app.Activity
import android.content.pm.ActivityInfo
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydalin.android.R
import ly.img.android.EditorProduct
import ly.img.android.EditorScreenTest
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.EditorResult
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.BackgroundRemovalSettings
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.model.state.UIConfigScreenOrientation
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.FrameToolPanel
import ly.img.android.pesdk.ui.panels.TransformToolPanel
import ly.img.android.pesdk.ui.adapter.ItemAdapter
import ly.img.android.pesdk.ui.panels.item.BaseItem
import ly.img.android.pesdk.ui.panels.item.ImageOption
import ly.img.android.pesdk.ui.panels.item.MainMenuItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File

/**
 * The editor screen's jobs, started as an app starts it (PhotoEditorBuilder with a settings list).
 * No licence ships, so the default main menu lists no tool; a caller's own tool list is shown.
 */
class EditorScreenJobsTest : EditorScreenTest() {
    /**
     * One photo Uri from the base class, shared by every editor a test starts and compared against
     * the Uris in the results.
     */
    private val photo: Uri = photo()

    /**
     * Each name in tools is added to the main menu's tool list with the same label and icon; only
     * the id differs between entries.
     */
    private fun startEditor(tools: List<String> = emptyList(), source: Uri = photo): PhotoEditorActivity {
        val settings = SettingsList(EditorProduct.PESDK)
        settings.getSettingsModel(LoadSettings::class.java).source = source
        val toolList = settings.getSettingsModel(UiConfigMainMenu::class.java).toolList
        tools.forEach { toolList.add(MainMenuItem(it, R.string.editor_tool_transform, ImageSource.create(R.drawable.editor_icon_tool))) }
        return startPhotoEditor(settings)
    }

    private fun Activity.list(id: Int) = findViewById<RecyclerView>(id)

    /**
     * The cast assumes the activity is an ImgLyActivity and reads the menu state from its state
     * handler.
     */
    private fun Activity.menu() = (this as ImgLyActivity).stateHandler[UiStateMenu::class]

    /** Opens the transform tool from the main menu. */
    private fun PhotoEditorActivity.openTransform() {
        // Clicks the first visible row of the option list, so the transform tool must be listed
        // first.
        list(R.id.editor_option_list).getChildAt(0).performClick()
        idle()
    }

    @Test
    fun theMainMenuListsTheLicensedToolsAndOpensOne() {
        // With no tools passed, the default main menu lists no tool.
        assertEquals(0, startEditor().list(R.id.editor_option_list).adapter!!.itemCount)

        val editor = startEditor(listOf("imgly_tool_transform", "imgly_tool_frame"))
        val tools = editor.list(R.id.editor_option_list)
        assertEquals(2, tools.adapter!!.itemCount)
        editor.openTransform()

        // Opening a tool pushes it onto the tool stack above the default tool.
        assertEquals(listOf(UiStateMenu.DEFAULT_TOOL, "imgly_tool_transform"), editor.menu().toolStack)
        assertTrue(editor.menu().getActivePanel() is TransformToolPanel)
        // While a tool is open, the option list's parent is hidden and the close button reads
        // Cancel.
        assertEquals(View.GONE, (tools.parent as View).visibility)
        assertEquals("Cancel", editor.findViewById<Button>(R.id.editor_toolbar_close).text)
    }

    @Test
    fun theEditorsStartRegistersTheToolPanelsSoItsMenuOpensThem() {
        val editor = startEditor()
        // The tool is opened by id with no click on a list entry, so the frame panel must already
        // be registered when the editor starts.
        editor.menu().openTool("imgly_tool_frame")
        idle()
        assertTrue(editor.menu().getActivePanel() is FrameToolPanel)
    }

    @Test
    fun theConfiguredScreenOrientationIsTakenAtTheStartAndWhenItChanges() {
        val settings = SettingsList(EditorProduct.PESDK)
        settings.getSettingsModel(LoadSettings::class.java).source = photo
        // Landscape is configured before start, so the editor requests it as it opens.
        settings.getSettingsModel(UIConfigScreenOrientation::class.java).mode = UIConfigScreenOrientation.Mode.LANDSCAPE
        val editor = startPhotoEditor(settings)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, editor.requestedOrientation)
        // Changing the mode on a running editor changes the requested orientation once pending
        // work runs.
        editor.stateHandler[UIConfigScreenOrientation::class].mode = UIConfigScreenOrientation.Mode.PORTRAIT
        idle()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, editor.requestedOrientation)
    }

    /** Removes the background by the main menu's quick option, shown once the module reports support. */
    private fun PhotoEditorActivity.removeBackground(): RecyclerView {
        // The removal quick option appears only after this event, so the helper dispatches it
        // before looking for the option.
        stateHandler.dispatchEvent("BackgroundRemovalState.IS_SUPPORTED")
        idle()
        val options = list(R.id.editor_quick_option_list)
        // The option is found by item type 4, not by position. findViewHolderForAdapterPosition
        // returns null for a row that is not laid out, and the !! turns that into a failure.
        options.findViewHolderForAdapterPosition(quickOption(options, 4))!!.itemView.performClick()
        idle()
        return options
    }

    /**
     * Returns the index of the first item whose type matches, or -1 if there is none; items that
     * are not BaseItem never match.
     */
    private fun quickOption(options: RecyclerView, type: Int) = (options.adapter as ItemAdapter).items.indexOfFirst { (it as? BaseItem)?.getType() == type }

    /**
     * Fails with an index error if no item has the type, and with a cast error if the match is not
     * an ImageOption.
     */
    private fun option(options: RecyclerView, type: Int) = (options.adapter as ItemAdapter).items[quickOption(options, type)] as ImageOption

    @Test
    fun undoAndRedoOfTheMainMenu() {
        val editor = startEditor()
        val removal = editor.stateHandler[BackgroundRemovalSettings::class]
        val options = editor.removeBackground()
        assertTrue(removal.isActive())
        // After one change only option type 0 is enabled; clicking it below undoes the removal and
        // enables type 1.
        assertTrue(option(options, 0).isEnabled)
        assertFalse(option(options, 1).isEnabled)

        options.findViewHolderForAdapterPosition(quickOption(options, 0))!!.itemView.performClick()
        idle()
        assertFalse(removal.isActive())
        assertFalse(option(options, 0).isEnabled)
        assertTrue(option(options, 1).isEnabled)

        // Clicking type 1 restores the removal, so the two options act as undo and redo.
        options.findViewHolderForAdapterPosition(quickOption(options, 1))!!.itemView.performClick()
        idle()
        assertTrue(removal.isActive())
    }

    @Test
    fun closingAsksFirstOnlyWhenThereAreChanges() {
        val unchanged = startEditor()
        unchanged.findViewById<Button>(R.id.editor_toolbar_close).performClick()
        idle()
        // With no change, close finishes at once with RESULT_CANCELED and asks nothing.
        assertTrue(unchanged.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unchanged).resultCode)

        val editor = startEditor()
        editor.removeBackground()
        editor.findViewById<Button>(R.id.editor_toolbar_close).performClick()
        idle()
        // After a change, close shows a confirmation overlay instead of finishing.
        assertFalse(editor.isFinishing)
        val overlay = editor.findViewById<ViewGroup>(ly.img.android.R.id.confirmOverlay)
        assertEquals("Discard the changes to this photo?", overlay.findViewById<TextView>(res.ResourceIds.messageText).text)
        overlay.findViewById<View>(res.ResourceIds.confirmButton).performClick()
        idle()
        assertTrue(editor.isFinishing)
        val result = EditorResult(shadowOf(editor).resultIntent)
        assertEquals(EditorResult.ResultCode.CANCELED, result.resultCode)
        // Even on cancel, the result intent carries the source Uri.
        assertEquals(photo, result.sourceUri)
    }

    @Test
    fun savingWithoutChangesReturnsTheSourceAsTheResult() {
        val editor = startEditor()
        editor.findViewById<Button>(R.id.editor_toolbar_save).performClick()
        // Saving is asynchronous; waitFor polls until the activity is finishing.
        waitFor { editor.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        val result = EditorResult(shadowOf(editor).resultIntent)
        // With no edits nothing is exported: the result code is DONE_WITHOUT_EXPORT, the result
        // Uri is the source itself, and the settings list is attached.
        assertEquals(EditorResult.ResultCode.DONE_WITHOUT_EXPORT, result.resultCode)
        assertEquals(photo, result.resultUri)
        assertNotNull(result.settingsList)
    }

    @Test
    fun aPhotoThatCantBeOpenedOrDecodedShowsTheEditorsAlertWhichClosesIt() {
        val missing = Uri.fromFile(File(app.cacheDir, "missing.jpg"))
        // Two inputs that fail differently, a file that does not exist and a file holding text,
        // must both lead to the same alert.
        val text = Uri.fromFile(File(app.cacheDir, "text.jpg").apply { writeText("no picture") })
        for (source in listOf(missing, text)) {
            val editor = startEditor(source = source)
            val overlay = editor.findViewById<ViewGroup>(ly.img.android.R.id.titleOverlay)
            assertEquals("Something went wrong", overlay.findViewById<TextView>(res.ResourceIds.titleText).text)
            overlay.findViewById<View>(res.ResourceIds.confirmButton).performClick()
            idle()
            assertTrue(editor.isFinishing)
            // Confirming the alert closes the editor with a CANCELED result.
            assertEquals(EditorResult.ResultCode.CANCELED, EditorResult(shadowOf(editor).resultIntent).resultCode)
        }
    }

    @Test
    fun aLoadedVideoTooShortToEditIsToldAtOnce() {
        // A one-byte file; its duration comes only from the shadow metadata below.
        val clip = Uri.fromFile(File(app.cacheDir, "short.mp4").apply { writeBytes(ByteArray(1)) })
        // Maps the .mp4 extension to video/mp4 so the file is recognised as a video.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4")
        // Reports a duration of 300 ms for this Uri through Robolectric's shadow retriever.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, clip), MediaMetadataRetriever.METADATA_KEY_DURATION, "300")
        val settings = SettingsList(EditorProduct.VESDK)
        settings.getSettingsModel(LoadSettings::class.java).source = clip
        // This is the base class's two-argument startEditor, not the local helper, because a VESDK
        // list must start VideoEditorActivity.
        val editor = startEditor(VideoEditorActivity::class.java, settings)

        val overlay = editor.findViewById<ViewGroup>(ly.img.android.R.id.titleOverlay)
        assertEquals("Video too short", overlay.findViewById<TextView>(res.ResourceIds.titleText).text)
    }

    @Test
    fun theVideoMenusMuteOptionIsNamedForTheSound() {
        // Reads the VESDK main-menu quick options straight from a settings list, with no activity
        // started.
        val options = SettingsList(EditorProduct.VESDK).getSettingsModel(UiConfigMainMenu::class.java).quickOptionsList
        // single() fails unless exactly one ImageOption has id 3.
        assertEquals("Sound on or off", options.filterIsInstance<ImageOption>().single { it.id == 3 }.name)
    }

    @Test
    fun aTrimTooShortForSavingOffersTheTrimToolWhenThereIsNoComposition() {
        val clip = Uri.fromFile(File(app.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(1)) })
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4")
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, clip), MediaMetadataRetriever.METADATA_KEY_DURATION, "300")
        // The local helper puts the clip into a PESDK settings list on the photo editor, so no
        // video composition exists.
        val editor = startEditor(source = clip)
        editor.findViewById<Button>(R.id.editor_toolbar_save).performClick()
        idle()
        // Confirming the overlay shown on save switches the menu to the trim tool.
        editor.findViewById<ViewGroup>(ly.img.android.R.id.confirmOverlay).findViewById<View>(res.ResourceIds.confirmButton).performClick()
        idle()
        assertEquals("imgly_tool_trim", editor.menu().currentMenuItemId)
    }
}
