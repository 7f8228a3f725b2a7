package resources;

/**
 * Resource ids.
 */
public final class StringIds {
    /**
     * Compile-time constants, so classes using them inline the values and must be recompiled when
     * these change.
     */
    public static final int STRING_ONE = 2131951940;
    public static final int STRING_TWO = 2131951941;
    public static final int STRING_THREE = 2131951942;
    public static final int STRING_FOUR = 2131952093;
}
