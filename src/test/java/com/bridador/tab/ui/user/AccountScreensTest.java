package com.bridador.tab.ui.user;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bridador.tab.R;
import com.bridador.tab.account.AccountManager;
import com.bridador.tab.network.Singletons;
import com.google.gson.JsonObject;
import com.jieli.component.utils.ToastUtil;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screens that the login screen and the account screen open: country picker, forgot and change password, personal data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountScreensTest {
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
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    private void signIn(AccountEndpoints.Account account) {
        accounts.tokens.put("t-" + account.userId, account.userId);
        AccountManager.saveToken(app, "t-" + account.userId);
        AccountManager.getInstance(app).saveUserId(account.userId);
    }

    @Test
    public void countryPickerSearchesAndReturnsNameAndDialCode() {
        CountryActivity picker = Robolectric.buildActivity(CountryActivity.class).setup().get();
        ((EditText) picker.findViewById(R.id.country_search_edit)).setText("+44");
        ListView list = picker.findViewById(R.id.country_list);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("英国", result.getStringExtra("countryName"));
        assertEquals("+44", result.getStringExtra("countryNumber"));
    }

    @Test
    public void forgotPasswordSetsANewOneWithTheSentCode() throws Exception {
        accounts.register("13800138000", "oldpass");
        CheCkActivity check = Robolectric.buildActivity(CheCkActivity.class).setup().get();
        ((EditText) check.findViewById(R.id.check_phone_edit)).setText("13800138000");
        check.findViewById(R.id.check_get_code_tx).performClick();
        waitFor(() -> !check.findViewById(R.id.check_get_code_tx).isEnabled());
        ((EditText) check.findViewById(R.id.check_password_edit)).setText("newpass");
        ((EditText) check.findViewById(R.id.check_code_edit)).setText("000000x");
        check.findViewById(R.id.check_submit_btn).performClick();
        assertEquals("oldpass", accounts.accounts.get("13800138000").password);

        ((EditText) check.findViewById(R.id.check_code_edit)).setText(accounts.codes.get("13800138000"));
        check.findViewById(R.id.check_submit_btn).performClick();
        waitFor(check::isFinishing);
        assertEquals("newpass", accounts.accounts.get("13800138000").password);
    }

    @Test
    public void changePasswordNeedsTheOldOne() throws Exception {
        AccountEndpoints.Account me = accounts.register("13800138001", "oldpass");
        signIn(me);
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) change.findViewById(R.id.old_password_edit)).setText("oldpass");
        ((EditText) change.findViewById(R.id.new_password_edit)).setText("newpass");
        ((EditText) change.findViewById(R.id.again_password_edit)).setText("newpass");
        change.findViewById(R.id.change_password_btn).performClick();
        waitFor(change::isFinishing);
        assertEquals("newpass", me.password);
    }

    @Test
    public void personalDataShowsTheStoredProfile() throws Exception {
        AccountEndpoints.Account me = accounts.register("13800138002", "secret");
        me.profile = new JsonObject();
        me.profile.addProperty("gender", "Male");
        me.profile.addProperty("height", 180);
        signIn(me);
        PersonalDataActivity data = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        TextView height = data.findViewById(R.id.user_height_tx);
        waitFor(() -> height.getText().length() > 0);
        assertEquals("180 cm", height.getText().toString());
        assertEquals("Male", ((TextView) data.findViewById(R.id.user_gender_tx)).getText().toString());

        AccountManager.saveToken(app, "expired");
        PersonalDataActivity offline = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        TextView tips = offline.findViewById(R.id.errer_tips_tx);
        waitFor(() -> tips.getText().length() > 0);
        assertTrue(tips.getText().toString().endsWith("U1018"));
    }
}
