/*
 * Adds twelve animated stickers to the sticker reference held in the editor settings. The register
 * method looks up one AssetReference from the settings' AssetConfig, keyed by
 * AnimatedStickerAsset.class, and appends each sticker to it in a fixed order. Each sticker pairs
 * a string id with a resource from AnimatedStickerResources and NO_OPTIONS.
 * EditorConfigInitializer.configure runs this as its second step.
 */
package config.registration;

import asset.AnimatedStickerAsset;
import editorsettings.EditorSettings;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import reference.AssetReference;
import stickerresources.AnimatedStickerResources;

/**
 * Registers animated sticker assets.
 */
final class AnimatedStickerRegistration {
    /**
     * settings must not be null, because getConfig is called on it straight away. The method does
     * not clear the reference, and it does not check for ids that are already in it.
     */
    static void register(final EditorSettings settings) {
        // The reference is fetched once and reused, so all twelve add calls go to the same
        // AssetReference object.
        final AssetReference ASSET_REFERENCE_ANIMATED_STICKER = settings.getConfig(AssetConfig.class)
                .g0(AnimatedStickerAsset.class);
        // A new sticker follows this same shape: an unused id string, a constant from
        // AnimatedStickerResources and NO_OPTIONS.
        ASSET_REFERENCE_ANIMATED_STICKER.add(new AnimatedStickerAsset("imgly_sticker_animated_camera",
                AnimatedStickerResources.CAMERA, AnimatedStickerAsset.Options.NO_OPTIONS));
        ASSET_REFERENCE_ANIMATED_STICKER.add(new AnimatedStickerAsset("imgly_sticker_animated_clouds",
                AnimatedStickerResources.CLOUDS, AnimatedStickerAsset.Options.NO_OPTIONS));
        ASSET_REFERENCE_ANIMATED_STICKER.add(new AnimatedStickerAsset("imgly_sticker_animated_coffee",
                AnimatedStickerResources.COFFEE, AnimatedStickerAsset.Options.NO_OPTIONS));
        ASSET_REFERENCE_ANIMATED_STICKER.add(new AnimatedStickerAsset("imgly_sticker_animated_fire",
                AnimatedStickerResources.FIRE, AnimatedStickerAsset.Options.NO_OPTIONS));
        ASSET_REFERENCE_ANIMATED_STICKER.add(new AnimatedStickerAsset("imgly_sticker_animated_flower",
                AnimatedStickerResources.FLOWER, AnimatedStickerAsset.Options.NO_OPTIONS));
        ASSET_REFERENCE_ANIMATED_STICKER.add(new AnimatedStickerAsset("imgly_sticker_animated_gift",
                AnimatedStickerResources.GIFT, AnimatedStickerAsset.Options.NO_OPTIONS));
        ASSET_REFERENCE_ANIMATED_STICKER.add(new AnimatedStickerAsset("imgly_sticker_animated_heart",
                AnimatedStickerResources.HEART, AnimatedStickerAsset.Options.NO_OPTIONS));
        ASSET_REFERENCE_ANIMATED_STICKER.add(new AnimatedStickerAsset("imgly_sticker_animated_movie_clap",
                AnimatedStickerResources.MOVIE_CLAP, AnimatedStickerAsset.Options.NO_OPTIONS));
        ASSET_REFERENCE_ANIMATED_STICKER.add(new AnimatedStickerAsset("imgly_sticker_animated_rainbow",
                AnimatedStickerResources.RAINBOW, AnimatedStickerAsset.Options.NO_OPTIONS));
        ASSET_REFERENCE_ANIMATED_STICKER.add(new AnimatedStickerAsset("imgly_sticker_animated_stars",
                AnimatedStickerResources.STARS, AnimatedStickerAsset.Options.NO_OPTIONS));
        ASSET_REFERENCE_ANIMATED_STICKER.add(new AnimatedStickerAsset("imgly_sticker_animated_sun",
                AnimatedStickerResources.SUN, AnimatedStickerAsset.Options.NO_OPTIONS));
        // This is the twelfth and last entry, so it comes after the other eleven in call order.
        ASSET_REFERENCE_ANIMATED_STICKER.add(new AnimatedStickerAsset("imgly_sticker_animated_thumbs_up",
                AnimatedStickerResources.THUMBS_UP, AnimatedStickerAsset.Options.NO_OPTIONS));
    }
}
