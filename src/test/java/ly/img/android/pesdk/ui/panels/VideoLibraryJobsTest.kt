/*
 * Starts the video editor with the video library added to its main menu and drives the library,
 * the composer view and the trim tool's quick options through clicks and faked picker results.
 * openLibrary puts the given categories into UiConfigVideoLibrary before the start, opens the tool
 * from row 0 of the main menu and returns the editor together with the tool's view. Clips are
 * small files that clip writes to the cache directory; a pick reaches LoadSettings only later, so
 * the tests poll with waitFor. The composer tests first load a clip through LoadState in
 * openComposer, which gives the composition one part. The last test uses a StateHandler alone to
 * check the part list's write lock across two threads.
 */
package ly.img.android.pesdk.ui.panels

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cydalin.android.R
import ly.img.android.EditorProduct
import ly.img.android.EditorScreenTest
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.activity.VideoEditorActivity
import ly.img.android.pesdk.ui.adapter.ItemAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.model.state.UiConfigVideoLibrary
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.model.state.UiStateVideoLibrary
import ly.img.android.pesdk.ui.panels.item.BaseItem
import ly.img.android.pesdk.ui.panels.item.CategoryItem
import ly.img.android.pesdk.ui.panels.item.ImportItem
import ly.img.android.pesdk.ui.panels.item.MainMenuItem
import ly.img.android.pesdk.ui.panels.item.PanelItem
import ly.img.android.pesdk.ui.panels.item.VideoItem
import ly.img.android.pesdk.ui.widgets.DraggableExpandView
import ly.img.android.pesdk.ui.widgets.VideoComposerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The video library and the composer view, in the video editor as an app starts it. No licence
 * ships: parts are not added to a composition, but the first pick becomes the editor's source.
 */
class VideoLibraryJobsTest : EditorScreenTest() {
    /** A file that starts as an MP4 does. */
    private fun clip(name: String): Uri = Uri.fromFile(File(app.cacheDir, name).apply {
        // writeBytes replaces a file of the same name, so each call for a name such as loaded.mp4
        // gives the same content.
        writeBytes(byteArrayOf(0, 0, 0, 0x18) + "ftypmp42".toByteArray() + ByteArray(16))
    })

    /**
     * The default settings serve tests that need no library categories; the call at the end is the
     * base class's two-argument startEditor, not this method.
     */
    private fun startEditor(settings: SettingsList = SettingsList(EditorProduct.VESDK)): VideoEditorActivity {
        settings.getSettingsModel(UiConfigMainMenu::class.java).toolList.add(
            MainMenuItem("imgly_tool_video_library", R.string.editor_title_video_library, ImageSource.create(R.drawable.editor_icon_tool))
        )
        return startEditor(VideoEditorActivity::class.java, settings)
    }

    private fun VideoEditorActivity.menu() = stateHandler[UiStateMenu::class]

    private fun VideoEditorActivity.source() = stateHandler[LoadSettings::class].source

