/*
 * Adds two font ids that both point to the nunito_bold file, as the twenty-ninth step of
 * EditorConfigInitializer.configure. Both go into the reference keyed by FontAsset.class, like the
 * other font modules.
 */
package config.registration;

import asset.FontAsset;
import editorsettings.EditorSettings;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import reference.AssetReference;

/**
 * Registers font assets.
 */
final class NunitoFontRegistration {
    static void register(final EditorSettings settings) {
        final AssetReference ASSET_REFERENCE_FONT = settings.getConfig(AssetConfig.class)
                .g0(FontAsset.class);
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_nunito_bold",
                "fonts/imgly_font_nunito_bold.ttf"));
        ASSET_REFERENCE_FONT.add(new FontAsset("imgly_font_static_bold",
                "fonts/imgly_font_nunito_bold.ttf"));
    }
}
