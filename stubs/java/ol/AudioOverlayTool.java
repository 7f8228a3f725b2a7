// Stand-in for the editor SDK's resource holder of the audio tool: its name in the main menu.
package ol;

import com.cydalin.android.R;

public final class AudioOverlayTool {
    private AudioOverlayTool() {
    }

    public static final int name = R.string.editor_tool_audio;
}
