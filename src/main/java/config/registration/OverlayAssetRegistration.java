package config.registration;

import asset.OverlayAsset;
import editorsettings.EditorSettings;
import ly.img.android.pesdk.backend.model.constant.BlendMode;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import overlayresources.OverlayResources;
import reference.AssetReference;

/**
 * Registers overlay assets.
 */
final class OverlayAssetRegistration {
    /**
     * DEFAULT goes in first, ahead of six overlays. Each overlay takes an id, a resource, a BlendMode
     * constant and 1f, and only the first three arguments vary between entries.
     */
    static void register(final EditorSettings settings) {
        final AssetReference ASSET_REFERENCE_OVERLAY = settings.getConfig(AssetConfig.class)
                .g0(OverlayAsset.class);
        ASSET_REFERENCE_OVERLAY.add(OverlayAsset.DEFAULT);
        ASSET_REFERENCE_OVERLAY.add(new OverlayAsset("imgly_overlay_golden",
                OverlayResources.GOLDEN, BlendMode.LIGHTEN, 1f));
        ASSET_REFERENCE_OVERLAY.add(new OverlayAsset("imgly_overlay_lightleak1",
                OverlayResources.LIGHTLEAK1, BlendMode.SCREEN, 1f));
        ASSET_REFERENCE_OVERLAY.add(new OverlayAsset("imgly_overlay_rain",
                OverlayResources.RAIN, BlendMode.OVERLAY, 1f));
        ASSET_REFERENCE_OVERLAY.add(new OverlayAsset("imgly_overlay_mosaic",
                OverlayResources.MOSAIC, BlendMode.MULTIPLY, 1f));
        ASSET_REFERENCE_OVERLAY.add(new OverlayAsset("imgly_overlay_paper",
                OverlayResources.PAPER, BlendMode.MULTIPLY, 1f));
        ASSET_REFERENCE_OVERLAY.add(new OverlayAsset("imgly_overlay_vintage",
                OverlayResources.VINTAGE, BlendMode.OVERLAY, 1f));
    }
}
