/*
 * Runs the overlay, animated sticker, frame and filter registration objects on fresh PESDK
 * EditorSettings and inspects the AssetConfig they fill. Each test starts from new settings, so
 * the counts come only from the modules that test runs.
 */
package config.registration

import asset.AnimatedStickerAsset
import asset.FrameAsset
import asset.OverlayAsset
import filter.FilterAsset
import filterpresets.FilterPreset69
import editorsettings.EditorSettings
import frame.FrameLayoutMode
import frame.FrameTileMode
import ly.img.android.EditorProduct
import ly.img.android.pesdk.backend.model.constant.BlendMode
import ly.img.android.pesdk.backend.model.state.AssetConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import overlayresources.OverlayResources

class AssetRegistrationTest {
    @Test
    fun overlayStickerAndFrameModulesAddTheirAssets() {
        val settings = EditorSettings(EditorProduct.PESDK)
        OverlayAssetRegistration.register(settings)
        AnimatedStickerRegistration.register(settings)
        FrameAssetRegistration.register(settings)
        val config = settings.getConfig(AssetConfig::class.java)

        val overlays = config.g0(OverlayAsset::class.java)
        assertEquals(7, overlays.size)
        // The seven overlays include the default, which must be the very same DEFAULT object.
        assertSame(OverlayAsset.DEFAULT, overlays.findById(OverlayAsset.DEFAULT.id))
        val rain = overlays.findById("imgly_overlay_rain")!!
        // The rain overlay keeps its overlay blend mode and its resource from OverlayResources.
        assertEquals(BlendMode.OVERLAY, rain.blendMode)
        assertEquals(OverlayResources.RAIN, rain.overlayResId)

        // Twelve animated stickers are expected.
        assertEquals(12, config.g0(AnimatedStickerAsset::class.java).size)

        val dia = config.getAsset(FrameAsset::class.java, "imgly_frame_dia")!!
        // The dia frame lays out horizontally inside and repeats its top middle tile.
        assertEquals(FrameLayoutMode.HorizontalInside, dia.config.layoutMode)
        assertEquals(FrameTileMode.Repeat, dia.config.top.midTileMode)
        // The wood passepartout frame is registered with a relative scale of 0.1.
        assertEquals(0.1f, config.getAsset(FrameAsset::class.java, "imgly_frame_wood_passepartout")!!.relativeScale)
    }

    @Test
    fun theFilterModuleAddsTheDefaultAndTheSixtyNinePresets() {
        val settings = EditorSettings(EditorProduct.PESDK)
        FilterRegistration.register(settings)
        val filters = settings.getConfig(AssetConfig::class.java).g0(FilterAsset::class.java)
        // 70 filters are the default plus the sixty-nine presets.
        assertEquals(70, filters.size)
        assertSame(FilterAsset.DEFAULT, filters.findById(FilterAsset.DEFAULT.id))
        // Each preset id maps to its own class, so the sixty-ninth id yields a FilterPreset69.
        assertEquals(FilterPreset69::class.java, filters.findById("imgly_filter_preset_69")!!.javaClass)
    }
}
