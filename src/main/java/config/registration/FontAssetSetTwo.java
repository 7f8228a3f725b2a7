/*
 * Adds ten fonts to the reference keyed by FontAsset.class, and EditorConfigInitializer.configure
 * runs it directly after FontAssetSetThree. The first seven fonts each get their own file. The
 * last three reuse the bungee_inline, roboto_black_italic and roboto_light_italic files registered
 * just above them.
 */
package config.registration;

import asset.FontAsset;
import editorsettings.EditorSettings;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import reference.AssetReference;

/**
 * Registers font assets.
 */
final class FontAssetSetTwo {
    /**
     * settings must not be null, since getConfig is called on it first.
     */
    static void register(final EditorSettings settings) {
        final AssetReference ASSET_REFERENCE_FONT = settings.getConfig(AssetConfig.class)
                .g0(FontAsset.class);
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_open_sans_bold",
                "fonts/imgly_font_open_sans_bold.ttf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_bungee_inline",
                "fonts/imgly_font_bungee_inline.ttf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_campton_bold",
                "fonts/imgly_font_campton_bold.otf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_galano_grotesque_bold",
                "fonts/imgly_font_galano_grotesque_bold.otf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_permanent_marker",
                "fonts/imgly_font_permanent_marker.ttf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_roboto_black_italic",
                "fonts/imgly_font_roboto_black_italic.ttf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_roboto_light_italic",
                "fonts/imgly_font_roboto_light_italic.ttf"));
        // From here on, each id borrows a file from an earlier entry in this method, so two ids
        // resolve to the same path.
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_intro_inline",
                "fonts/imgly_font_bungee_inline.ttf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_panton_black_italic_caps",
                "fonts/imgly_font_roboto_black_italic.ttf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_panton_light_italic_caps",
                "fonts/imgly_font_roboto_light_italic.ttf"));
    }
}
