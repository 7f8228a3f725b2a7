/*
 * Reads plain maps, as a bridge passes them, through ConfigLoader.readFrom into configuration
 * objects, then applies these objects to photo or video SettingsLists and checks the UI configs,
 * save settings and assets they change. Values are checked as they are read: numbers are converted
 * or rejected, enum names have to match, and ObjectReader enforces NumberRange bounds on setters.
 * Some sections apply to the video product only, and a tools list keeps only licensed tools, so
 * with no licence none remain. The last test writes static fields that the whole process shares
 * and puts them back in a finally block.
 */
package ly.img.android.sdk.config

import android.net.Uri
import asset.FrameAsset
import audio.AudioAsset
import ck.h_2
import com.cydalin.android.R
import filter.FilterAsset
import ly.img.android.EditorProduct
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.layer.ImageStickerFallbackLayer
import ly.img.android.pesdk.backend.layer.SnapOverlay
import ly.img.android.pesdk.backend.layer.SnapSettings
import ly.img.android.pesdk.backend.model.constant.ExportFormat
import ly.img.android.pesdk.backend.model.constant.ImageExportFormat
import ly.img.android.pesdk.backend.model.constant.OutputMode
import ly.img.android.pesdk.backend.model.state.BrushSettings
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.PhotoEditorSaveSettings
import ly.img.android.pesdk.backend.model.state.VideoEditorSaveSettings
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.model.state.UiConfigAdjustment
import ly.img.android.pesdk.ui.model.state.UiConfigAudio
import ly.img.android.pesdk.ui.model.state.UiConfigBrush
import ly.img.android.pesdk.ui.model.state.UiConfigComposition
import ly.img.android.pesdk.ui.model.state.UiConfigFilter
import ly.img.android.pesdk.ui.model.state.UiConfigFrame
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.model.state.UiConfigSticker
import ly.img.android.pesdk.ui.model.state.UiConfigVideoLibrary
import ly.img.android.pesdk.ui.panels.item.BaseItem
import ly.img.android.pesdk.ui.panels.item.ColorPickerItem
import ly.img.android.pesdk.ui.panels.item.FilterCategoryItem
import ly.img.android.pesdk.ui.panels.item.MainMenuItem
import ly.img.android.serializer._3.type.NumberRange
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigLoaderJobsTest {
    /**
     * A small target for ObjectReader: level may only be set between 0 and 1.
     */
    class Level {
        @set:NumberRange(from = 0.0, to = 1.0)
        var level = 0f
    }

    /**
     * Builds an AssetURI from a raw string, as the loader does.
     */
    private fun uri(value: String) = AssetURI().apply { parseRaw(value) }

    /**
     * Builds a Color from raw components given as doubles, as fractions between 0 and 1.
     */
    private fun color(vararg rgb: Double) = Color().apply { parseRaw(arrayListOf(*rgb.toTypedArray())) }

    /**
     * The unchecked cast lets maps with null values, such as "theme" to null, pass as Map<String,
     * Any>.
     */
    @Suppress("UNCHECKED_CAST")
    private fun map(vararg entries: Pair<String, Any?>) = mapOf(*entries) as Map<String, Any>

    /**
     * A nested audio config with one category holding one clip, so each test can vary only the
     * clip's duration.
     */
    private fun clip(duration: Any) =
        map("audio" to map("categories" to arrayListOf(map("identifier" to "c", "items" to arrayListOf(map("identifier" to "a", "duration" to duration))))))

    @Test
    fun aBridgeMapBecomesAConfiguration() {
        // The unknown key notAKey is ignored without an error, and the null theme stays null.
        val config = ConfigLoader.readFrom(map(
            "enableZoom" to false,
            "theme" to null,
            "tools" to arrayListOf("filter", "textdesign"),
            "export" to map("filename" to 7, "image" to map("quality" to 0.9, "format" to "image/png")),
            "brush" to map("defaultColor" to arrayListOf(1.0, 0, 0, 1), "defaultSize" to 0.25),
            "custom" to map("dark" to map(), "light" to map()),
            "notAKey" to 1
        ))
        assertEquals(false, config.enableZoom)
        assertNull(config.theme)
        assertArrayEquals(arrayOf(Tool.FILTER, Tool.TEXTDESIGN), config.tools)
        // A number given where text is expected is read as its text, so 7 becomes "7".
        assertEquals("7", config.export!!.filename)
        assertEquals(0.9, config.export!!.image!!.quality)
        assertEquals(ImageFormat.IMAGE_PNG, config.export!!.image!!.format)
        // The components 1, 0, 0, 1, read as red, green, blue and alpha fractions, give Color.RED.
        assertEquals(android.graphics.Color.RED, config.brush!!.defaultColor!!.value)
        assertEquals(0.25f, config.brush!!.defaultSize)
        assertEquals(setOf("dark", "light"), config.custom!!.themes.keys)
        // 12.0 has no fraction, so it is read into the whole-number duration as 12.
        assertEquals(12, ConfigLoader.readFrom(clip(12.0)).audio!!.categories!![0].items!![0].duration)
    }

    @Test
    fun aWholeNumberIsReadIntoADecimalValue() {
        // The whole number 1 is read into the decimal quality as 1.0.
        assertEquals(1.0, ConfigLoader.readFrom(map("export" to map("image" to map("quality" to 1)))).export!!.image!!.quality)
    }

    @Test
    fun badValuesAreRejectedWithTheReadersMessage() {
        fun fails(config: Map<String, Any>, message: String) {
            val error = assertThrows(RuntimeException::class.java) { ConfigLoader.readFrom(config) }
            assertTrue("${error.message}", message in "${error.message}")
        }
        // 2.5 would lose its fraction in a whole-number duration and is rejected; a string and a
        // Boolean are rejected with type messages, and an unknown tool name fails at the enum
        // lookup.
        fails(clip(2.5), "lost")
        fails(clip("long"), "not a NumberType")
        fails(clip(true), "Boolean given")
        fails(map("tools" to arrayListOf("paint")), "No enum constant")
        // The same tool name in a listOf list, not an arrayListOf one, gives a ClassCastException.
        assertThrows(ClassCastException::class.java) { ConfigLoader.readFrom(map("tools" to listOf("filter"))) }
        val reader = ConfigLoader.ObjectReader(Level::class.java)
        // 0.5 lies within the NumberRange and is set; 1.5 lies outside it and throws an
        // IllegalArgumentException.
        assertEquals(0.5f, reader.readObjectMap(map("level" to 0.5)).level)
        assertThrows(IllegalArgumentException::class.java) { reader.readObjectMap(map("level" to 1.5)) }
    }

    @Test
    fun toolsAreKeptOnlyWhenLicensedAndNoLicenceShips() {
        val settings = SettingsList(EditorProduct.PESDK)
        val tools = settings.getSettingsModel<UiConfigMainMenu>().toolList
        tools.add(MainMenuItem("imgly_tool_filter", R.string.editor_tool_filter, ImageSource.create(R.drawable.editor_icon_tool)))
        // A map without tools leaves the one added tool in place; a given tools list keeps
        // licensed tools only, which empties the list.
        ConfigLoader.readFrom(map()).applyOn(settings)
        assertEquals(1, tools.size)
        ConfigLoader.readFrom(map("tools" to arrayListOf("filter", "sticker"))).applyOn(settings)
        assertTrue(tools.isEmpty())
    }

    @Test
    fun exportOptionsReachTheSaveSettingsOfTheirProduct() {
        val photo = SettingsList(EditorProduct.PESDK)
        // force gives EXPORT_ALWAYS, a quality of 0.9 gives a JPEG quality of 90, and the filename
        // string is parsed into outputUri.
        Export().apply {
            force = true
            filename = "file:///sdcard/out.png"
            image = Image().apply { quality = 0.9; format = ImageFormat.IMAGE_TIFF }
        }.applyOn(photo)
        with(photo.getSettingsModel<PhotoEditorSaveSettings>()) {
            assertEquals(OutputMode.EXPORT_ALWAYS, outputMode)
            assertEquals(90, jpegQuality)
            assertEquals(ImageExportFormat.PNG, imageExportFormat)
            assertEquals(Uri.parse("file:///sdcard/out.png"), outputUri)
        }
        val videos = SettingsList(EditorProduct.VESDK)
        Export().apply { video = Video().apply { bitRate = 2e6; codec = VideoCodec.VP8 } }.applyOn(videos)
        with(videos.getSettingsModel<VideoEditorSaveSettings>()) {
            // The bit rate 2e6 is stored as the whole number 2,000,000, and VP8 maps to VIDEO_VP8.
            assertEquals(2_000_000, bitRate)
            assertEquals(ExportFormat.VIDEO_VP8, exportFormat)
        }
        // Only the video part was given, so the photo save settings of the same list keep a JPEG
        // quality of 80.
        assertEquals(80, videos.getSettingsModel<PhotoEditorSaveSettings>().jpegQuality)
    }

    @Test
    fun filterCategoriesListTheirFiltersAndRegisterNewOnes() {
        val settings = SettingsList(EditorProduct.PESDK)
        val filters = FilterClass().apply {
            categories = arrayOf(
                FilterCategoryClass().apply {
                    identifier = "mine"
                    items = arrayOf(FilterItem().apply { identifier = "duo"; lightColor = color(1.0, 1.0, 1.0); darkColor = color(0.0, 0.0, 0.0) })
                },
                FilterCategoryClass().apply { identifier = "unknown" })
        }
        // The list starts with imgly_filter_none, then mine; the category named unknown, which has
        // no items, does not appear.
        filters.applyOn(settings)
        val list = settings.getSettingsModel<UiConfigFilter>().filterList
        assertEquals(listOf("imgly_filter_none", "mine"), list.map { it.id })
        assertEquals(listOf("duo"), (list[1] as FilterCategoryItem).itemList.map { it.id })
        // Each listed filter is also registered as a FilterAsset under its identifier.
        assertNotNull(settings.assetConfig.getAsset(FilterAsset::class.java, "duo"))
        // With flattenCategories on, the filters are listed directly after the none entry, without
        // their category.
        filters.flattenCategories = true
        filters.applyOn(settings)
        assertEquals(listOf("imgly_filter_none", "duo"), settings.getSettingsModel<UiConfigFilter>().filterList.map { it.id })
    }

    @Test
    fun frameItemsAreRegisteredAndListedAfterTheEmptyFrame() {
        val settings = SettingsList(EditorProduct.PESDK)
        // The actions WIDTH and OPACITY become option ids 3 and 4, and the frames are listed after
        // imgly_frame_none.
        FrameClass().apply {
            actions = arrayOf(FrameAction.WIDTH, FrameAction.OPACITY)
            items = arrayOf(FrameItem().apply {
                identifier = "wood"
                imageGroups = ImageGroups().apply { top = FrameImageGroup().apply { midURI = uri("content://frames/wood") } }
            })
        }.applyOn(settings)
        val ui = settings.getSettingsModel<UiConfigFrame>()
        assertEquals(listOf(3, 4), ui.optionList.map { (it as BaseItem).id })
        assertEquals(listOf("imgly_frame_none", "wood"), ui.frameList.map { it.id })
        assertNotNull(settings.assetConfig.getAsset(FrameAsset::class.java, "wood"))
        val noImages = FrameClass().apply { items = arrayOf(FrameItem().apply { identifier = "bare" }) }
        // A frame item without image groups throws when it is applied.
        assertThrows(RuntimeException::class.java) { noImages.applyOn(settings) }
    }

    @Test
    fun stickerCategoriesRegisterTheirStickersAfterThePersonalOne() {
        val settings = SettingsList(EditorProduct.PESDK)
        val star = ExistingStickerCategoryItem().apply { identifier = "star"; tintMode = TintMode.SOLID }
        val stickers = StickerClass().apply {
            personalStickers = true
            colors = arrayOf(ColorPalette().apply { color = color(1.0, 0.0, 0.0) })
            categories = arrayOf(StickerCategoryClass().apply { identifier = "mine"; items = arrayOf(star) })
        }
        // A sticker without a stickerURI throws; once the URI is set, the same config applies.
        assertThrows(RuntimeException::class.java) { stickers.applyOn(settings) }
        star.stickerURI = uri("content://stickers/star")
        stickers.applyOn(settings)
        val ui = settings.getSettingsModel<UiConfigSticker>()
        assertEquals(listOf("imgly_sticker_category_personal", "mine"), ui.stickerLists.map { it.id })
        // A SOLID tint mode is stored on the registered asset as SOLID_STICKER.
        assertEquals(h_2.b_2.SOLID_STICKER, settings.assetConfig.getAsset(h_2::class.java, "star")!!.optionMode)
        // The palette's colour is added as the last entry of stickerColorList.
        assertEquals(android.graphics.Color.RED, ui.stickerColorList.last().getColorValue()!!.getColor())
    }

    @Test
    fun adjustmentsListTheirToolsAfterTheReset() {
        val settings = SettingsList(EditorProduct.PESDK)
        // BRIGHTNESS and CONTRAST give option ids 7 and 5, after the reset option 14.
        Adjustment().apply { items = arrayOf(AdjustmentTool.BRIGHTNESS, AdjustmentTool.CONTRAST) }.applyOn(settings)
        val options = settings.getSettingsModel<UiConfigAdjustment>().optionList
        assertEquals(listOf(14, 7, 5), options.map { it.id })
        // options is read again after the second apply, so the list is changed in place; with the
        // reset button off, only 7 and 5 remain.
        Adjustment().apply { showResetButton = false }.applyOn(settings)
        assertEquals(listOf(7, 5), options.map { it.id })
    }

    @Test
    fun brushActionsColoursAndLimitsReachTheBrushSettings() {
        val settings = SettingsList(EditorProduct.PESDK)
        ConfigLoader.readFrom(map("brush" to map(
            "actions" to arrayListOf("size", "color"),
            "colors" to arrayListOf(map("name" to "Red", "color" to arrayListOf(1, 0, 0))),
            "canvasActions" to arrayListOf("undo"),
            "maximumSize" to 0.5,
            "defaultSize" to 0.2
        ))).applyOn(settings)
        val ui = settings.getSettingsModel<UiConfigBrush>()
        // The actions size and color become option ids 5 and 4, in the order given.
        assertEquals(listOf(5, 4), ui.optionList.map { it.id })
        assertTrue(ui.colors.first() is ColorPickerItem)
        assertEquals(listOf("Red"), ui.colors.drop(1).map { it.name })
        // Ids below 0 are filtered out before the check, leaving 3 for the undo canvas action.
        assertEquals(listOf(3), ui.quickOptionList.map { it.id }.filter { it >= 0 })
        // The maximum goes to UiConfigBrush and the default size to BrushSettings.
        assertEquals(0.5f, ui.maximumSize)
        assertEquals(0.2f, settings.getSettingsModel<BrushSettings>().defaultSize)
    }

    @Test
    fun audioClipsAreRegisteredForVideosOnly() {
        val audio = map("audio" to map(
            "canvasActions" to arrayListOf("delete"),
            "categories" to arrayListOf(map("identifier" to "c", "items" to arrayListOf(map("identifier" to "a", "audioURI" to "content://audio/a"))))))
        val photo = SettingsList(EditorProduct.PESDK)
        ConfigLoader.readFrom(audio).applyOn(photo)
        // On the photo product the audio clip is not registered; on the video product it is, and
        // the delete action adds quick option 1.
        assertNull(photo.assetConfig.getAsset(AudioAsset::class.java, "a"))
        val video = SettingsList(EditorProduct.VESDK)
        ConfigLoader.readFrom(audio).applyOn(video)
        assertNotNull(video.assetConfig.getAsset(AudioAsset::class.java, "a"))
        assertEquals(listOf(1), video.getSettingsModel<UiConfigAudio>().quickOptionList.map { it.id }.filter { it >= 0 })
    }

    @Test
    fun clipTrimAndClipCategoriesApplyToVideosOnly() {
        val composition = CompositionClass().apply {
            clipTrim = ClipTrimClass().apply { canvasActions = arrayOf(CanvasAction.DELETE) }
            personalVideoClips = true
            categories = arrayOf(VideoClipCategory().apply { identifier = "mine"; items = arrayOf(VideoClip().apply { identifier = "v" }) })
        }
        val photo = SettingsList(EditorProduct.PESDK)
        // The photo product's trim quick options are compared before and after, and they do not
        // change.
        val before = photo.getSettingsModel<UiConfigComposition>().quickOptionListTrimView.map { (it as BaseItem).id }
        composition.applyOn(photo)
        assertEquals(before, photo.getSettingsModel<UiConfigComposition>().quickOptionListTrimView.map { (it as BaseItem).id })
        val video = SettingsList(EditorProduct.VESDK)
        composition.applyOn(video)
        // On video, the delete action gives quick option 3, and the personal clip category comes
        // before mine.
        assertEquals(listOf(3), video.getSettingsModel<UiConfigComposition>().quickOptionListTrimView.map { (it as BaseItem).id }.filter { it >= 0 })
        assertEquals(listOf("imgly_video_clip_category_personal", "mine"), video.getSettingsModel<UiConfigVideoLibrary>().videoClipListIdList.map { it.id })
    }

    @Test
    fun zoomAndSnappingWriteTheEditorsStaticFields() {
        // The static values are saved before the config changes them, so the finally block can put
        // them back for other tests.
        val gestures = EditorShowState.ENABLED_GESTURES
        val angles = SnapSettings.SORTED_ROTATION_SNAP_POINTS
        val range = SnapSettings.SNAP_RANGE_IN_DP
        try {
            ConfigLoader.readFrom(map(
                "enableZoom" to false,
                "snapping" to map(
                    "rotation" to map("enabled" to false, "threshold" to 10),
                    "position" to map("snapToTop" to 0.1, "threshold" to 30))
            )).applyOn(SettingsList(EditorProduct.PESDK))
            // enableZoom false gives ENABLED_GESTURES 5, disabled rotation snapping empties the
            // snap angles, and the position values go to SNAP_TO_TOP and SNAP_RANGE_IN_DP.
            assertEquals(5, EditorShowState.ENABLED_GESTURES)
            assertEquals(0, ImageStickerFallbackLayer.SORTED_ROTATION_SNAP_POINTS.size)
            assertEquals(0.1f, SnapOverlay.SNAP_TO_TOP)
            assertEquals(30f, SnapSettings.SNAP_RANGE_IN_DP)
        } finally {
            // The saved angles and range are written back to all three classes, and SNAP_TO_TOP is
            // set back to NaN in each.
            EditorShowState.ENABLED_GESTURES = gestures
            SnapSettings.SORTED_ROTATION_SNAP_POINTS = angles; SnapSettings.SNAP_RANGE_IN_DP = range
            ImageStickerFallbackLayer.SORTED_ROTATION_SNAP_POINTS = angles; ImageStickerFallbackLayer.SNAP_RANGE_IN_DP = range
            SnapOverlay.SORTED_ROTATION_SNAP_POINTS = angles; SnapOverlay.SNAP_RANGE_IN_DP = range
            SnapSettings.SNAP_TO_TOP = Float.NaN; ImageStickerFallbackLayer.SNAP_TO_TOP = Float.NaN; SnapOverlay.SNAP_TO_TOP = Float.NaN
        }
    }
}
