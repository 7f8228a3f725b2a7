package ternary;

/**
 * Tristate Enum
 */
public enum Tristate {
    /**
     * Unknown state
     */
    UNKNOWN,
    /**
     * Yes
     */
    YES,
    /**
     * No
     */
    NO
}
