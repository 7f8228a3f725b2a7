// Stand-in for the editor SDK's exception for a licence without a feature list.
package ly.img.android;

public class OutdatedLicenseException extends RuntimeException {
    public OutdatedLicenseException(String message) {
        super(message);
    }
}
