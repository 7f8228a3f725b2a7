// Stand-in for com.google.firebase:firebase-crashlytics (not served here): a crash-report
// service. It keeps the custom keys and writes logs and exceptions to the Android log.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private final Map<String, Object> keys = new LinkedHashMap<>();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void setCustomKey(String key, int value) {
        keys.put(key, value);
    }

    public synchronized void setCustomKey(String key, String value) {
        keys.put(key, value);
    }

    public synchronized void log(String message) {
        Log.i(TAG, message + " " + keys);
    }

    public synchronized void recordException(Throwable throwable) {
        Log.w(TAG, "non-fatal " + keys, throwable);
    }
}
