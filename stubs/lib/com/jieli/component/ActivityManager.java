// Stand-in for the Jieli component library (not served by any registry): keeps the activity on top.
package com.jieli.component;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class ActivityManager implements Application.ActivityLifecycleCallbacks {
    private static ActivityManager sInstance;
    private final List<Activity> activities = new ArrayList<>();

    private ActivityManager() {
    }

    public static void init(Application application) {
        if (sInstance == null) {
            sInstance = new ActivityManager();
            application.registerActivityLifecycleCallbacks(sInstance);
        }
    }

    public static ActivityManager getInstance() {
        if (sInstance == null) sInstance = new ActivityManager();
        return sInstance;
    }

    /** The activity created or resumed last that is still alive; null if none. */
    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        onActivityCreated(activity, null);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
