/*
 * Sets up the application process: it keeps itself in a static field, wraps its base context
 * through LocaleHelper, and reapplies the locale on creation and on each configuration change. It
 * then runs AppInitializer and registers ActivityHelper to receive activity lifecycle callbacks.
 */
package com.de.rocket.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDexApplication;

import com.de.rocket.activity.ActivityHelper;
import com.de.rocket.activity.AppInitializer;
import com.de.rocket.activity.LocaleHelper;

/**
 * 基础Application
 */
public class RoApplication extends MultiDexApplication {

    /**
     * Assigned only in onCreate, so it is still null while attachBaseContext runs.
     */
    public static Application APPLICATION;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrap(base));
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LocaleHelper.apply(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        APPLICATION = this;

        LocaleHelper.apply(this);

        AppInitializer.getInstance().init(this);

        registerActivityLifecycleCallbacks(new ActivityHelper());
    }
}
