// Stand-in for the editor SDK's resource holder of the transform panel's view ids (res/values/editor_ui.xml).
package resources;

import com.cydalin.android.R;

public final class ViewIds {
    private ViewIds() {
    }

    public static final int rotationSlider = R.id.editor_rotation_slider;
    public static final int startImageSource = R.id.editor_start_action;
    public static final int endImageSource = R.id.editor_end_action;
}
