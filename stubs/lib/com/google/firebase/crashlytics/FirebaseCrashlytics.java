// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which the registry does not serve:
// the collection consent is kept where the SDK keeps it (the default FirebaseApp's preferences); logs and
// non-fatal exceptions are written to the device log instead of being sent.
package com.google.firebase.crashlytics;

import android.content.Context;
import android.util.Log;

import com.google.firebase.FirebaseApp;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final String PREFS = "com.google.firebase.crashlytics";
    private static final String KEY_ENABLED = "firebase_crashlytics_collection_enabled";

    private final Context context;

    private FirebaseCrashlytics(Context context) {
        this.context = context;
    }

    /** The instance of the default FirebaseApp; throws IllegalStateException when there is none, as the SDK does. */
    public static FirebaseCrashlytics getInstance() {
        return new FirebaseCrashlytics(FirebaseApp.getInstance().getApplicationContext());
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    private boolean collecting() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ENABLED, false);
    }

    public void log(String message) {
        if (collecting()) Log.i(TAG, message);
    }

    public void recordException(Throwable throwable) {
        if (collecting()) Log.w(TAG, "non-fatal", throwable);
    }
}
