// Stand-in for the editor SDK's resource holder of the audio list layouts (res/layout/editor_item_audio_*.xml).
package audioresources;

import com.cydalin.android.R;

public final class AudioLayoutResources {
    private AudioLayoutResources() {
    }

    public static final int audioTrackItem = R.layout.editor_item_audio_track;
    public static final int audioGroup = R.layout.editor_item_audio_group;
    public static final int audioGroupWithIcon = R.layout.editor_item_audio_group_icon;
}
