// Stand-in for the editor SDK's resource holder of item names (res/values/editor_ui.xml).
package coreresources;

import com.cydalin.android.R;

public final class ItemResources {
    private ItemResources() {
    }

    public static final int colorFill = R.string.editor_color_fill;
}
