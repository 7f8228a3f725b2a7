package ly.img.android;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.Date;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The `License` java class represents a parsed `.license` file.
 */
public final class License {

    private static final ToolType[] pesdkFeatures = new ToolType[]{
            ToolType.TEXT, ToolType.BRUSH, ToolType.FOCUS, ToolType.FRAME, ToolType.MAGIC, ToolType.CAMERA, ToolType.FILTER,
            ToolType.STICKER, ToolType.OVERLAY, ToolType.TRANSFORM, ToolType.ADJUSTMENTS, ToolType.TEXT_DESIGN, ToolType.ALLOW_CUSTOM_ASSET
    };
    private static final ToolType[] vesdkFeatures = new ToolType[]{
            ToolType.TRIM, ToolType.TEXT, ToolType.BRUSH, ToolType.FOCUS, ToolType.FRAME, ToolType.MAGIC, ToolType.CAMERA,
            ToolType.FILTER, ToolType.STICKER, ToolType.OVERLAY, ToolType.TRANSFORM, ToolType.ADJUSTMENTS, ToolType.TEXT_DESIGN,
            ToolType.AUDIO, ToolType.VIDEO_LIBRARY, ToolType.COMPOSITION, ToolType.ALLOW_CUSTOM_ASSET
    };
    final String minimumSdkVersion;
    private final boolean enterpriseLicense;
    private final String[] appIdentifiers;
    private final String[] domains;
    private final String owner;
    private final String version;
    private final String signature;
    private final String platform;
    private final String apiToken;
    private final boolean expiresSoon;
    private final boolean expired;
    private final boolean unrestricted;
    private final String payload;
    private final ToolType[] features;
    private Product[] products;

    /**
     * Initializes a new instance of the `License` class having the license file contents located
     * at a specific android resource.
     *
     * @param resourceId The resource Id where the license file is located.
     * @throws LicenseException Will be thrown if the license file could not be parsed.
     */
    License(int resourceId) throws LicenseException {
        this(readResourceString(resourceId), true);
    }

    /**
     * Initializes a new instance of the `License` class having the license file contents passed as
     * a base64 String.
     *
     * @param JSONStringString The json license file
     * @throws LicenseException Will be thrown if the license file could not be parsed.
     */
    License(String JSONStringString) throws LicenseException {
        this(JSONStringString, false);
    }

