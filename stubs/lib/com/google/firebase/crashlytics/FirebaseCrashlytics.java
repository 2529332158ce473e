// Stand-in for Firebase Crashlytics (a service, not served here): reports go to the log only, and
// only while collection is enabled.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private volatile boolean collectionEnabled;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void log(String message) {
        if (collectionEnabled) Log.i("FirebaseCrashlytics", message);
    }

    public void recordException(Throwable throwable) {
        if (collectionEnabled) Log.w("FirebaseCrashlytics", "non-fatal", throwable);
    }
}
