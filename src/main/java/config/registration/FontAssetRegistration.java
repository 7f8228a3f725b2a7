/*
 * Registers twenty-nine fonts into the font reference, which is taken from the settings'
 * AssetConfig with the FontAsset.class key. Each font is an id paired with a path under fonts/,
 * and each path carries its own .otf or .ttf extension. Most entries point to a file named after
 * their id, but the last six reuse files of other fonts. This is the first of four font modules
 * that EditorConfigInitializer.configure runs; FontAssetSetThree, FontAssetSetTwo and
 * NunitoFontRegistration follow later, each asking for the reference with the same key.
 */
package config.registration;

import asset.FontAsset;
import editorsettings.EditorSettings;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import reference.AssetReference;

/**
 * Registers font assets.
 */
final class FontAssetRegistration {
    /**
     * settings must not be null, because getConfig is called on it first. Entries are appended
     * with no check for ids already present.
     */
    static void register(final EditorSettings settings) {
        final AssetReference ASSET_REFERENCE_FONT = settings.getConfig(AssetConfig.class)
                .g0(FontAsset.class);
        // The id and the path are separate strings, so renaming a font file means changing only
        // the path argument.
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_aleo_bold",
                "fonts/imgly_font_aleo_bold.otf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_ostrich_sans_black",
                "fonts/imgly_font_ostrich_sans_black.otf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_amaticsc",
                "fonts/imgly_font_amaticsc.ttf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_sancreek",
                "fonts/imgly_font_sancreek.ttf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_kumar_one_outline",
                "fonts/imgly_font_kumar_one_outline.ttf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_fira_sans_regular",
                "fonts/imgly_font_fira_sans_regular.ttf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_nixie_one",
                "fonts/imgly_font_nixie_one.ttf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_lobster",
                "fonts/imgly_font_lobster.otf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_molle",
                "fonts/imgly_font_molle.ttf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_ostrich_sans_bold",
                "fonts/imgly_font_ostrich_sans_bold.otf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_oswald_semi_bold",
                "fonts/imgly_font_oswald_semi_bold.ttf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_codystar",
                "fonts/imgly_font_codystar.ttf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_poppins",
                "fonts/imgly_font_poppins.ttf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_trash_hand",
                "fonts/imgly_font_trash_hand.ttf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_imgly_font_archivo_black",
                "fonts/imgly_font_archivo_black.ttf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_carter_one",
                "fonts/imgly_font_carter_one.ttf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_krona_one",
                "fonts/imgly_font_krona_one.ttf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_monoton",
                "fonts/imgly_font_monoton.ttf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_notable",
                "fonts/imgly_font_notable.ttf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_palanquin_dark_semi_bold",
                "fonts/imgly_font_palanquin_dark_semi_bold.ttf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_stint_ultra_expanded",
                "fonts/imgly_font_stint_ultra_expanded.ttf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_yeseva_one",
                "fonts/imgly_font_yeseva_one.ttf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_vt323",
                "fonts/imgly_font_vt323.ttf"));
        // From here on, six ids reuse files of other fonts. bernier_regular uses the sancreek
        // file, cheque_regular the kumar_one_outline file, hagin_caps_thin nixie_one, nexa_script
        // molle and perfograma codystar.
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_bernier_regular",
                "fonts/imgly_font_sancreek.ttf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_cheque_regular",
                "fonts/imgly_font_kumar_one_outline.ttf"));
        // gagalin_regular points at the permanent_marker file. That file is registered under its
        // own id only later, in FontAssetSetTwo.
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_gagalin_regular",
                "fonts/imgly_font_permanent_marker.ttf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_hagin_caps_thin",
                "fonts/imgly_font_nixie_one.ttf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_nexa_script",
                "fonts/imgly_font_molle.ttf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_perfograma",
                "fonts/imgly_font_codystar.ttf"));
    }
}
