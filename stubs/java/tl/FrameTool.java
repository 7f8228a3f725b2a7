// Stand-in for the editor SDK's resource holder of the frame tool: its name in the main menu.
package tl;

import com.cydalin.android.R;

public final class FrameTool {
    private FrameTool() {
    }

    public static final int name = R.string.editor_tool_frame;
}
