package com.bridador.tab.application;

import com.activeandroid.Cache;
import com.bridador.tab.bean.HeartRateHistoryBean;
import com.bridador.tab.model.DataBaseModel;
import com.bridador.tab.network.Singletons;
import com.bridador.tab.utils.SharedPrefsUtil;
import com.szos.watch.host.server.AppServer;
import com.szos.watch.host.server.ConfigEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The Application opens the local database and asks for the config only when the stored one is stale. */
@RunWith(RobolectricTestRunner.class)
public class BandApplicationTest {
    @Test
    public void startOpensTheDatabaseAndFetchesAStaleConfig() throws Exception {
        BandApplication app = (BandApplication) RuntimeEnvironment.getApplication();
        assertSame(app, BandApplication.getInstance());
        assertSame(app, Cache.getContext());
        new HeartRateHistoryBean(1000, 80).save();
        assertEquals(80, DataBaseModel.getRateHistory().getHeartRate());

        try (AppServer server = AppServer.start()) {
            Singletons.reset();
            ConfigEndpoints config = server.area(ConfigEndpoints.class);
            Thread.sleep(300); // a request that the start itself sent may still arrive
            int before = config.requests.get();
            SharedPrefsUtil.putLongVal(app, "settings", "config_api_last_time", System.currentTimeMillis());
            SharedPrefsUtil.putLongVal(app, "settings", "config_api_max_age", 3600L);
            app.onCreate();
            Thread.sleep(500);
            assertEquals(before, config.requests.get());

            SharedPrefsUtil.putLongVal(app, "settings", "config_api_last_time", System.currentTimeMillis() - 3601_000L);
            app.onCreate();
            for (int i = 0; i < 100 && config.requests.get() == before; i++) Thread.sleep(50);
            assertEquals(before + 1, config.requests.get());
        }
    }
}
