// Stand-in for the editor SDK's resource holder of the editor screen's layouts (res/layout/editor_*.xml).
package resources;

import com.cydalin.android.R;

public final class LayoutResources {
    private LayoutResources() {
    }

    public static final int editorActivity = R.layout.editor_activity;
    public static final int menuPanelLayout = R.layout.editor_panel_menu;
}
