// Stand-in for the editor SDK's resource holder of the editor screen's texts (res/values/editor_screens.xml).
package resources;

import com.cydalin.android.R;

public final class StringResources {
    private StringResources() {
    }

    public static final int trimTooShortTitle = R.string.editor_trim_too_short_title;
    public static final int trimTooShortMessage = R.string.editor_trim_too_short_message;
    public static final int trimTooShortConfirm = R.string.editor_trim_too_short_confirm;
    public static final int trimTooShortCancel = R.string.editor_trim_too_short_cancel;
    public static final int somethingWentWrongTitle = R.string.editor_something_went_wrong_title;
    public static final int somethingWentWrongMessage = R.string.editor_something_went_wrong_message;
    public static final int videoTooShortTitle = R.string.editor_video_too_short_title;
    public static final int videoTooShortMessage = R.string.editor_video_too_short_message;
    public static final int storagePermissionRationale = R.string.editor_storage_permission_rationale;
    public static final int storagePermissionTitle = R.string.editor_storage_permission_title;
    public static final int storagePermissionMessage = R.string.editor_storage_permission_message;
    public static final int storagePermissionConfirm = R.string.editor_storage_permission_confirm;
    public static final int storagePermissionCancel = R.string.editor_storage_permission_cancel;
    public static final int discardChangesPhoto = R.string.editor_discard_changes_photo;
    public static final int discardChangesVideo = R.string.editor_discard_changes_video;
}
