// Stand-in for the editor SDK's resource holder of the frame images: the ids of this build's
// drawables for them (res/values/editor_assets.xml; placeholders until the art is added).
package frameresources;

public final class FrameResources {
    private FrameResources() {
    }

    public static final int DIA_TOP = com.cydalin.android.R.drawable.editor_frame_dia_top;
    public static final int DIA_TOP_LEFT = com.cydalin.android.R.drawable.editor_frame_dia_top_left;
    public static final int DIA_LEFT = com.cydalin.android.R.drawable.editor_frame_dia_left;
    public static final int DIA_BOTTOM_LEFT = com.cydalin.android.R.drawable.editor_frame_dia_bottom_left;
    public static final int DIA_TOP_RIGHT = com.cydalin.android.R.drawable.editor_frame_dia_top_right;
    public static final int DIA_RIGHT = com.cydalin.android.R.drawable.editor_frame_dia_right;
    public static final int DIA_BOTTOM_RIGHT = com.cydalin.android.R.drawable.editor_frame_dia_bottom_right;
    public static final int DIA_BOTTOM = com.cydalin.android.R.drawable.editor_frame_dia_bottom;
    public static final int ART_DECOR_TOP = com.cydalin.android.R.drawable.editor_frame_art_decor_top;
    public static final int ART_DECOR_TOP_LEFT = com.cydalin.android.R.drawable.editor_frame_art_decor_top_left;
    public static final int ART_DECOR_LEFT = com.cydalin.android.R.drawable.editor_frame_art_decor_left;
    public static final int ART_DECOR_BOTTOM_LEFT = com.cydalin.android.R.drawable.editor_frame_art_decor_bottom_left;
    public static final int ART_DECOR_TOP_RIGHT = com.cydalin.android.R.drawable.editor_frame_art_decor_top_right;
    public static final int ART_DECOR_RIGHT = com.cydalin.android.R.drawable.editor_frame_art_decor_right;
    public static final int ART_DECOR_BOTTOM_RIGHT = com.cydalin.android.R.drawable.editor_frame_art_decor_bottom_right;
    public static final int ART_DECOR_BOTTOM = com.cydalin.android.R.drawable.editor_frame_art_decor_bottom;
    public static final int BLACK_PASSEPARTOUT_TOP = com.cydalin.android.R.drawable.editor_frame_black_passepartout_top;
    public static final int BLACK_PASSEPARTOUT_TOP_LEFT = com.cydalin.android.R.drawable.editor_frame_black_passepartout_top_left;
    public static final int BLACK_PASSEPARTOUT_LEFT = com.cydalin.android.R.drawable.editor_frame_black_passepartout_left;
    public static final int BLACK_PASSEPARTOUT_BOTTOM_LEFT = com.cydalin.android.R.drawable.editor_frame_black_passepartout_bottom_left;
    public static final int BLACK_PASSEPARTOUT_TOP_RIGHT = com.cydalin.android.R.drawable.editor_frame_black_passepartout_top_right;
    public static final int BLACK_PASSEPARTOUT_RIGHT = com.cydalin.android.R.drawable.editor_frame_black_passepartout_right;
    public static final int BLACK_PASSEPARTOUT_BOTTOM_RIGHT = com.cydalin.android.R.drawable.editor_frame_black_passepartout_bottom_right;
    public static final int BLACK_PASSEPARTOUT_BOTTOM = com.cydalin.android.R.drawable.editor_frame_black_passepartout_bottom;
    public static final int WOOD_PASSEPARTOUT_TOP = com.cydalin.android.R.drawable.editor_frame_wood_passepartout_top;
    public static final int WOOD_PASSEPARTOUT_TOP_LEFT = com.cydalin.android.R.drawable.editor_frame_wood_passepartout_top_left;
    public static final int WOOD_PASSEPARTOUT_LEFT = com.cydalin.android.R.drawable.editor_frame_wood_passepartout_left;
    public static final int WOOD_PASSEPARTOUT_BOTTOM_LEFT = com.cydalin.android.R.drawable.editor_frame_wood_passepartout_bottom_left;
    public static final int WOOD_PASSEPARTOUT_TOP_RIGHT = com.cydalin.android.R.drawable.editor_frame_wood_passepartout_top_right;
    public static final int WOOD_PASSEPARTOUT_RIGHT = com.cydalin.android.R.drawable.editor_frame_wood_passepartout_right;
    public static final int WOOD_PASSEPARTOUT_BOTTOM_RIGHT = com.cydalin.android.R.drawable.editor_frame_wood_passepartout_bottom_right;
    public static final int WOOD_PASSEPARTOUT_BOTTOM = com.cydalin.android.R.drawable.editor_frame_wood_passepartout_bottom;
}
