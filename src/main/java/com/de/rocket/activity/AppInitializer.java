package com.de.rocket.activity;

import android.app.Application;

/**
 * Holds the application that the framework was started with; the first init wins.
 */
public class AppInitializer {

    private static final AppInitializer INSTANCE = new AppInitializer();

    private Application application;

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application app) {
        if (application != null) return;
        application = app;
    }
}
