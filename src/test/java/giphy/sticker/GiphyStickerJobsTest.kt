/*
 * Opens a PhotoEditorActivity with GiphyStickerFragment added as a sticker list and checks
 * trending, debounced search, the empty and error views, and sticker insertion against
 * LocalGiphyServer. open sets GIPHY_ENDPOINT_PROPERTY before starting the editor, clicks through
 * to the page, and keeps the fragment and activity in fields for the test. Answers arrive over
 * real HTTP, so the tests poll with waitFor or settle, while the search debounce follows the main
 * looper's clock, advanced with idleFor. stop shuts the server and clears the property after every
 * test.
 */
package giphy.sticker

import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydalin.android.stubs.giphy.LocalGiphyServer
import com.cydalin.android.stubs.giphy.LocalGiphyServer.HeldGif
import assets.SourceInfo
import com.cydalin.android.R as AppR
import giphy.R
import ly.img.android.EditorProduct
import ly.img.android.EditorScreenTest
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.giphy.model.state.GiphySettings
import ly.img.android.pesdk.ui.activity.PhotoEditorActivity
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.model.state.UiConfigSticker
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.item.CustomStickerItem
import ly.img.android.pesdk.ui.panels.item.MainMenuItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import service.GIPHY_ENDPOINT_PROPERTY
import java.time.Duration

/** The GIPHY sticker page in the photo editor's sticker tool, asking the local GIPHY stand-in. */
class GiphyStickerJobsTest : EditorScreenTest() {
    private val animals = listOf("happy cat", "sad dog", "dancing cat", "party parrot", "sleepy dog")
    /**
     * 25 GIFs with ids g1 to g25, each titled animals[n % 5] plus n and tagged with that phrase's
     * words: g1 is sad dog 1 and g5 is happy cat 5.
     */
    private val server = LocalGiphyServer((1..25).map { HeldGif("g$it", "${animals[it % 5]} $it", animals[it % 5].split(' ')) })
    private lateinit var page: GiphyStickerFragment
    private lateinit var editor: PhotoEditorActivity

    @After
    fun stop() {
        server.shutdown()
        System.clearProperty(GIPHY_ENDPOINT_PROPERTY)
    }

    /** Starts the photo editor with [apiKey] in its GiphySettings and opens the GIPHY page of its sticker tool. */
    private fun open(apiKey: String, port: Int = 0): View {
        System.setProperty(GIPHY_ENDPOINT_PROPERTY, if (port == 0) server.start() else "http://127.0.0.1:$port/")
        val settings = SettingsList(EditorProduct.PESDK)
        settings.getSettingsModel(LoadSettings::class.java).source = photo()
        // An empty key is the missing-settings case.
        settings.getSettingsModel(GiphySettings::class.java).apiKey = apiKey
        val icon = ImageSource.create(AppR.drawable.editor_icon_tool)
        // Adds the sticker tool to the main menu and the GIPHY page as a custom sticker list, so
        // both can be reached by clicks.
        settings.getSettingsModel(UiConfigMainMenu::class.java).toolList.add(MainMenuItem("imgly_tool_sticker_selection", AppR.string.editor_sticker_add, icon))
        settings.getSettingsModel(UiConfigSticker::class.java).stickerLists.add(CustomStickerItem("giphy", "GIPHY", icon, GiphyStickerFragment::class.java))
        editor = startPhotoEditor(settings)
        // The first main menu entry opens the sticker tool, and idle lets its panel come up before
        // the panel's option list is read.
        editor.findViewById<RecyclerView>(AppR.id.editor_option_list).getChildAt(0).performClick()
        idle()
        val panel = editor.stateHandler[UiStateMenu::class].getActivePanel()!!
        // The first option in the sticker panel opens the page, which is then found by its
        // fragment tag.
        panel.toolView!!.findViewById<RecyclerView>(AppR.id.editor_option_list).getChildAt(0).performClick()
        idle()
        page = editor.supportFragmentManager.findFragmentByTag("CUSTOM_STICKERS_FRAGMENT_TAGGIPHY") as GiphyStickerFragment
        return page.requireView()
    }

