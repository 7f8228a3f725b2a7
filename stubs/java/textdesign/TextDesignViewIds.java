// Stand-in for the editor SDK's resource holder of the text-design option panel's view ids.
package textdesign;

import com.cydalin.android.R;

public final class TextDesignViewIds {
    private TextDesignViewIds() {
    }

    public static final int COLOR_LIST = R.id.editor_quick_option_list;
}
