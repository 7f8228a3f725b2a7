// Stand-in for the editor SDK's resource holder of the text design tool: its name in the main menu.
package dm;

import com.cydalin.android.R;

public final class TextDesignTool {
    private TextDesignTool() {
    }

    public static final int name = R.string.editor_tool_text_design;
}
