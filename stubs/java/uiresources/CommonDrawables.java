// Stand-in for the editor SDK's resource holder of common tool icons (placeholder discs in
// res/drawable until the art is added).
package uiresources;

import com.cydalin.android.R;

public final class CommonDrawables {
    private CommonDrawables() {
    }

    public static final int imgly_icon_delete = R.drawable.editor_icon_delete;
    public static final int imgly_icon_play_pause_option = R.drawable.editor_icon_play_pause;
    public static final int imgly_icon_to_front = R.drawable.editor_icon_tool;
    public static final int first_toggle_icon = R.drawable.editor_icon_tool;
    public static final int second_toggle_icon = R.drawable.editor_icon_tool;
    public static final int first_option_icon = R.drawable.editor_icon_tool;
}
