// Stand-in for the editor SDK's resource holder of the panels' shared view ids (res/values/editor_ui.xml).
package common;

import com.cydalin.android.R;

public final class ResourceIds {
    private ResourceIds() {
    }

    public static final int optionList = R.id.editor_option_list;
}
