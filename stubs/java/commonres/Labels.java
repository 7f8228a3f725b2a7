// Stand-in for the editor SDK's resource holder of the text tool's option names (res/values/editor_text.xml).
package commonres;

import com.cydalin.android.R;

public final class Labels {
    private Labels() {
    }

    public static final int textAlignment = R.string.editor_text_alignment;
}
