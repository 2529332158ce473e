package com.bridador.tab.ui;

import android.app.Application;
import android.provider.Settings;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.bridador.tab.R;
import com.bridador.tab.bean.AppNotificationStateBean;
import com.bridador.tab.utils.PreferencesUtils;
import com.bridador.tab.view.SwitchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The per-app notification switches, kept in the preferences, open only with listener access. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageNotifcationActivityTest {
    final Application app = RuntimeEnvironment.getApplication();

    private MessageNotifcationActivity open(boolean access) {
        ActiveAndroid.initialize(new Configuration.Builder(app).addModelClass(AppNotificationStateBean.class).create());
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                access ? app.getPackageName() + "/com.bridador.tab.service.NotificationService" : null);
        PreferencesUtils.setMsgNoiceState(app, PreferencesUtils.NOTICE_STATE, true);
        return Robolectric.setupActivity(MessageNotifcationActivity.class);
    }

    @Test
    public void withAccessAnAppSwitchIsStoredOnAndOff() {
        MessageNotifcationActivity screen = open(true);
        SwitchView wechat = screen.findViewById(R.id.wech_e_noti_sw);
        wechat.performClick();
        assertTrue(wechat.isOpened());
        assertTrue(PreferencesUtils.getWechNoiceState(app, PreferencesUtils.WECH_NOICE_STATE, false));
        wechat.performClick();
        assertFalse(PreferencesUtils.getWechNoiceState(app, PreferencesUtils.WECH_NOICE_STATE, false));
    }

    @Test
    public void withoutAccessTheMasterIsOffAndAppSwitchesLocked() {
        MessageNotifcationActivity screen = open(false);
        assertFalse(((SwitchView) screen.findViewById(R.id.message_noti_sw)).isOpened());
        assertFalse(PreferencesUtils.getMeeasgNoiceState(app, PreferencesUtils.NOTICE_STATE, false));
        screen.findViewById(R.id.wech_e_noti_sw).performClick();
        assertFalse(PreferencesUtils.getWechNoiceState(app, PreferencesUtils.WECH_NOICE_STATE, false));
    }
}
