package resources;

/**
 * Resource ids.
 */
public final class DrawableIds {
    /**
     * Compile-time constants, so classes using them inline the values and must be recompiled when
     * these change.
     */
    public static final int ICON_ONE = 2131230975;
    public static final int ICON_TWO = 2131231029;
    public static final int ICON_THREE = 2131231031;
    public static final int ICON_FOUR = 2131231183;
    // The camera screen's icons among them.
    public static final int flashIcon = ICON_TWO;
    public static final int switchCameraIcon = ICON_FOUR;
}
