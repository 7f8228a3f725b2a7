// Stand-in for the editor SDK's resource holder of the sticker tool: its name in the main menu.
package am;

import com.cydalin.android.R;

public final class StickerTool {
    private StickerTool() {
    }

    public static final int name = R.string.editor_tool_sticker;
}
