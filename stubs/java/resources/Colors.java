// Stand-in for the editor SDK's resource holder of the sticker colour names (res/values/editor_stickers.xml).
package resources;

import com.cydalin.android.R;

public final class Colors {
    private Colors() {
    }

    public static final int customColorName = R.string.editor_color_custom;
    public static final int transparentColorName = R.string.editor_color_transparent;
    public static final int whiteColorName = R.string.editor_color_white;
    public static final int grayColorName = R.string.editor_color_gray;
    public static final int blackColorName = R.string.editor_color_black;
    public static final int lightBlueColorName = R.string.editor_color_light_blue;
    public static final int blueColorName = R.string.editor_color_blue;
    public static final int purpleColorName = R.string.editor_color_purple;
    public static final int orchidColorName = R.string.editor_color_orchid;
    public static final int pinkColorName = R.string.editor_color_pink;
    public static final int redColorName = R.string.editor_color_red;
    public static final int orangeColorName = R.string.editor_color_orange;
    public static final int goldColorName = R.string.editor_color_gold;
    public static final int yellowColorName = R.string.editor_color_yellow;
    public static final int limeColorName = R.string.editor_color_lime;
    public static final int greenColorName = R.string.editor_color_green;
    public static final int aquamarineColorName = R.string.editor_color_aquamarine;
}
