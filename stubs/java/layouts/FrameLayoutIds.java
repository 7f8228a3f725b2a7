// Stand-in for the editor SDK's resource holder of the frame panel's layout (res/layout/editor_panel_frame.xml).
package layouts;

import com.cydalin.android.R;

public final class FrameLayoutIds {
    private FrameLayoutIds() {
    }

    public static final int framePanelLayout = R.layout.editor_panel_frame;
}
