// Stand-in for the editor SDK's blend modes of overlays and layers (under its obfuscated name,
// which the Java callers use; BlendMode points here).
package ly.img.android.pesdk.backend.model.constant;

public enum a_2 {
    NORMAL, LIGHTEN, DARKEN, MULTIPLY, HARD_LIGHT, OVERLAY, COLOR_BURN, SOFT_LIGHT, SCREEN
}
