package com.bridador.tab.account;

import android.app.Activity;
import android.app.Application;

import com.bridador.tab.model.event.BaseEvent;
import com.bridador.tab.utils.EventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** QQ and WeChat sign-in run up to the service, and its answer comes back as the login result (1010). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThirdPartyLoginTest {
    private final List<BaseEvent> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onEvent(BaseEvent event) {
        events.add(event);
    }

    @Before
    public void register() {
        EventBusUtil.register(this);
    }

    @After
    public void unregister() {
        EventBusUtil.unregister(this);
    }

    private BaseEvent result() throws InterruptedException {
        for (int i = 0; i < 400 && events.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        BaseEvent event = events.remove(0);
        assertEquals(1010, event.getEventCode());
        assertFalse(event.isOk());
        return event;
    }

    @Test
    public void unreachableServicesEndTheLoginWithTheirCodes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThirdAccountFactory.createAccount(activity, AccountManager.ACCOUNT_TYPE_QQ).login();
        assertEquals("T1003", result().getStateCode());
        ThirdAccountFactory.createAccount(activity, AccountManager.ACCOUNT_TYPE_WECHAT).login();
        assertEquals("T1005", result().getStateCode());
    }
}
