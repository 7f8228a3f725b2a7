// Stand-in for the editor SDK's resource holder of the text colours' names (res/values/editor_stickers.xml,
// editor_text.xml); a colour entry's id is its name.
package res;

import com.cydalin.android.R;

public final class ColorIds {
    private ColorIds() {
    }

    public static final int noColor = R.string.editor_color_none;
    public static final int transparent = R.string.editor_color_transparent;
    public static final int white = R.string.editor_color_white;
    public static final int gray = R.string.editor_color_gray;
    public static final int black = R.string.editor_color_black;
    public static final int lightBlue = R.string.editor_color_light_blue;
    public static final int blue = R.string.editor_color_blue;
    public static final int purple = R.string.editor_color_purple;
    public static final int magenta = R.string.editor_color_orchid;
    public static final int pink = R.string.editor_color_pink;
    public static final int red = R.string.editor_color_red;
    public static final int orange = R.string.editor_color_orange;
    public static final int gold = R.string.editor_color_gold;
    public static final int yellow = R.string.editor_color_yellow;
    public static final int lime = R.string.editor_color_lime;
    public static final int green = R.string.editor_color_green;
    public static final int aqua = R.string.editor_color_aquamarine;
}
