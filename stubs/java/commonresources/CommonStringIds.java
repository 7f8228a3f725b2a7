// Stand-in for the editor SDK's resource holder of the storage-permission texts (res/values/editor_camera.xml).
package commonresources;

import com.cydalin.android.R;

public final class CommonStringIds {
    private CommonStringIds() {
    }

    public static final int storagePermissionRationale = R.string.editor_storage_permission_rationale;
    public static final int storagePermissionSettingsMessage = R.string.editor_storage_permission_settings_message;
    public static final int storagePermissionSettingsDetail = R.string.editor_storage_permission_settings_detail;
    public static final int dialogClose = R.string.editor_dialog_close;
    public static final int dialogSettings = R.string.editor_dialog_settings;
}