    /**
     * Initializes a new instance of the `License` class having the license file contents passed as
     * a base64 String.
     *
     * @param licenseString License file as json or base64
     * @param fromResource The whether or not the licence is from Resource
     * @throws LicenseException Will be thrown if the license file could not be parsed.
     */
    private License(String licenseString, boolean fromResource) throws LicenseException {

        licenseString = licenseString.trim(); // Remove spaces at Start and End of String

        if (licenseString.startsWith("{")) {
            // is a JSON licence file
            if(licenseString.indexOf("\n") >= 0){
                licenseString = licenseString.replace("\n", "").replace("\r", "").replace(" ", "");
            }
        } else{
            // is a base64 encoded license
            licenseString = new String(android.util.Base64.decode(licenseString, android.util.Base64.DEFAULT)).trim();
        }

        try {
            this.payload = stripSignature(licenseString);
            final JSONObject data = new JSONObject(licenseString);
            this.signature = stripNewlines(data.getString("signature"));
            final JSONArray domains = data.getJSONArray("domains");
            this.domains = new String[domains.length()];
            for (int i = 0; i < this.domains.length; ++i) {
                this.domains[i] = domains.getString(i);
            }
            this.owner = data.getString("owner");
            this.version = data.has("version") ? data.getString("version") : "2.0";
            this.platform = data.getString("platform");
            this.apiToken = data.getString("api_token");
            this.enterpriseLicense = data.getBoolean("enterprise_license");
            this.minimumSdkVersion = data.has("minimum_sdk_version") ? data.getString("minimum_sdk_version") : null;

            final JSONArray appIdentifiers = data.getJSONArray("app_identifiers");
            this.appIdentifiers = new String[appIdentifiers.length()];
            for (int i = 0; i < appIdentifiers.length(); ++i) {
                this.appIdentifiers[i] = appIdentifiers.getString(i);
            }
            long expirationDate = Long.MAX_VALUE;
            if (data.has("expires_at") && !data.isNull("expires_at")) {
                expirationDate = data.getLong("expires_at");
            }

            final long now = new Date().getTime() / 1000;
            if(expirationDate < (now)){
                this.expired = true;
                this.expiresSoon = false;
                this.unrestricted = false;
            } else if(expirationDate - 48 * 60 * 60 < now){
                this.expired = false;
                this.expiresSoon = true;
                this.unrestricted = false;
                final long finalExpirationDate = expirationDate;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AppContext.get(),"Your PESDK license expire soon at: " + new java.util.Date(finalExpirationDate * 1000).toString() , Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                this.expired = false;
                this.expiresSoon = false;
                this.unrestricted = false;
            }

            // Licenses older than version 2.4 implicitly include these features
            ToolType[] deactivating_features;
            try {
                //noinspection ConstantConditions
                if (SemVersion.parse(version).compareTo(new SemVersion(2, 4, 0)) < 0) {
                    if (this.enterpriseLicense) {
                        deactivating_features = new ToolType[]{
                                ToolType.NO_EXPORT_TRACKING, ToolType.ALLOW_CUSTOM_ASSET, ToolType.WHITE_LABEL
                        };
                    } else {
                        deactivating_features = new ToolType[]{
                                ToolType.ALLOW_CUSTOM_ASSET, ToolType.WHITE_LABEL
                        };
                    }
                } else {
                    deactivating_features = new ToolType[0];
                }
            } catch (ParseException e) {
                deactivating_features = new ToolType[0];
            }

            if (data.has("features")) {
                final JSONArray features = data.getJSONArray("features");
                final int length = features.length();
                this.features = new ToolType[length + deactivating_features.length];

                for (int i = 0; i < length; ++i) {
                    this.features[i] = ToolType.parse(features.getString(i));
                }
                System.arraycopy(deactivating_features, 0, this.features, length, deactivating_features.length);

            } else {
                this.features = new ToolType[0];
            }

            try{
                if (data.has("products")) {
                    final JSONArray products = data.getJSONArray("products");
                    this.products = new Product[products.length()];

                    for (int i = 0; i < products.length(); ++i) {
                        this.products[i] = Product.fromIdentifier(products.getString(i));
                    }
                } else {
                    this.products = new Product[] {Product.PESDK};
                }
            } catch (Exception ex){
                this.products = new Product[] {Product.PESDK};
            }
        } catch (JSONException ex) {
            throw new LicenseException("The license file could not be parsed.", ex);
        }
    }

    License(Product productType){
        this.payload = null;
        this.signature = null;
        this.domains = new String[]{"https://api.vendor.example"};
        this.owner = "DEMO";
        this.version = "2.4";
        this.platform = "android";
        this.apiToken = AppInfo.getAppIdentifier();
        this.enterpriseLicense = false;
        this.expiresSoon = false;
        this.expired = false;
        this.unrestricted = true;
        this.minimumSdkVersion = null;
        this.features = productType == Product.PESDK ? pesdkFeatures : vesdkFeatures;
        this.appIdentifiers = null;
        this.products = new Product[]{productType};
    }

    /**
     * Reads a string from the android resources.
     *
     * @param resourceId the resource id that is representated by R
     * @return The content of the resource as string.
     */
    static String readResourceString(int resourceId) {
        return AppContext.get().getString(resourceId);
    }

    /**
     * Reads the content of a fileName from android assets into the String.
     *
     * @return The content of the fileName as string.
     */
    static String readAsset(String assetPathName) throws IOException {
        final InputStream inputStream = AppInfo.getContext().getAssets().open(assetPathName);
        int size = inputStream.available();
        byte[] buffer = new byte[size];
        inputStream.read(buffer);
        inputStream.close();

        return new String(buffer, "UTF-8");
    }

