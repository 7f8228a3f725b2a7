// Stand-in for the editor SDK's resource holder of the text-design option panel's layout
// (res/layout/editor_panel_text_design.xml).
package textdesign;

import com.cydalin.android.R;

public final class TextDesignLayouts {
    private TextDesignLayouts() {
    }

    public static final int OPTION_PANEL = R.layout.editor_panel_text_design;
}
