// Stand-in for the editor SDK's resource holder of the trim tool: its name in the main menu.
package im;

import com.cydalin.android.R;

public final class TrimTool {
    private TrimTool() {
    }

    public static final int name = R.string.editor_tool_trim;
}
