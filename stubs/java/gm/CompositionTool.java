// Stand-in for the editor SDK's resource holder of the composition tool: its name in the main menu.
package gm;

import com.cydalin.android.R;

public final class CompositionTool {
    private CompositionTool() {
    }

    public static final int name = R.string.editor_tool_composition;
}
