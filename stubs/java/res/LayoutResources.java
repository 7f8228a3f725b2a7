// Stand-in for the editor SDK's resource holder of the overlay and list layouts
// (res/layout/editor_overlay_*.xml, editor_item_named_list.xml).
package res;

import com.cydalin.android.R;

public final class LayoutResources {
    private LayoutResources() {
    }

    public static final int confirmOverlay = R.layout.editor_overlay_confirm;
    public static final int titleOverlay = R.layout.editor_overlay_title;
    public static final int namedListItem = R.layout.editor_item_named_list;
}
