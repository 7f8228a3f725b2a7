// Stand-in for the editor SDK's resource holder of the colour-fill item's drawables
// (res/values/editor_ui.xml).
package uiresources;

import com.cydalin.android.R;

public final class DrawableResources {
    private DrawableResources() {
    }

    public static final int colorFillBase = R.drawable.editor_color_fill_base;
    public static final int colorFillOverlay = R.drawable.editor_color_fill_overlay;
}
