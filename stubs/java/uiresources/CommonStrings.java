// Stand-in for the editor SDK's resource holder of the common option names.
package uiresources;

import com.cydalin.android.R;

public final class CommonStrings {
    private CommonStrings() {
    }

    public static final int audio_item_title = R.string.editor_audio_item_title;
}
