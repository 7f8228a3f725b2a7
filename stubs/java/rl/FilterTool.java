// Stand-in for the editor SDK's resource holder of the filter tool: its name in the main menu.
package rl;

import com.cydalin.android.R;

public final class FilterTool {
    private FilterTool() {
    }

    public static final int name = R.string.editor_tool_filter;
}
