package com.bridador.tab.account;

import android.app.Application;

import com.bridador.tab.bean.UserInfo;
import com.bridador.tab.bean.account.LoginSucBean;
import com.bridador.tab.bean.account.VCodeBean;
import com.bridador.tab.bean.account.VCodeSucBean;
import com.bridador.tab.model.event.BaseEvent;
import com.bridador.tab.network.Singletons;
import com.bridador.tab.utils.EventBusUtil;
import com.google.gson.Gson;
import com.szos.watch.host.server.AccountEndpoints;
import com.szos.watch.host.server.AppServer;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The account API as the screens use it: register with a code, log in (token from the header), user calls, errors. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountManagerTest {
    private final BlockingQueue<Object[]> events = new LinkedBlockingQueue<>();
    private AppServer server;
    private Application app;
    private AccountManager accounts;

    @Subscribe
    public void onEvent(BaseEvent event) {
        // the token as stored at the moment the result is posted
        events.add(new Object[]{event, AccountManager.getToken(app)});
    }

    private Object[] next(int eventCode) throws InterruptedException {
        Object[] e = events.poll(10, TimeUnit.SECONDS);
        assertNotNull("no event " + eventCode, e);
        assertEquals(eventCode, ((BaseEvent) e[0]).getEventCode());
        return e;
    }

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        app = RuntimeEnvironment.getApplication();
        Singletons.reset();
        accounts = AccountManager.getInstance(app);
        EventBusUtil.register(this);
    }

    @After
    public void tearDown() {
        EventBusUtil.unregister(this);
        server.close();
    }

    @Test
    public void registerLoginAndStoreProfile() throws Exception {
        accounts.getVerifyCode("13800138000", "R");
        BaseEvent code = (BaseEvent) next(1001)[0];
        VCodeBean vCode = new Gson().fromJson((String) code.getT(), VCodeSucBean.class).getPayload().getvCode();
        assertEquals("60", vCode.getCountdown());

        VCodeBean wrong = new VCodeBean();
        wrong.setCode("x");
        accounts.register("13800138000", "secret1", wrong);
        assertEquals("U1007", ((BaseEvent) next(1002)[0]).getStateCode());
        accounts.register("13800138000", "secret1", vCode);
        assertTrue(((BaseEvent) next(1002)[0]).isOk());

        accounts.login("13800138000", "nope");
        BaseEvent refused = (BaseEvent) next(1003)[0];
        assertFalse(refused.isOk());
        assertEquals("U1013", refused.getStateCode());
        assertNull(AccountManager.getToken(app));

        accounts.login("13800138000", "secret1");
        Object[] login = next(1003);
        assertTrue(((BaseEvent) login[0]).isOk());
        String token = (String) login[1];
        assertTrue(server.area(AccountEndpoints.class).tokens.containsKey(token));
        LoginSucBean.PayloadBean who = new Gson().fromJson((String) ((BaseEvent) login[0]).getT(), LoginSucBean.class).getPayload();
        assertTrue(who.isFirstLogin());
        accounts.saveUserId(who.getUserId());

        UserInfo profile = new UserInfo();
        profile.setHeight(175);
        profile.setHeightUnit("cm");
        accounts.SetUserInfo(profile);
        assertTrue(((BaseEvent) next(1026)[0]).isOk());
        assertEquals(175, server.area(AccountEndpoints.class).accounts.get("13800138000").profile.get("height").getAsInt());

        AccountManager.saveToken(app, "stale");
        accounts.getUserInfo();
        assertEquals("U1018", ((BaseEvent) next(1027)[0]).getStateCode());
    }

    @Test
    public void visitorLoginAndUserInfoResultsCarryDifferentCodes() throws Exception {
        accounts.VisitorLog("13000000000");
        BaseEvent visitor = (BaseEvent) events.poll(10, TimeUnit.SECONDS)[0];
        accounts.getUserInfo();
        assertNotEquals(visitor.getEventCode(), ((BaseEvent) events.poll(10, TimeUnit.SECONDS)[0]).getEventCode());
    }
}
