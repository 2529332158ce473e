package com.szos.watch.host;

import android.content.ContentResolver;
import android.provider.Settings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;

/**
 * The host's device settings: Robolectric's secure settings, with the ANDROID_ID that every device has
 * (Robolectric leaves it unset). Installed for all tests by robolectric.properties.
 */
@Implements(Settings.Secure.class)
public class DeviceSettings extends ShadowSettings.ShadowSecure {
    public static final String ANDROID_ID = "5f3c0a9e12b47d86";

    @Implementation
    protected static String getStringForUser(ContentResolver resolver, String name, int user) {
        String value = ShadowSettings.ShadowSecure.getStringForUser(resolver, name, user);
        return value == null && Settings.Secure.ANDROID_ID.equals(name) ? ANDROID_ID : value;
    }

    @Implementation
    protected static String getString(ContentResolver resolver, String name) {
        return getStringForUser(resolver, name, 0);
    }
}
