/*
 * Holds the camera preview layout id as a compile-time constant.
 */
package resources;

/**
 * Resource ids.
 */
public final class LayoutIds {
    public static final int cameraPreview = 2131558467;
}
