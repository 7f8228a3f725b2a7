/*
 * Adds nineteen more fonts to the reference keyed by FontAsset.class. This is the eleventh step of
 * EditorConfigInitializer.configure, after FontAssetRegistration and before FontAssetSetTwo.
 * Several ids share one file: both hello_sunshine ids use the wolesbro file, which the wolesbro id
 * also uses. The panton caps and summer_font_light ids reuse the roboto and sue_ellen_francisco
 * files.
 */
package config.registration;

import asset.FontAsset;
import editorsettings.EditorSettings;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import reference.AssetReference;

/**
 * Registers font assets.
 */
final class FontAssetSetThree {
    /**
     * settings must not be null, since getConfig is called on it first.
     */
    static void register(final EditorSettings settings) {
        final AssetReference ASSET_REFERENCE_FONT = settings.getConfig(AssetConfig.class)
                .g0(FontAsset.class);
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_abril_fatface_regular",
                "fonts/imgly_font_abril_fatface_regular.ttf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_amberlight",
                "fonts/imgly_font_amberlight.otf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_handycheera_regular",
                "fonts/imgly_font_handycheera_regular.otf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_hello_sunshine",
                "fonts/imgly_font_wolesbro.otf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_hello_sunshine_italic",
                "fonts/imgly_font_wolesbro.otf"));
        // hello_sunshine_marker uses the permanent_marker file, the same file that
        // FontAssetRegistration gives gagalin_regular.
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_hello_sunshine_marker",
                "fonts/imgly_font_permanent_marker.ttf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_montserrat_light",
                "fonts/imgly_font_montserrat_light.otf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_ostrich_sans_heavy",
                "fonts/imgly_font_ostrich_sans_heavy.otf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_roboto_black",
                "fonts/imgly_font_roboto_black.ttf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_roboto_light",
                "fonts/imgly_font_roboto_light.ttf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_petit_formal_script",
                "fonts/imgly_font_petit_formal_script.ttf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_rasa_500",
                "fonts/imgly_font_rasa_500.ttf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_rasa_regular",
                "fonts/imgly_font_rasa_regular.ttf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_sue_ellen_francisco",
                "fonts/imgly_font_sue_ellen_francisco.ttf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_ultra",
                "fonts/imgly_font_ultra.ttf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_wolesbro",
                "fonts/imgly_font_wolesbro.otf"));
        // The last three entries point at files added earlier in this same method: roboto_black,
        // roboto_light and sue_ellen_francisco.
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_panton_black_caps",
                "fonts/imgly_font_roboto_black.ttf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_panton_light_caps",
                "fonts/imgly_font_roboto_light.ttf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_summer_font_light",
                "fonts/imgly_font_sue_ellen_francisco.ttf"));
    }
}