    /** Lets answers that would come land (0.3 s). */
    private fun settle() = repeat(30) {
        // Each round runs pending main looper work and gives background requests real time to
        // answer.
        idle()
        Thread.sleep(10)
    }

    private fun View.titles(): List<String> {
        val list = findViewById<RecyclerView>(R.id.recycler_view)
        // A 4000 px height gives the list room to lay rows out as children, and each title is read
        // from a row's contentDescription.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 4000)
        return (0 until list.childCount).map { list.getChildAt(it).contentDescription.toString() }
    }

    private fun View.type(text: String) = findViewById<EditText>(R.id.search).setText(text)

    @Test
    fun blankSearchShowsTrendingAndTypingSearchesAfterTheDebounce() {
        val view = open("key")
        waitFor { view.titles().size == 25 }
        // A blank search shows trending: all 25 in server order.
        assertEquals((1..25).map { "${animals[it % 5]} $it" }, view.titles())

        view.type("cat")
        // settle takes real time but does not advance the main looper's clock, so the debounced
        // search has not run yet.
        settle()
        assertEquals("no search before the debounce", 25, view.titles().size)
        // Advancing the clock 500 ms lets the debounce fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // Cat titles have n % 5 equal to 0 (happy cat) or 2 (dancing cat): 2, 5, 7, 10, 12, 15,
        // 17, 20, 22 and 25, ten in all.
        waitFor { view.titles().size == 10 }
        assertEquals((1..25).map { "${animals[it % 5]} $it" }.filter { "cat" in it }, view.titles())

        // A whitespace-only query must bring trending back, here without advancing the clock.
        view.type("  ")
        waitFor { view.titles().size == 25 }
        assertEquals(25, view.titles().size)
    }

    @Test
    fun withoutAnApiKeyThePageTellsSoAndStaysEmpty() {
        val view = open("")
        // The page reports the missing key with a toast.
        assertEquals(page.getString(R.string.missing_settings), ShadowToast.getTextOfLatestToast())
        view.type("cat")
        // Even past the debounce, no request fills the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        settle()
        assertEquals(0, view.titles().size)
    }

    @Test
    fun aSearchWithoutResultsShowsTheEmptyView() {
        val view = open("key")
        waitFor { view.titles().size == 25 }
        view.type("unicorn")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // The empty view shows once a search comes back with no match.
        waitFor { view.findViewById<View>(R.id.empty_list_reporting).visibility == View.VISIBLE }
        assertEquals(0, view.titles().size)
        // The empty text quotes the query.
        assertEquals("No GIFs found for \"unicorn\"", view.findViewById<TextView>(R.id.empty_list_text).text.toString())
    }

    @Test
    fun aServerErrorShowsTheHeaderAndRetryReloads() {
        // A server started and stopped just to learn a port that is now closed, so the page's
        // first request fails.
        val port = LocalGiphyServer(emptyList()).run { val url = start(); shutdown(); Uri.parse(url).port }
        val view = open("key", port)
        val header = view.findViewById<View>(R.id.header_reporting)
        waitFor { header.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, header.visibility)

        // The test's server now takes that same port, so the retry reaches it.
        server.start(port)
        view.findViewById<View>(R.id.retry_button).performClick()
        waitFor { view.titles().size == 25 }
        // A successful reload hides the error header again.
        assertEquals(View.GONE, header.visibility)
    }

    @Test
    fun clickingAGifHandsItToTheStickerPanel() {
        val view = open("key")
        waitFor { view.titles().size == 25 }
        val layers = editor.stateHandler[LayerListSettings::class]
        assertEquals(0, layers.layerSettingsList.size)
        // The third row is g3, since rows follow server order.
        view.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(2).performClick()
        idle()
        // The test expects a SourceInfo registered under the GIF's URL, the endpoint followed by
        // media/g3.gif.
        assertEquals(System.getProperty(GIPHY_ENDPOINT_PROPERTY) + "media/g3.gif", editor.stateHandler[AssetConfig::class].g0(SourceInfo::class.java).findById(System.getProperty(GIPHY_ENDPOINT_PROPERTY) + "media/g3.gif")?.id)
        // Exactly one layer is added, and it is an image sticker.
        assertTrue(layers.layerSettingsList.single() is ImageStickerLayerSettings)
    }
}
