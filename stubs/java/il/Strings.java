// Stand-in for the editor SDK's resource holder of the main menu's option names.
package il;

import com.cydalin.android.R;

public final class Strings {
    private Strings() {
    }

    public static final int bgRemovalOption = R.string.editor_option_background_removal;
    public static final int playbackOption = R.string.editor_option_play_pause;
    public static final int muteOption = R.string.editor_option_mute;
}
