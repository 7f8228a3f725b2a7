// Stand-in for the editor SDK's resource holder of the adjustment tool: its name in the main menu.
package ll;

import com.cydalin.android.R;

public final class AdjustmentTool {
    private AdjustmentTool() {
    }

    public static final int name = R.string.editor_tool_adjustment;
}
