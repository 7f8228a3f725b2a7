// Stand-in for the editor SDK's resource holder of the audio list drawables (res/values/editor_ui.xml).
package audioresources;

import com.cydalin.android.R;

public final class AudioDrawableResources {
    private AudioDrawableResources() {
    }

    public static final int audioGroupIcon = R.drawable.editor_audio_group_icon;
}
