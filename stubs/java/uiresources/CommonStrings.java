// Stand-in for the editor SDK's resource holder of common tool labels (res/values/editor_strings.xml).
package uiresources;

import com.cydalin.android.R;

public final class CommonStrings {
    private CommonStrings() {
    }

    public static final int audio_item_title = R.string.editor_audio_item_title;
    public static final int color_none = R.string.editor_color_transparent;
    public static final int color_white = R.string.editor_color_white;
    public static final int color_gray = R.string.editor_color_gray;
    public static final int color_black = R.string.editor_color_black;
    public static final int color_light_blue = R.string.editor_color_light_blue;
    public static final int color_blue = R.string.editor_color_blue;
    public static final int color_purple = R.string.editor_color_purple;
    public static final int color_orchid = R.string.editor_color_orchid;
    public static final int color_pink = R.string.editor_color_pink;
    public static final int color_red = R.string.editor_color_red;
    public static final int color_orange = R.string.editor_color_orange;
    public static final int color_gold = R.string.editor_color_gold;
    public static final int color_yellow = R.string.editor_color_yellow;
    public static final int color_lime = R.string.editor_color_lime;
    public static final int color_green = R.string.editor_color_green;
    public static final int color_turquoise = R.string.editor_color_aquamarine;
}
