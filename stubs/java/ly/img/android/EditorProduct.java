// Stand-in for the editor SDK's product enum and its licence owner. Each product reads its licence
// from the app's assets once ("license/<product name in lower case>"), runs LicenseVerifier on it
// and answers feature questions from a licence that passed; no licence, or one that failed,
// licenses nothing.
package ly.img.android;

import android.util.Log;

import java.util.Locale;

public enum EditorProduct {
    PESDK(Product.PESDK), VESDK(Product.VESDK);

    private final Product product;
    private boolean loaded;
    // Kept for the life of the process: a License that is collected ends the process.
    private License license;
    private LicenseVerifier.VerificationResult result;

    EditorProduct(Product product) {
        this.product = product;
    }

    private synchronized License verifiedLicense() {
        if (!loaded) {
            loaded = true;
            String path = "license/" + name().toLowerCase(Locale.ENGLISH);
            try {
                license = new License(License.readAsset(path));
                result = new LicenseVerifier().verify(license);
                if (!result.isValid()) {
                    Log.e("EditorProduct", result.getErrorMessage());
                }
            } catch (Exception e) {
                Log.e("EditorProduct", "No usable licence at assets/" + path + ": " + e.getMessage());
            }
        }
        return result != null && result.isValid() ? license : null;
    }

    public boolean hasFeature(ToolType feature) {
        License verified = verifiedLicense();
        return verified != null && verified.hasProduct(product) && verified.hasFeature(feature);
    }
}
