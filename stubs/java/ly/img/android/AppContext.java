// Stand-in for the editor SDK's holder of the application context.
package ly.img.android;

import android.content.Context;
import android.content.res.Resources;

public final class AppContext {
    private AppContext() {
    }

    /** The running application, as the process knows it. */
    public static Context get() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application context", e);
        }
    }

    public static Context getAppContext() {
        return get();
    }

    public static Context getContext() {
        return get();
    }

    public static Resources getAppResources() {
        return get().getResources();
    }
}
