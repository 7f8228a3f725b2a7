// Stand-in for the editor SDK's default images: the placeholder shown while an image loads.
package ly.img.android;

public final class DefaultImages {
    private DefaultImages() {
    }

    public static final int placeholder = com.cydalin.android.R.drawable.editor_icon_one;
}
