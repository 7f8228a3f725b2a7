// Stand-in for the editor SDK's resource holder of the main menu's icons (res/drawable/editor_icon_*.xml).
package il;

import com.cydalin.android.R;

public final class Icons {
    private Icons() {
    }

    public static final int iconToolComposition = R.drawable.editor_icon_tool;
    public static final int iconToolTrim = R.drawable.editor_icon_tool;
    public static final int iconToolAudioOverlay = R.drawable.editor_icon_tool;
    public static final int iconToolTransform = R.drawable.editor_icon_tool;
    public static final int iconToolFilter = R.drawable.editor_icon_tool;
    public static final int iconToolAdjustment = R.drawable.editor_icon_tool;
    public static final int iconToolFocus = R.drawable.editor_icon_tool;
    public static final int iconToolSticker = R.drawable.editor_icon_tool;
    public static final int iconToolText = R.drawable.editor_icon_tool;
    public static final int iconToolTextDesign = R.drawable.editor_icon_tool;
    public static final int iconToolOverlay = R.drawable.editor_icon_tool;
    public static final int iconToolFrame = R.drawable.editor_icon_tool;
    public static final int iconToolBrush = R.drawable.editor_icon_tool;
    public static final int iconBgRemoval = R.drawable.editor_icon_background;
    public static final int iconMuteUnmute = R.drawable.editor_icon_mute;
    public static final int iconPlayPauseOption = R.drawable.editor_icon_play;
    public static final int iconToggleOptionPrimary = R.drawable.editor_icon_undo;
    public static final int iconToggleOptionSecondary = R.drawable.editor_icon_redo;
}
