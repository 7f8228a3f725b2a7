/*
 * Builds four frames and adds them to the reference keyed by FrameAsset.class. Each FrameAsset
 * takes an id, a FrameConfig and a float. Each FrameConfig takes a layout mode and four
 * FrameImageGroup objects, built from the top, left-side, right-side and bottom resources wrapped
 * by ImageSource.create. The dia frame alone uses HorizontalInside, Repeat tiling on top and
 * bottom, and 0.075f. The other three use VerticalInside, Stretch throughout and 0.1f.
 */
package config.registration;

import asset.FrameAsset;
import editorsettings.EditorSettings;
import frame.FrameConfig;
import frame.FrameImageGroup;
import frame.FrameLayoutMode;
import frame.FrameTileMode;
import frameresources.FrameResources;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import reference.AssetReference;

/**
 * Registers frame assets.
 */
final class FrameAssetRegistration {
    /**
     * settings must not be null, since getConfig is called on it first.
     */
    static void register(final EditorSettings settings) {
        final AssetReference ASSET_REFERENCE_FRAME = settings.getConfig(AssetConfig.class)
                .g0(FrameAsset.class);
        // The top and bottom groups take one image and a tile mode. The side groups take three
        // images with the tile mode between them: a corner, the edge, the tile mode, then the
        // other corner. For the left side that is DIA_TOP_LEFT, DIA_LEFT, Stretch,
        // DIA_BOTTOM_LEFT.
        ASSET_REFERENCE_FRAME.add(new FrameAsset("imgly_frame_dia", new FrameConfig(FrameLayoutMode.HorizontalInside,
                new FrameImageGroup(ImageSource.create(FrameResources.DIA_TOP), FrameTileMode.Repeat),
                new FrameImageGroup(ImageSource.create(FrameResources.DIA_TOP_LEFT),
                        ImageSource.create(FrameResources.DIA_LEFT), FrameTileMode.Stretch,
                        ImageSource.create(FrameResources.DIA_BOTTOM_LEFT)),
                new FrameImageGroup(ImageSource.create(FrameResources.DIA_TOP_RIGHT),
                        ImageSource.create(FrameResources.DIA_RIGHT),
                        FrameTileMode.Stretch, ImageSource.create(FrameResources.DIA_BOTTOM_RIGHT)),
                new FrameImageGroup(ImageSource.create(FrameResources.DIA_BOTTOM), FrameTileMode.Repeat)), 0.075f));
        // Apart from its resources, art decor differs from dia in its layout mode, in using
        // Stretch on the top and bottom, and in using 0.1f in place of 0.075f.
        ASSET_REFERENCE_FRAME.add(new FrameAsset("imgly_frame_art_decor", new FrameConfig(FrameLayoutMode.VerticalInside,
                new FrameImageGroup(ImageSource.create(FrameResources.ART_DECOR_TOP), FrameTileMode.Stretch),
                new FrameImageGroup(ImageSource.create(FrameResources.ART_DECOR_TOP_LEFT),
                        ImageSource.create(FrameResources.ART_DECOR_LEFT),
                        FrameTileMode.Stretch, ImageSource.create(FrameResources.ART_DECOR_BOTTOM_LEFT)),
                new FrameImageGroup(ImageSource.create(FrameResources.ART_DECOR_TOP_RIGHT),
                        ImageSource.create(FrameResources.ART_DECOR_RIGHT),
                        FrameTileMode.Stretch, ImageSource.create(FrameResources.ART_DECOR_BOTTOM_RIGHT)),
                new FrameImageGroup(ImageSource.create(FrameResources.ART_DECOR_BOTTOM), FrameTileMode.Stretch)), 0.1f));
        // Black passepartout shares art decor's layout mode, tile modes and 0.1f; only its id and
        // resources change.
        ASSET_REFERENCE_FRAME.add(new FrameAsset("imgly_frame_black_passepartout", new FrameConfig(FrameLayoutMode.VerticalInside,
                new FrameImageGroup(ImageSource.create(FrameResources.BLACK_PASSEPARTOUT_TOP), FrameTileMode.Stretch),
                new FrameImageGroup(ImageSource.create(FrameResources.BLACK_PASSEPARTOUT_TOP_LEFT),
                        ImageSource.create(FrameResources.BLACK_PASSEPARTOUT_LEFT),
                        FrameTileMode.Stretch, ImageSource.create(FrameResources.BLACK_PASSEPARTOUT_BOTTOM_LEFT)),
                new FrameImageGroup(ImageSource.create(FrameResources.BLACK_PASSEPARTOUT_TOP_RIGHT),
                        ImageSource.create(FrameResources.BLACK_PASSEPARTOUT_RIGHT),
                        FrameTileMode.Stretch, ImageSource.create(FrameResources.BLACK_PASSEPARTOUT_BOTTOM_RIGHT)),
                new FrameImageGroup(ImageSource.create(FrameResources.BLACK_PASSEPARTOUT_BOTTOM), FrameTileMode.Stretch)), 0.1f));
        // The wood passepartout follows the same pattern and is the last of the four frames. A
        // fifth frame would keep the same four-group order.
        ASSET_REFERENCE_FRAME.add(new FrameAsset("imgly_frame_wood_passepartout", new FrameConfig(FrameLayoutMode.VerticalInside,
                new FrameImageGroup(ImageSource.create(FrameResources.WOOD_PASSEPARTOUT_TOP), FrameTileMode.Stretch),
                new FrameImageGroup(ImageSource.create(FrameResources.WOOD_PASSEPARTOUT_TOP_LEFT),
                        ImageSource.create(FrameResources.WOOD_PASSEPARTOUT_LEFT),
                        FrameTileMode.Stretch, ImageSource.create(FrameResources.WOOD_PASSEPARTOUT_BOTTOM_LEFT)),
                new FrameImageGroup(ImageSource.create(FrameResources.WOOD_PASSEPARTOUT_TOP_RIGHT),
                        ImageSource.create(FrameResources.WOOD_PASSEPARTOUT_RIGHT),
                        FrameTileMode.Stretch, ImageSource.create(FrameResources.WOOD_PASSEPARTOUT_BOTTOM_RIGHT)),
                new FrameImageGroup(ImageSource.create(FrameResources.WOOD_PASSEPARTOUT_BOTTOM), FrameTileMode.Stretch)), 0.1f));
    }
}
