package com.bridador.tab.network;

import android.app.Application;

import com.bridador.tab.utils.SharedPrefsUtil;
import com.szos.watch.host.server.AppServer;
import com.szos.watch.host.server.ConfigEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The config server hands out the API base URL; it is stored under settings/config_api and used by API calls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigDiscoveryTest {
    private AppServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        app = RuntimeEnvironment.getApplication();
        Singletons.reset();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void configIsFetchedStoredAndRefetchedWhenStale() throws Exception {
        assertNull(failedFetch());
        ConfigEndpoints config = server.area(ConfigEndpoints.class);
        assertEquals("I", config.lastRequest.getAsJsonArray("apiTypes").get(0).getAsString());
        assertEquals(ConfigEndpoints.API_URL, SharedPrefsUtil.getStringVal(app, "settings", "config_api", null));
        assertEquals(3600L, (long) SharedPrefsUtil.getLongVal(app, "settings", "config_api_max_age", 0L));
        assertEquals("band_A_S_10000001", SharedPrefsUtil.getStringVal(app, "settings", "secretKey", null));
        ConfigApiHelper helper = new ConfigApiHelper(app);
        assertEquals(ConfigEndpoints.API_URL, helper.getConfigApi());

        // older than its max age: dropped, and the next API call asks the config server again first
        SharedPrefsUtil.putLongVal(app, "settings", "config_api_last_time", System.currentTimeMillis() - 3601_000L);
        assertNull(helper.getConfigApi());
        AtomicInteger code = new AtomicInteger();
        CountDownLatch answered = new CountDownLatch(1);
        NetWorkProxy.getInstance(app).apiPost("/no/such/path", "{}", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answered.countDown();
            }

            @Override
            public void onResponse(Call call, Response response) {
                code.set(response.code());
                answered.countDown();
            }
        });
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        assertEquals(2, config.requests.get());
        assertEquals(404, code.get());
    }

    @Test
    public void aConfigAnswerThatIsNoConfigIsReportedAsFailed() throws Exception {
        server.override(9966, "POST", "/api/config", call -> call.reply(502, "text/plain", "Bad Gateway".getBytes()));
        assertEquals("L1005", failedFetch());
        server.override(9966, "POST", "/api/config", call -> call.reply(200, "{\"payload\":{\"apis\":[]}}"));
        assertEquals("L1005", failedFetch());
    }

    /** Fetches the config; the failure code, or null when it was fetched. */
    private String failedFetch() throws Exception {
        AtomicReference<String> failed = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        new ConfigApiHelper(app).getConfigFromServer(NetWorkProxy.getInstance(app), new NetworkRequestCallback<Object>() {
            @Override
            public void onSuccess(Object entry) {
                done.countDown();
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                failed.set(errorCode);
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return failed.get();
    }
}
