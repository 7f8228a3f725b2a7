// Stand-in for the editor SDK's resource holder of the sticker panel's option names (res/values/editor_stickers.xml).
package uiresources;

import com.cydalin.android.R;

public final class Ids {
    private Ids() {
    }

    public static final int addOptionName = R.string.editor_sticker_add;
    public static final int deleteOptionName = R.string.editor_sticker_delete;
    public static final int flipOptionName = R.string.editor_sticker_flip;
    public static final int toFrontOptionName = R.string.editor_sticker_to_front;
    public static final int personalCategoryName = R.string.editor_sticker_personal;
    public static final int pesdk_stickerOptionTool_menuItem_textDrawInStickerIcon_text = R.string.editor_sticker_text_in_sticker;
}