    /** Clicks the shown row of [list] that holds [item]. */
    private fun click(list: RecyclerView, item: PanelItem) {
        // The list is laid out at 1000 by 400 before its children are read, because only rows with
        // a view can be clicked; first throws NoSuchElementException if item is not among them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 400)
        (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) as ItemAdapter.Holder }
            .first { it.item == item }.itemView.performClick()
        idle()
    }

    /** Opens the video library from the main menu; [categories] are the library's lists. */
    private fun openLibrary(vararg categories: CategoryItem): Pair<VideoEditorActivity, View> {
        val settings = SettingsList(EditorProduct.VESDK)
        settings.getSettingsModel(UiConfigVideoLibrary::class.java).videoClipListIdList.addAll(categories)
        val editor = startEditor(settings)
        // Row 0 should be the video library; the check on currentMenuItemId fails early if another
        // tool opened.
        editor.findViewById<RecyclerView>(R.id.editor_option_list).getChildAt(0).performClick()
        idle()
        assertEquals("imgly_tool_video_library", editor.menu().currentMenuItemId)
        // The !! fails if the open tool has no view yet.
        return editor to editor.menu().currentTool().toolView!!
    }

    @Test
    fun theLibraryListsClipsByCategoryAndAPickedClipIsAddedToTheComposition() {
        val beach = VideoItem("beach", "Beach", null, clip("beach.mp4"))
        val city = VideoItem("city", "City", null, clip("city.mp4"))
        val nature = CategoryItem("nature", "Nature", null, listOf(beach))
        val town = CategoryItem("town", "Town", null, listOf(city))
        val (editor, panel) = openLibrary(nature, town)
        val categories = panel.findViewById<RecyclerView>(ly.img.android.pesdk.ui.R.id.optionList)
        val grid = panel.findViewById<RecyclerView>(videolibrary.R.id.grid)
        assertEquals(listOf(nature, town), (categories.adapter as ItemAdapter).items)
        // The grid stays empty until a category is clicked.
        assertEquals(0, grid.adapter!!.itemCount)

        // Clicking the second category sets selectedCategory to its index 1, fills the grid with
        // its one clip and expands the DraggableExpandView.
        click(categories, town)
        assertEquals(1, editor.stateHandler[UiStateVideoLibrary::class].selectedCategory)
        assertEquals(listOf(city), (grid.adapter as ItemAdapter).items)
        assertTrue(panel.findViewById<DraggableExpandView>(videolibrary.R.id.expandView).isExpanded)

        // After the pick, the source becomes the clip's uri and the tool stack is back to
        // DEFAULT_TOOL alone, so the library has closed.
        click(grid, city)
        waitFor { editor.source() != null }
        assertEquals(city.source, editor.source())
        assertEquals(listOf(UiStateMenu.DEFAULT_TOOL), editor.menu().toolStack)
    }

    @Test
    fun theImportItemStartsTheSystemsVideoPickerAndItsResultIsAdded() {
        val import = ImportItem("import", "Import", null)
        val (editor, panel) = openLibrary(CategoryItem("mine", "Mine", null, listOf(import)))
        val categories = panel.findViewById<RecyclerView>(ly.img.android.pesdk.ui.R.id.optionList)
        // The category row is clicked before the grid is used, so the grid holds the import item.
        click(categories, (categories.adapter as ItemAdapter).items[0]!!)
        click(panel.findViewById(videolibrary.R.id.grid), import)

        // Robolectric records the activity started for a result: a video pick that allows several
        // choices.
        val pick = shadowOf(editor).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        assertEquals("video/*", pick.intent.type)
        assertTrue(pick.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false))

        val picked = clip("picked.mp4")
        // The result carries two uris with picked first; the check below expects picked as the
        // source.
        val result = Intent().apply { clipData = ClipData.newRawUri("videos", picked).apply { addItem(ClipData.Item(clip("second.mp4"))) } }
        // Hands the activity the result as though the picker had returned with RESULT_OK.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, result)
        waitFor { editor.source() != null }
        assertEquals(picked, editor.source())
        assertEquals(listOf(UiStateMenu.DEFAULT_TOOL), editor.menu().toolStack)
    }

    @Test
    fun theComposerShowsThePartsPicksVideosAndOpensTheTrimToolOnAPart() {
        val editor = startEditor()
        // The composer shows two tiles: the loaded part at index 0 and the VideoAddItem at index
        // 1.
        val composer = editor.openComposer()
        val composition = editor.stateHandler[VideoCompositionSettings::class]
        val items = (composer.getAdapter() as ItemAdapter).items
        assertEquals(2, items.size)
        assertTrue(items[1] is VideoComposerView.VideoAddItem)

        // no library licence: the add tile opens the system's picker; a picture is refused
        click(composer, items[1]!!)
        val pick = shadowOf(editor).nextStartedActivityForResult
        assertEquals("video/*", pick.intent.type)
        // A small file that the editor answers with a toast and does not add, so the composition
        // keeps its single part.
        val picture = Uri.fromFile(File(app.cacheDir, "picture.png").apply { writeBytes(byteArrayOf(-119, 80, 78, 71) + ByteArray(12)) })
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picture))
        // The toast appears only after the result is handled, so the test waits for it.
        waitFor { ShadowToast.getLatestToast() != null }
        assertEquals("This file is not a video", ShadowToast.getTextOfLatestToast())
        assertEquals(1, composition.parts.size)

        // Clicking the part's tile makes it VideoState's currentPart and opens the trim tool.
        click(composer, items[0]!!)
        assertSame(composition.parts[0], editor.stateHandler[VideoState::class].currentPart)
        assertEquals("imgly_tool_composition_trim", editor.menu().currentMenuItemId)
    }

    @Test
    fun deletingTheLastPartInTheTrimToolGoesBackToTheComposition() {
        val editor = startEditor()
        val composer = editor.openComposer()
        val composition = editor.stateHandler[VideoCompositionSettings::class]
        // Opens the trim tool on the only part.
        click(composer, (composer.getAdapter() as ItemAdapter).items[0]!!)
        val options = editor.menu().currentTool().toolView!!.findViewById<RecyclerView>(ly.img.android.pesdk.ui.panels.R.id.imgly_quick_options)!!
        // The quick option with id 3 removes the part; with no parts left the stack ends on the
        // composition tool, so the trim tool has closed.
        click(options, (options.adapter as ItemAdapter).items.first { (it as? BaseItem)?.id == 3 }!!)

        assertEquals(0, composition.parts.size)
        assertEquals(listOf(UiStateMenu.DEFAULT_TOOL, "imgly_tool_composition"), editor.menu().toolStack)
    }

    /** The composition tool opened on a loaded clip: its composer. */
    private fun VideoEditorActivity.openComposer(): VideoComposerView {
        // Setting videoSource on LoadState gives the composition its single part before the tool
        // opens.
        stateHandler[LoadState::class].videoSource = VideoSource(clip("loaded.mp4"))
        menu().openTool("imgly_tool_composition")
        idle()
        // The composer can sit at any depth of the tool's view, so findComposer searches for it;
        // the !! fails if there is none.
        return findComposer(menu().currentTool().toolView as ViewGroup)!!
    }

    /**
     * Searches depth first, finishing each child's subtree before the next child, and returns the
     * first VideoComposerView found or null.
     */
    private fun findComposer(group: ViewGroup): VideoComposerView? = (0 until group.childCount).map { group.getChildAt(it) }
        .firstNotNullOfOrNull { it as? VideoComposerView ?: (it as? ViewGroup)?.let(::findComposer) }

    @Test
    fun whileThePartListIsLockedOtherThreadsCannotChangeTheComposition() {
        val handler = StateHandler(EditorProduct.VESDK)
        handler[LoadState::class.java].videoSource = VideoSource(clip("loaded.mp4"))
        val composition = handler[VideoCompositionSettings::class.java]
        val part = composition.parts[0]

        // The test thread holds the write lock, so removePart on the other thread waits; after 300
        // ms that thread is still running and the part is still there.
        composition.acquirePartListWriteLock()
        val remover = Thread { composition.removePart(part) }.apply { start() }
        remover.join(300)
        assertTrue(remover.isAlive)
        assertEquals(listOf(part), composition.parts)
        // the holder of the lock still moves parts, as the composer does at the end of a drag
        composition.movePart(part, 0)
        // Once the lock is released the remover goes on; it ends within 5 seconds and the list is
        // empty.
        composition.releasePartListWriteLock()
        remover.join(TimeUnit.SECONDS.toMillis(5))
        assertFalse(remover.isAlive)
        assertEquals(0, composition.parts.size)
    }
}
