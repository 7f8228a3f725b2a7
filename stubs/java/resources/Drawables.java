// Stand-in for the editor SDK's resource holder of the transform panel's action icons (res/values/editor_ui.xml).
package resources;

import com.cydalin.android.R;

public final class Drawables {
    private Drawables() {
    }

    public static final int startIcon = R.drawable.editor_icon_turn;
    public static final int endIcon = R.drawable.editor_icon_flip;
    /**
     * Here add and to-front share one drawable, while the SDK gives each its own.
     */
    public static final int imgly_icon_add = R.drawable.editor_icon_tool;
    public static final int imgly_icon_delete = R.drawable.editor_icon_delete;
    public static final int imgly_icon_horizontal_flip = R.drawable.editor_icon_flip;
    public static final int imgly_icon_to_front = R.drawable.editor_icon_tool;
    public static final int stickerOptionTextIcon = R.drawable.editor_icon_tool;
    public static final int toggleLabelIcon = R.drawable.editor_icon_tool;
    public static final int changeTextIcon = R.drawable.editor_icon_tool;
}
