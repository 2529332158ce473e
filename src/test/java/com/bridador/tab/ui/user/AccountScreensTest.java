package com.bridador.tab.ui.user;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bridador.tab.HealthDb;
import com.bridador.tab.R;
import com.bridador.tab.account.AccountManager;
import com.bridador.tab.model.UserManager;
import com.bridador.tab.ui.MainActivity;
import com.bridador.tab.utils.ErrorCodeParser;
import com.bridador.tab.utils.PreferencesUtils;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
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

    /** The picker dialog's OK button. */
    private static Button pickerOk(View root) {
        if (root instanceof Button && "OK".contentEquals(((Button) root).getText())) return (Button) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button ok = pickerOk(((ViewGroup) root).getChildAt(i));
                if (ok != null) return ok;
            }
        }
        return null;
    }

    @Test
    public void firstLoginProfileIsPickedAndSent() throws Exception {
        HealthDb.open();
        AccountEndpoints.Account me = accounts.register("13800138003", "secret");
        signIn(me);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        info.findViewById(R.id.user_info_next_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.sex_select), ShadowToast.getTextOfLatestToast());

        info.findViewById(R.id.user_gender_rl).performClick();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.man_tx).performClick();
        for (int row : new int[]{R.id.user_height_rl, R.id.user_weight_rl, R.id.user_birthday_rl}) {
            info.findViewById(row).performClick();
            pickerOk(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performClick();
        }
        assertEquals("160厘米", ((TextView) info.findViewById(R.id.user_height_tx)).getText().toString());
        info.findViewById(R.id.user_info_next_btn).performClick();
        waitFor(info::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        assertEquals(160, me.profile.get("height").getAsInt());
        assertEquals(50, me.profile.get("weight").getAsInt());
        assertEquals("2000-02-01 ", me.profile.get("birthDate").getAsString());
        assertEquals(50, UserManager.getInstance().getUserInfo().getWeight());
    }

    @Test
    public void logOffDeletesTheAccountAndReturnsToLogin() throws Exception {
        AccountEndpoints.Account me = accounts.register("13800138004", "secret");
        AccountManager.getInstance(app).login("13800138004", "secret");
        waitFor(() -> AccountManager.getToken(app) != null);
        signIn(me);
        LogOffActivity account = Robolectric.buildActivity(LogOffActivity.class).setup().get();
        account.findViewById(R.id.log_off_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.back_accoun_tx).performClick();
        waitFor(() -> !accounts.accounts.containsKey("13800138004"));
        assertNull(AccountManager.getToken(app));
        Intent login = shadowOf(account).getNextStartedActivity();
        assertEquals(LogingActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void onlyTokenErrorsSignOut() {
        AccountManager manager = AccountManager.getInstance(app);
        AccountManager.saveToken(app, "t");
        ErrorCodeParser.processAccountError(app, manager, "U1013", null);
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.error_user_or_passwd_un_correct), ShadowToast.getTextOfLatestToast());
        assertEquals("t", AccountManager.getToken(app));
        assertNull(shadowOf(app).getNextStartedActivity());

        ErrorCodeParser.processAccountError(app, manager, "U1020", null);
        assertNull(AccountManager.getToken(app));
        assertEquals(LogingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bothPrivacyPolicyScreensRecordConsent() {
        for (Class<? extends Activity> screen : java.util.Arrays.asList(PrivacyPolicyActivity.class,
                com.bridador.tab.ui.PrivacyPolicyActivity.class)) {
            PreferencesUtils.SetAuthorization(app, false);
            Activity policy = Robolectric.buildActivity(screen).setup().get();
            policy.findViewById(R.id.privacy_agree_btn).performClick();
            assertTrue(app.getSharedPreferences(PreferencesUtils.PREFERENCE_NAME, 0).getBoolean(PreferencesUtils.AUTHORIZATION, false));
            assertEquals(LogingActivity.class.getName(), shadowOf(policy).getNextStartedActivity().getComponent().getClassName());
        }
        Activity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        policy.findViewById(R.id.authorization_cancel).performClick();
        assertTrue(policy.isFinishing());
    }
}
