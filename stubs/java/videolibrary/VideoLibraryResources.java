// Stand-in for the editor SDK's resource holder of the video library tool: its title
// (res/values/editor_video_library.xml).
package videolibrary;

public final class VideoLibraryResources {
    private VideoLibraryResources() {
    }

    public static final int TITLE_VIDEO_LIBRARY = com.cydalin.android.R.string.editor_title_video_library;
}
