// Stand-in for the editor SDK's resource holder of the list-item layouts: the ids of this build's
// layouts for them (res/layout/editor_item_*.xml).
package uiresources;

import com.cydalin.android.R;

public final class LayoutResources {
    private LayoutResources() {
    }

    public static final int thumbnailItem = R.layout.editor_item_thumbnail;
    public static final int imageIconItem = R.layout.editor_item_image_icon;
    public static final int spaceItem = R.layout.editor_item_space;
    public static final int checkableItem = R.layout.editor_item_checkable;
}
