// Stand-in for the editor SDK's resource holder of the animated stickers: the ids of this build's
// drawables for them (res/values/editor_assets.xml; placeholders until the art is added).
package stickerresources;

public final class AnimatedStickerResources {
    private AnimatedStickerResources() {
    }

    public static final int CAMERA = com.cydalin.android.R.drawable.editor_sticker_animated_camera;
    public static final int CLOUDS = com.cydalin.android.R.drawable.editor_sticker_animated_clouds;
    public static final int COFFEE = com.cydalin.android.R.drawable.editor_sticker_animated_coffee;
    public static final int FIRE = com.cydalin.android.R.drawable.editor_sticker_animated_fire;
    public static final int FLOWER = com.cydalin.android.R.drawable.editor_sticker_animated_flower;
    public static final int GIFT = com.cydalin.android.R.drawable.editor_sticker_animated_gift;
    public static final int HEART = com.cydalin.android.R.drawable.editor_sticker_animated_heart;
    public static final int MOVIE_CLAP = com.cydalin.android.R.drawable.editor_sticker_animated_movie_clap;
    public static final int RAINBOW = com.cydalin.android.R.drawable.editor_sticker_animated_rainbow;
    public static final int STARS = com.cydalin.android.R.drawable.editor_sticker_animated_stars;
    public static final int SUN = com.cydalin.android.R.drawable.editor_sticker_animated_sun;
    public static final int THUMBS_UP = com.cydalin.android.R.drawable.editor_sticker_animated_thumbs_up;
}
