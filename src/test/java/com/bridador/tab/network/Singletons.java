package com.bridador.tab.network;

import java.lang.reflect.Field;

/** Test helper: the app's singletons keep the first context they get; each Robolectric test has a new one. */
public final class Singletons {
    private Singletons() {
    }

    public static void reset() throws Exception {
        clear(NetWorkProxy.class, "instance");
        clear(com.bridador.tab.account.AccountManager.class, "instance");
        // The bus's main-thread poster stays "busy" when a test ends before an event reaches the screen.
        clear(org.greenrobot.eventbus.EventBus.class, "defaultInstance");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
