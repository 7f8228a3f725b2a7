// Stand-in for the editor SDK's resource holder of the text tool's option icons (placeholder shapes
// in res/drawable).
package res;

import com.cydalin.android.R;

public final class Icons {
    private Icons() {
    }

    public static final int textAlignment = R.drawable.editor_icon_text_alignment;
    public static final int font = R.drawable.editor_icon_font;
    public static final int colors = R.drawable.editor_icon_colors;
}
