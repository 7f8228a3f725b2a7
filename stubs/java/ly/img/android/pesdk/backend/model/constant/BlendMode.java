// Stand-in for the editor SDK's blend modes of overlays and layers.
package ly.img.android.pesdk.backend.model.constant;

public enum BlendMode {
    NORMAL, LIGHTEN, DARKEN, MULTIPLY, HARD_LIGHT, OVERLAY, COLOR_BURN, SOFT_LIGHT, SCREEN
}
