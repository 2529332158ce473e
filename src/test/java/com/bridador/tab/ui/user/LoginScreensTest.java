package com.bridador.tab.ui.user;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import com.bridador.tab.R;
import com.bridador.tab.Tools.SPUtil;
import com.bridador.tab.account.AccountManager;
import com.bridador.tab.network.Singletons;
import com.bridador.tab.ui.MainActivity;
import com.jieli.component.utils.ToastUtil;
import com.szos.watch.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.szos.watch.host.server.AccountEndpoints;
import com.szos.watch.host.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, visitor login, WeChat login, the privacy consent and registration against the app server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginScreensTest {
    private AppServer server;
    private AccountEndpoints accounts;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        accounts = server.area(AccountEndpoints.class);
        app = RuntimeEnvironment.getApplication();
        Singletons.reset();
        ToastUtil.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 400 && value.get() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
        }
        assertNotNull(value.get());
        return value.get();
    }

    @Test
    public void consentThenFirstLoginLeadsToTheProfile() throws Exception {
        accounts.register("13800138000", "secret1");
        LogingActivity login = Robolectric.buildActivity(LogingActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
        assertEquals("100", SPUtil.get(app, "yinsi", "0"));

        ((EditText) login.findViewById(R.id.account_edit)).setText("13800138000");
        ((EditText) login.findViewById(R.id.pwd_edit)).setText("secret1");
        login.findViewById(R.id.login_btn).performClick();
        Intent next = waitFor(() -> shadowOf(login).peekNextStartedActivity());
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(accounts.accounts.get("13800138000").userId, AccountManager.getUserId(app));
        assertTrue(accounts.tokens.containsKey(AccountManager.getToken(app)));
    }

    @Test
    public void visitorLoginOpensTheMainScreen() throws Exception {
        LogingActivity login = Robolectric.buildActivity(LogingActivity.class).setup().get();
        login.findViewById(R.id.registration_free_login_btn).performClick();
        Intent next = waitFor(() -> shadowOf(login).peekNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(accounts.accounts.containsKey("V:13000000000"));
    }

    /** WeChat hands back a code and the config server the secret; WeChat's sign-in service can't be reached, so the login fails and the loading dialog closes. */
    @Test
    public void weChatLoginFailsWhenItsServiceCannotBeReached() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        LogingActivity login = Robolectric.buildActivity(LogingActivity.class).setup().get();
        login.findViewById(R.id.login_by_weichat).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(login.getSupportFragmentManager().findFragmentByTag("loading"));
        waitFor(() -> ShadowLog.getLogsForTag("WXAccount").isEmpty() ? null : true);  // the request went to WeChat
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code";
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(resp);
        waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("loading") == null ? true : null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("api.weixin.qq.com"));
    }

    @Test
    public void registrationWithTheSentCode() throws Exception {
        Intent intent = new Intent(app, RegisterActivity.class).putExtra("countryNumber", "+86");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        ((EditText) register.findViewById(R.id.input_phone_edit)).setText("13900139000");
        register.findViewById(R.id.get_code_tx).performClick();
        String code = waitFor(() -> accounts.codes.get("13900139000"));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ((EditText) register.findViewById(R.id.input_security_code_edit)).setText(code);
        ((EditText) register.findViewById(R.id.input_password_edit)).setText("secret1");
        ((EditText) register.findViewById(R.id.input_exact_password_edit)).setText("secret2");
        register.findViewById(R.id.register_btn).performClick();
        assertEquals(0, accounts.accounts.size());
        ((EditText) register.findViewById(R.id.input_exact_password_edit)).setText("secret1");
        register.findViewById(R.id.register_btn).performClick();
        waitFor(() -> accounts.accounts.get("13900139000"));
    }
}
