// Stand-in for the editor SDK's tool/feature type enum (licence features and settings locks).
package ly.img.android;

import java.util.Locale;

public enum ToolType {
    TEXT, BRUSH, FOCUS, FRAME, MAGIC, CAMERA, FILTER, STICKER, OVERLAY, TRANSFORM, ADJUSTMENTS,
    TEXT_DESIGN, ALLOW_CUSTOM_ASSET, TRIM, AUDIO, VIDEO_LIBRARY, COMPOSITION, NO_EXPORT_TRACKING,
    WHITE_LABEL;

    /** The type named by a licence feature entry, or null for a name no type has. */
    public static ToolType parse(String value) {
        String name = value.toUpperCase(Locale.ENGLISH).replace('-', '_');
        for (ToolType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
