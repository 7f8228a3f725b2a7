package ly.img.android;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * The `LicenseVerifier` class can verify a parsed license against a public key and device information.
 */
public final class LicenseVerifier {

    /**
     * The Verification Result class is a helper class for license verification.
     */
    public class VerificationResult {
        Boolean valid;
        String errorMessage;

        VerificationResult(Boolean valid, String errorMessage, String api_token) {
            this.valid = valid;
            this.errorMessage = errorMessage;
        }

        public String getErrorMessage() {
            return this.errorMessage;
        }

        public boolean isValid() {
            return this.valid;
        }
    }

    private PublicKey loadPublicKey() {
        try {

            String key = "MIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEApyrjkkhdA7Si3lEBqQLD\n"
                    + "8akWnd7jMCy7PQ5oKky4VDjHMFDR9cISLloI+X1bh/MJp71mdMWpYUfGl3A/Y3Og\n"
                    + "03iKJMlrtcchDaSBI7oB7Dmr9sFfRdCKL4CbVPFQuGy4qj37dpESg61TCr7Poj50\n"
                    + "Ff7b2idrnqB6uq5K4OrPYJyxa2QgI6VmSBJmp34xOC6YvTNK4iu2OsWsMtW2GkaR\n"
                    + "0qD9Ge74ya4O354peaZGdaVvh01wJ7lT0eL0a6I8G5JzsfGRIZuavmzWb+fArGTW\n"
                    + "0rONuD8jnXRwfsgmWAKIQgQgAeiIF9Y09H/zSSf5eb/NMKctOXcQ6qTUTBqW111x\n"
                    + "Brhl5Ztmxs0SMNgMqxVP+9+tzsdomx4HucvF6GEwhtbmAB8hboWs/OjmmpvHnTUs\n"
                    + "LkMcu37eCXidh0A+zEVIotmuO/LQS2rUz/1FbvWj5BFdn2Bp2QU2gCmoV+rak/sx\n"
                    + "DFmc1jZTLsyD1foBAZ6uI7KIvaZ1NRx2cYYzzpUxH1fvk2bb4mnrZWcU0fALRJYP\n"
                    + "1OLkVMMmsb0SOkNHUkwUzWMzhGpnkX8E4qvSMnqQCuluqQ3e5+f+xp4gf58EhvV0\n"
                    + "2nqyQ+aSzxZsWDGlkUZG9GxRBAYPDkqQ7JGU/vWdjXu+FzsK3GbgjZTgKWSKvU3g\n"
                    + "OIpYWB/GJLdzcHYyuOGxGF8CAwEAAQ==";

            byte[] decodedKey = Base64.decode(key, Base64.DEFAULT);
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(decodedKey);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(x509KeySpec);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Checks if the platform and bundle identifier are matching with the current platform and bundle identifier.
     *
     * @param license The license that should be verified.
     * @throws LicenseException Will be thrown if the platform or bundle identifier are not matching.
     */
    private void checkPlatformAndBundle(final License license) throws LicenseException {
        // verify platform
        if (!license.getPlatform().equalsIgnoreCase("android")) {
            throw new LicenseException("The license that you specified is for another platform. Please download "
                    + "your license for the Android platform from your customer dashboard at https://www.vendor.example/login.");
        }

        // verify the bundle identifier
        if (!license.matchesBundleIdentifier(AppInfo.getAppIdentifier())) {
            throw new LicenseException("The bundle identifiers that you specified in your license file do not match "
                    + "the app's bundle identifier. Please update and redownload your license from your customer "
                    + "dashboard at https://www.vendor.example/login.");
        }
    }

    /**
     * Verifies a license payload signature against the public key.
     *
     * @param license The license that should be verified.
     * @throws SignatureException Will be thrown if the signature of the payload is not valid.
     * @throws LicenseException   Will be thrown if the SDK is too old for the license or the signature is not valid.
     */
    private void verifySignature(final License license) throws SignatureException, LicenseException {
        try {
            if(license.minimumSdkVersion != null && License.SemVersion.parse(AppInfo.getSdkVersion())
                    .compareTo(License.SemVersion.parse(license.minimumSdkVersion)) < 0) {
                throw new LicenseException("This license is designed for a newer version of the SDK");
            }
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }

        if (!license.isUnrestricted()) {
            PublicKey publicKey = this.loadPublicKey();
            final String signature = license.getSignature();
            byte[] signatureBytes = Base64.decode(signature, Base64.DEFAULT);
            byte[] payloadBytes = license.getPayload().getBytes();

            boolean verified = false;
            try {
                Signature verificationSignature = Signature.getInstance("SHA256withRSA");
                verificationSignature.initVerify(publicKey);
                verificationSignature.update(payloadBytes);
                verified = verificationSignature.verify(signatureBytes);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            }
            if (!verified) {
                throw new LicenseException("The signature of your license is not valid. Please try to redownload your license from your customer dashboard at https://www.vendor.example/login.");
            }
        }
    }

    /**
     * Verifies a license.
     *
     * @param license The license that should be verified.
     * @return The verification result, holding an error message if the license is invalid
     */
    public VerificationResult verify(final License license) {
        try {
            verifySignature(license); // Succeed or Exception is thrown
            checkPlatformAndBundle(license); // Succeed or Exception is thrown

            return new VerificationResult(true, null, license.getApiToken());
        } catch (LicenseException ex) {
            return new VerificationResult(false, ex.getMessage(), null);
        } catch (SignatureException ex) {
            return new VerificationResult(false, "Signature of given license was invalid.", null);
        }
    }
}
