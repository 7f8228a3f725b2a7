// Stand-in for the editor SDK's resource holder of the trim tool: its title
// (res/values/editor_strings.xml).
package trim;

public final class TrimResources {
    private TrimResources() {
    }

    public static final int TITLE_TRIM = com.cydalin.android.R.string.editor_title_trim;
}
