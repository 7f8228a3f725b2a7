// Stand-in for the editor SDK's resource holder of the sticker panel's layout (res/layout/editor_panel_sticker.xml).
package stickers;

import com.cydalin.android.R;

public final class PanelLayouts {
    private PanelLayouts() {
    }

    public static final int STICKER_PANEL = R.layout.editor_panel_sticker;
}
