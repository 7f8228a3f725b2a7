// Stand-in for the editor SDK's resource holder of the overlay tool: its name in the main menu.
package zl;

import com.cydalin.android.R;

public final class OverlayTool {
    private OverlayTool() {
    }

    public static final int name = R.string.editor_tool_overlay;
}
