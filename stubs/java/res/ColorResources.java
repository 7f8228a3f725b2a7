// Stand-in for the editor SDK's resource holder of the bubble colours (res/values/editor_ui.xml).
package res;

import com.cydalin.android.R;

public final class ColorResources {
    private ColorResources() {
    }

    public static final int backgroundColor = R.color.editor_bubble_background;
    public static final int textColor = R.color.editor_bubble_text;
}
