package com.bridador.tab;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.bridador.tab.bean.AppNotificationStateBean;
import com.bridador.tab.bean.BloodPressureHistoryBean;
import com.bridador.tab.bean.HeartRateHistoryBean;
import com.bridador.tab.bean.MediumStength;
import com.bridador.tab.bean.SleepBean;
import com.bridador.tab.bean.SportBean;
import com.bridador.tab.bean.StepHistoryBean;
import com.bridador.tab.bean.UserInfoBean;
import com.bridador.tab.model.UserManager;
import com.bridador.tab.utils.SharedPrefsUtil;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Calendar;

/** Test helper: the app's tables in a fresh database, a signed-in user, and times of today. */
public final class HealthDb {
    public static final String USER = "u1001";

    private HealthDb() {
    }

    public static void open() throws Exception {
        Configuration.Builder builder = new Configuration.Builder(RuntimeEnvironment.getApplication());
        builder.addModelClasses(UserInfoBean.class, AppNotificationStateBean.class, HeartRateHistoryBean.class,
                BloodPressureHistoryBean.class, StepHistoryBean.class, SportBean.class, MediumStength.class,
                SleepBean.class);
        ActiveAndroid.initialize(builder.create());
        Field instance = UserManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SharedPrefsUtil.putStringVal(RuntimeEnvironment.getApplication(), "account", "user_id", USER);
        SharedPrefsUtil.putStringVal(RuntimeEnvironment.getApplication(), "account", "token", "token-" + USER);
    }

    /** Today (days = 0) or days ago, at hour:minute. */
    public static long at(int days, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
