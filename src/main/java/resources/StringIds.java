/*
 * Holds compile-time int ids for three camera flash button strings and for a gallery-not-found
 * string.
 */
package resources;

/**
 * Resource ids.
 */
public final class StringIds {
    public static final int cameraButtonFlashAuto = 2131951940;
    public static final int cameraButtonFlashOff = 2131951941;
    public static final int cameraButtonFlashOn = 2131951942;
    public static final int galleryNotFound = 2131952093;
}
