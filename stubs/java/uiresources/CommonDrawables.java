// Stand-in for the editor SDK's resource holder of the common option icons.
package uiresources;

import com.cydalin.android.R;

public final class CommonDrawables {
    private CommonDrawables() {
    }

    public static final int imgly_icon_delete = R.drawable.imgly_icon_delete;
    public static final int imgly_icon_play_pause_option = R.drawable.imgly_icon_play_pause_option;
}
