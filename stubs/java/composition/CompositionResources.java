// Stand-in for the editor SDK's resource holder of the composition tools: their title
// (res/values/editor_video_library.xml).
package composition;

public final class CompositionResources {
    private CompositionResources() {
    }

    public static final int TITLE_COMPOSITION = com.cydalin.android.R.string.editor_title_composition;
}
