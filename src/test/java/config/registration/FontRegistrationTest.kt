/*
 * Runs the four font registration objects on one PESDK settings object and checks the font assets
 * they add together.
 */
package config.registration

import asset.FontAsset
import editorsettings.EditorSettings
import ly.img.android.EditorProduct
import ly.img.android.pesdk.backend.model.state.AssetConfig
import org.junit.Assert.assertEquals
import org.junit.Test

class FontRegistrationTest {
    @Test
    fun theFontModulesAddTheirFontsToTheGivenSettings() {
        val settings = EditorSettings(EditorProduct.PESDK)
        FontAssetRegistration.register(settings)
        FontAssetSetThree.register(settings)
        FontAssetSetTwo.register(settings)
        NunitoFontRegistration.register(settings)
        val fonts = settings.getConfig(AssetConfig::class.java).g0(FontAsset::class.java)
        // The four modules add 60 fonts in all.
        assertEquals(60, fonts.size)
        assertEquals("fonts/imgly_font_lobster.otf", fonts.findById("imgly_font_lobster")!!.fontPath)
        // The Nunito bold file is registered under the id imgly_font_static_bold.
        assertEquals("fonts/imgly_font_nunito_bold.ttf", fonts.findById("imgly_font_static_bold")!!.fontPath)
    }
}
