/*
 * Checks that EditorConfigInitializer.configure runs all the registration modules on one settings
 * object. Also checks that StaticInitLoader.loadAll registers the tool panels while adding no
 * assets to a settings object.
 */
package config.registration

import asset.AnimatedStickerAsset
import asset.FontAsset
import asset.FrameAsset
import asset.OverlayAsset
import editorsettings.EditorSettings
import filter.FilterAsset
import ly.img.android.EditorProduct
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.ui.model.state.UiState
import ly.img.android.pesdk.ui.panels.TextDesignOptionToolPanel
import ly.img.android.pesdk.ui.panels.VideoLibraryToolPanel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class EditorConfigInitializerTest {
    @Test
    fun configureRunsEveryModuleOnTheSettingsAndRefusesAnythingElse() {
        val settings = EditorSettings(EditorProduct.VESDK)
        EditorConfigInitializer.configure(settings)
        val config = settings.getConfig(AssetConfig::class.java)
        // The expected counts are 12 animated stickers, 70 filters, 5 frames, 60 fonts and 7
        // overlays, the same totals the single-module tests check.
        assertEquals(listOf(12, 70, 5, 60, 7), listOf(AnimatedStickerAsset::class.java, FilterAsset::class.java,
            FrameAsset::class.java, FontAsset::class.java, OverlayAsset::class.java).map { config.g0(it).size })
        // UiState.findPanel takes no settings, so the panel lookup is not held in this settings
        // object.
        assertEquals(TextDesignOptionToolPanel::class.java, UiState.findPanel("imgly_tool_text_design_options")!!.panelClass)
        assertEquals(VideoLibraryToolPanel::class.java, UiState.findPanel("imgly_tool_video_library")!!.panelClass)

        // configure accepts a wider type than EditorSettings and casts it, so passing a String
        // fails with ClassCastException.
        assertThrows(ClassCastException::class.java) { EditorConfigInitializer.configure("settings") }
    }

    @Test
    fun staticInitLoaderRegistersThePanelsAndAddsNoAssets() {
        val settings = EditorSettings(EditorProduct.VESDK)
        StaticInitLoader.loadAll()
        assertEquals(VideoLibraryToolPanel::class.java, UiState.findPanel("imgly_tool_video_library")!!.panelClass)
        // After loadAll, these settings still hold no filter asset.
        assertEquals(0, settings.getConfig(AssetConfig::class.java).g0(FilterAsset::class.java).size)
    }
}
