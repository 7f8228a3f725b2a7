// Stand-in for the editor SDK's resource holder of the transform tool: its title
// (res/values/editor_strings.xml).
package transform;

public final class TransformResources {
    private TransformResources() {
    }

    public static final int TITLE_TRANSFORM = com.cydalin.android.R.string.editor_title_transform;
}
