// Stand-in for the editor SDK's resource holder of the transform panel's layout
// (res/layout/editor_panel_transform.xml).
package resources;

import com.cydalin.android.R;

public final class Layouts {
    private Layouts() {
    }

    public static final int transformToolPanel = R.layout.editor_panel_transform;
    public static final int audioOverlayOptions = R.layout.editor_panel_audio_overlay;
}
