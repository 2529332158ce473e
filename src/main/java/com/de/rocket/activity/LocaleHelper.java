package com.de.rocket.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Keeps a context's resources on the locale in force ({@link Locale#getDefault()}).
 */
public class LocaleHelper {

    /** A context whose resources use the current locale, for attachBaseContext. */
    public static Context wrap(Context base) {
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(Locale.getDefault());
        return base.createConfigurationContext(config);
    }

    /** Sets the current locale on the context's own resources, after they were created or reset. */
    @SuppressWarnings("deprecation")
    public static void apply(Context context) {
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(Locale.getDefault());
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