    /**
     * Strips the signature field from the license string so that we get the payload that needs
     * to be verified.
     *
     * @param licenseString The license JSON string
     * @return The payload.
     */
    private String stripSignature(final String licenseString) {
        // get the signature field
        final String findString = "\"signature\"";
        // and its index within the string
        int index = licenseString.indexOf(findString);

        if (index >= 0) {
            // remove everything from the separator before the signature up to the closing brace
            index = index - 1;
            int start = index;
            int end = licenseString.length() - 1;
            final StringBuilder json = new StringBuilder(licenseString);
            json.delete(start, end);
            return json.toString();
        }

        // return if no signature is found
        return "";
    }

    /**
     * Strips all new lines from the signature.
     *
     * @param signature The signature
     * @return The sanitized signature.
     */
    private String stripNewlines(final String signature) {
        return signature.replace("\n", "").replace("\r", "");
    }

    /**
     * Returns true if the appIdentifier is contained in the list of appIdentifiers.
     *
     * @param identifier String
     * @return boolean
     */
    final boolean matchesBundleIdentifier(String identifier) {

        if (this.unrestricted) {
            return true;
        }

        for (int i = 0; i < appIdentifiers.length; i++) {
            if (this.appIdentifiers[i].equalsIgnoreCase(identifier)
                    || (this.appIdentifiers[i] + ".test").equalsIgnoreCase(identifier)) {
                return true;
            }
        }
        return false;
    }

    final String[] getDomains() {
        return this.domains;
    }

    final String getPayload() {
        return this.payload;
    }

    final String getPlatform() {
        return this.platform;
    }

    final String getApiToken() {
        return this.apiToken;
    }

    final boolean isUnrestricted() {
        return this.unrestricted;
    }

    final String getSignature() {
        return this.signature;
    }

    final boolean hasFeature(ToolType feature) {

        if (this.expired) {
            // trial license has expired
            for (int i = 0; i < 10; i++) {
                Log.e("VENDOR", "Your trial license has expired. Please contact our sales staff at sales@vendor.example.");
            }
        }

        if (this.features.length == 0) {
            // OLD LICENCE
            throw new OutdatedLicenseException("Please update your Licence version");
        }

        for (int i = 0; i < this.features.length; ++i) {
            if (this.features[i] == feature) {
                return true;
            }
        }
        return false;
    }

    final boolean hasProduct(Product product){
        for(Product prod : this.products){
            if(product == prod){
                return true;
            }
        }
        return false;
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();

        System.exit(0);
    }

    static class SemVersion implements Comparable<SemVersion> {
        private static Pattern versionPattern = Pattern.compile("([0-9]+)[.]?([0-9]*)[.]?([0-9]*)");
        int major;
        int minor;
        int patch;

        SemVersion(int major, int minor, int patch) {
            this.major = major;
            this.minor = minor;
            this.patch = patch;
        }

        static SemVersion parse(String version) throws java.text.ParseException {
            Matcher versionMatcher = versionPattern.matcher(version);
            try {
                if (versionMatcher.find()) {

                    MatchResult matchResult = versionMatcher.toMatchResult();
                    int a = Integer.parseInt("0" + (matchResult.groupCount() >= 1 ? matchResult.group(1) : "1"));
                    int b = Integer.parseInt("0" + (matchResult.groupCount() >= 2 ? matchResult.group(2) : "0"));
                    int c = Integer.parseInt("0" + (matchResult.groupCount() >= 3 ? matchResult.group(3) : "0"));
                    return new SemVersion(a, b, c);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            throw new java.text.ParseException("Version string \"" + version + "\" is not in SemVersion Format", 0);

        }

        @Override
        public int compareTo(SemVersion compareVersion2) {
            if (this.major < compareVersion2.major) {
                return -1;
            } else if (this.major > compareVersion2.major) {
                return 1;
            }

            if (this.minor < compareVersion2.minor) {
                return -1;
            } else if (this.minor > compareVersion2.minor) {
                return 1;
            }

            if (this.patch < compareVersion2.patch) {
                return -1;
            } else if (this.patch > compareVersion2.patch) {
                return 1;
            }

            return 0;
        }
    }
}
