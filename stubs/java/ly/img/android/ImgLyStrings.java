// Stand-in for the editor SDK's resource holder of its messages (res/values/editor_camera.xml).
package ly.img.android;

import com.cydalin.android.R;

public final class ImgLyStrings {
    private ImgLyStrings() {
    }

    public static final int unsupportedImageFormat = R.string.editor_unsupported_image_format;

    public static final int PICKER_UNAVAILABLE = R.string.editor_sticker_picker_unavailable;

    public static final int UNSUPPORTED_MEDIA = R.string.editor_sticker_unsupported_media;

    public static final int noVideoApp = R.string.editor_no_video_app;
    public static final int noVideoPickerMessage = R.string.editor_no_video_app;
    public static final int unsupportedVideo = R.string.editor_not_a_video;
    public static final int notVideoMessage = R.string.editor_not_a_video;
}
