// Stand-in for the editor SDK's resource holder of the transform panel's view ids (res/values/editor_ui.xml).
package resources;

import com.cydalin.android.R;

public final class ViewIds {
    private ViewIds() {
    }

    public static final int rotationSlider = R.id.editor_rotation_slider;
    public static final int startImageSource = R.id.editor_start_action;
    public static final int endImageSource = R.id.editor_end_action;
    // the camera screen (layout editor_camera_preview)
    public static final int rootView = R.id.editor_camera_root;
    public static final int cameraView = R.id.editor_camera_view;
    public static final int shutterButton = R.id.editor_camera_shutter;
    public static final int galleryButton = R.id.editor_camera_gallery;
    public static final int switchCameraButton = R.id.editor_camera_switch;
    public static final int flashButton = R.id.editor_camera_flash;
    public static final int flashIcon = R.id.editor_camera_flash_icon;
    public static final int flashLabel = R.id.editor_camera_flash_label;
    public static final int hdrToggle = R.id.editor_camera_hdr_toggle;
    public static final int filterList = R.id.editor_camera_filter_list;
    public static final int expandPanel = R.id.editor_camera_expand_panel;
    public static final int filterToggle = R.id.editor_camera_filter_toggle;
    public static final int intensitySlider = R.id.editor_camera_intensity;
}
