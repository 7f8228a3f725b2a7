// Stand-in for the editor SDK's checked licence exception.
package ly.img.android;

public class LicenseException extends Exception {
    public LicenseException(String message) {
        super(message);
    }

    public LicenseException(String message, Throwable cause) {
        super(message, cause);
    }
}
