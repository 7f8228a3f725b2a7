// Stand-in for the editor SDK's resource holder of the text-design panels' titles (res/values/editor_text.xml).
package textdesign;

import com.cydalin.android.R;

public final class TextDesignResources {
    private TextDesignResources() {
    }

    public static final int TITLE_TEXT_DESIGN_OPTIONS = R.string.editor_title_text_design_options;
    public static final int TITLE_TEXT_DESIGN = R.string.editor_title_text_design;
}
