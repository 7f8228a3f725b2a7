// Stand-in for the editor SDK's resource holder of the focus tool: its name in the main menu.
package sl;

import com.cydalin.android.R;

public final class FocusTool {
    private FocusTool() {
    }

    public static final int name = R.string.editor_tool_focus;
}
