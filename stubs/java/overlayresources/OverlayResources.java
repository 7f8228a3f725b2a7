// Stand-in for the editor SDK's resource holder of the overlay images: the ids of this build's
// drawables for them (res/values/editor_assets.xml; placeholders until the art is added).
package overlayresources;

public final class OverlayResources {
    private OverlayResources() {
    }

    public static final int GOLDEN = com.cydalin.android.R.drawable.editor_overlay_golden;
    public static final int LIGHTLEAK1 = com.cydalin.android.R.drawable.editor_overlay_lightleak1;
    public static final int RAIN = com.cydalin.android.R.drawable.editor_overlay_rain;
    public static final int MOSAIC = com.cydalin.android.R.drawable.editor_overlay_mosaic;
    public static final int PAPER = com.cydalin.android.R.drawable.editor_overlay_paper;
    public static final int VINTAGE = com.cydalin.android.R.drawable.editor_overlay_vintage;
}
