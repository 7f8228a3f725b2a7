// Stand-in for the editor SDK's resource holder of the brush tool: its name in the main menu.
package pl;

import com.cydalin.android.R;

public final class BrushTool {
    private BrushTool() {
    }

    public static final int name = R.string.editor_tool_brush;
}
