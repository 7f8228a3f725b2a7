// Stand-in for the editor SDK's resource holder of the overlays' view ids (res/values/editor_ui.xml).
package res;

import com.cydalin.android.R;

public final class ResourceIds {
    private ResourceIds() {
    }

    public static final int titleText = R.id.editor_title_text;
    public static final int messageText = R.id.editor_message_text;
    public static final int confirmButton = R.id.editor_confirm_button;
    public static final int cancelButton = R.id.editor_cancel_button;
    public static final int closeButton = R.id.editor_close_button;
}
