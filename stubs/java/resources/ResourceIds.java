// Stand-in for the editor SDK's resource holder of the panels' shared view ids (res/values/editor_ui.xml).
package resources;

import com.cydalin.android.R;

public final class ResourceIds {
    private ResourceIds() {
    }

    public static final int optionList = R.id.editor_option_list;
    public static final int editorRoot = R.id.editor_root;
    public static final int quickOptionList = R.id.editor_quick_option_list;
}
