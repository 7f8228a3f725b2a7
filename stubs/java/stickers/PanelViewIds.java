// Stand-in for the editor SDK's resource holder of the sticker panel's view ids (res/values/editor_stickers.xml).
package stickers;

import com.cydalin.android.R;

public final class PanelViewIds {
    private PanelViewIds() {
    }

    public static final int CUSTOM_STICKER_LIST = R.id.editor_custom_sticker_list;
    public static final int EXPAND_VIEW = R.id.editor_sticker_expand_view;
    public static final int FRAGMENT_CONTAINER = R.id.editor_sticker_fragment_container;
}
