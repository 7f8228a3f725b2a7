// Stand-in for the editor SDK's resource holder of the transform panel's action icons (res/values/editor_ui.xml).
package resources;

import com.cydalin.android.R;

public final class Drawables {
    private Drawables() {
    }

    public static final int startIcon = R.drawable.editor_icon_turn;
    public static final int endIcon = R.drawable.editor_icon_flip;
}
