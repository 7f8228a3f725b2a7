// Stand-in for the editor SDK's resource holder of the text tool: its name in the main menu.
package cm;

import com.cydalin.android.R;

public final class TextTool {
    private TextTool() {
    }

    public static final int name = R.string.editor_tool_text;
}
