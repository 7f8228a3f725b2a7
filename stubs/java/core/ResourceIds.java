// Stand-in for the editor SDK's resource holder of the panels' option list id (res/values/editor_ui.xml).
package core;

import com.cydalin.android.R;

public final class ResourceIds {
    private ResourceIds() {
    }

    public static final int OPTION_LIST = R.id.editor_option_list;
}
