// Stand-in for the editor SDK's resource holder of the transform tool: its name in the main menu.
package em;

import com.cydalin.android.R;

public final class TransformTool {
    private TransformTool() {
    }

    public static final int name = R.string.editor_tool_transform;
}
