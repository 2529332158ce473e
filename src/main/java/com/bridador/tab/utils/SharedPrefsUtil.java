/*
 * Wraps SharedPreferences so that each call names a module, used as the private preferences file
 * name, and a key within it. Writers take a fresh editor from getEditor and commit synchronously,
 * ignoring the result except for the debug log in putBooleanVal. Readers return the stored value
 * or the caller's default. The constants group key names under the account, settings and shop
 * module names, and a value written in one module is not visible to reads from another.
 */
package com.bridador.tab.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import java.util.Map;

/**
 * SharedPreferences工具类,统一管理SharedPreference
 *
 */
public class SharedPrefsUtil {

    private static final String TAG = "SharedPrefsUtil";

    /**
     * 账户信息--相关字段
     */
    public final static String MODULE_ACCOUNT = "account";
    public final static String KEY_ACCOUNT_AVATAR = "avatar";
    public final static String KEY_ACCOUNT_NICK_NAME = "nick_name";
    public final static String KEY_ACCOUNT_USER_ID = "user_id";
    public final static String KEY_ACCOUNT_PHONE_NUM = "phone_num";
    public final static String KEY_ACCOUNT_TOKEN = "token";
    public final static String KEY_ACCOUNT_USER_TYPE = "user_type";
    public final static String KEY_ACCOUNT_IS_AUTH = "is_Auth";

    /**
     * 设置--相关字段
     */
    public final static String MODULE_SETTINGS = "settings";
    public final static String KEY_SETTINGS_VOICE_WAKEUP_TIPS = "voice_wakeup_tips";
    public final static String KEY_SETTINGS_VOICE_WAKEUP_SWITCH = "voice_wakeup_switch";
    public final static String KEY_SETTINGS_VOICE_BROADCAST_SWITCH = "voice_broadcast_switch";

    /**
     * 商城--相关字段
     */
    public final static String MODULE_SHOP = "shop";
    public final static String KEY_SHOP_PAY_TYPE = "pay_type";

    /**
     * 系统配置-相关字段
     */
    public final static String KEY_SETTING_CONFIG_API_MAX_AGE = "config_api_max_age";
    public final static String KEY_SETTING_CONFIG_API_LAST_TIME = "config_api_last_time";
    public final static String KEY_SETTING_CONFIG_FROM_SERVER = "config_from_server";
    public final static String KEY_SETTING_CONFIG_API = "config_api";
    public final static String KEY_SETTING_SECRET_KEY = "secretKey";
    public final static String KEY_SETTING_SECRET_IV = "secretIv";

    /**
     * commit blocks until the write is stored; its result is ignored, so a failed write is silent.
     */
    public static void putStringVal(Context context, String moudle, String key, String val) {
        Editor editor = getEditor(context, moudle);
        editor.putString(key, val);
        editor.commit();
    }

    public static void putIntVal(Context context, String moudle, String key, Integer val) {
        // val is unboxed, so null throws NullPointerException before anything is written.
        Editor editor = getEditor(context, moudle);
        editor.putInt(key, val);
        editor.commit();
    }

    public static void putBooleanVal(Context context, String moudle, String key, Boolean val) {
        // Logs the module, key and value, then the commit outcome, at debug level.
        Log.d(TAG, "module="+moudle+", key="+key+", val="+val);
        Editor editor = getEditor(context, moudle);
        editor.putBoolean(key, val);
        boolean result = editor.commit();
        Log.d(TAG, "result="+result);
    }

    public static void putFloatVal(Context context, String moudle, String key, Float val) {
        Editor editor = getEditor(context, moudle);
        editor.putFloat(key, val);
        editor.commit();
    }

    public static void putLongVal(Context context, String moudle, String key, Long val) {
        Editor editor = getEditor(context, moudle);
        editor.putLong(key, val);
        editor.commit();
    }

    public static String getStringVal(Context context, String moudle, String key, String defVal) {
        // defVal is returned only when the key is absent; a stored value of another type throws
        // ClassCastException.
        SharedPreferences prefs = context.getSharedPreferences(moudle, Context.MODE_PRIVATE);
        return prefs.getString(key, defVal);
    }

    public static Integer getIntVal(Context context, String moudle, String key, Integer defVal) {
        // defVal is unboxed before getInt runs, so a null defVal throws NullPointerException even
        // when the key exists.
        SharedPreferences prefs = context.getSharedPreferences(moudle, Context.MODE_PRIVATE);
        return prefs.getInt(key, defVal);
    }

    public static Long getLongVal(Context context, String moudle, String key, Long defVal) {
        SharedPreferences prefs = context.getSharedPreferences(moudle, Context.MODE_PRIVATE);
        return prefs.getLong(key, defVal);
    }

    public static Boolean getBooleanVal(Context context, String moudle, String key, Boolean defVal) {
        // The primitive result is re-boxed on return; a null defVal throws NullPointerException on
        // unboxing.
        Log.d(TAG, "module="+moudle+", key="+key+", defaultVal="+defVal);
        SharedPreferences prefs = context.getSharedPreferences(moudle,
                Context.MODE_PRIVATE);
        boolean result = prefs.getBoolean(key, defVal);
        Log.d(TAG, "result="+result);
        return result;
    }

    public static Float getBooleanVal(Context context, String moudle, String key, Float defVal) {
        // Reads a float. Java picks among the getBooleanVal overloads by the static type of
        // defVal, so a Float default lands here. A bare null default does not compile, because the
        // call is ambiguous.
        SharedPreferences prefs = context.getSharedPreferences(moudle,
                Context.MODE_PRIVATE);
        return prefs.getFloat(key, defVal);
    }

    public static Long getBooleanVal(Context context, String moudle, String key, Long defVal) {
        // Behaves the same as getLongVal.
        SharedPreferences prefs = context.getSharedPreferences(moudle,
                Context.MODE_PRIVATE);
        return prefs.getLong(key, defVal);
    }

    public static void remove(Context context, String moudle, String key) {
        // Commits even when the key is absent, which leaves the file unchanged.
        SharedPreferences preferences = context.getSharedPreferences(moudle,
                Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.remove(key);
        editor.commit();
    }

    public static void clear(Context context, String moudle) {
        // Deletes every key in this one module file only.
        SharedPreferences preferences = context.getSharedPreferences(moudle,
                Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }

    public static boolean contains(Context context, String moudle, String key) {
        // Reports whether the key is present, whatever type its value has.
        SharedPreferences preferences = context.getSharedPreferences(moudle,
                Context.MODE_PRIVATE);
        return preferences.contains(key);
    }

    public static Map<String, ?> getAll(Context context, String moudle) {
        SharedPreferences preferences = context.getSharedPreferences(moudle,
                Context.MODE_PRIVATE);
        return preferences.getAll();
    }

    private static Editor getEditor(Context context, String moudle) {
        // Returns a new editor on each call; nothing persists until commit is called on it.
        SharedPreferences preferences = context.getSharedPreferences(moudle,
                Context.MODE_PRIVATE);
        return preferences.edit();
    }
}
