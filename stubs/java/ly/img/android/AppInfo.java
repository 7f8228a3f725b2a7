// Stand-in for the editor SDK's app information: the app id and the editor library's version.
package ly.img.android;

import android.content.Context;

public final class AppInfo {
    /** Version of the editor library in this build (the project's own version). */
    private static final String SDK_VERSION = "1.0.0";

    private AppInfo() {
    }

    public static String getAppIdentifier() {
        return AppContext.get().getPackageName();
    }

    public static Context getContext() {
        return AppContext.get();
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }
}
