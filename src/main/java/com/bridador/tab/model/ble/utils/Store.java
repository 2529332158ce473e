/*
 * Keeps key-value settings in one SharedPreferences file named after the package, in private mode,
 * behind a lazily created single instance. Each put commits synchronously, and the getters fall
 * back to the given default when the key is absent.
 */
package com.bridador.tab.model.ble.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class Store {
    public static final String TAG = "store";
    private static Store instance;
    SharedPreferences preferences;

    public static Store getInstance(Context context) {
        // Only the first call's context is used to open the file; later arguments are ignored.
        if (instance == null) {
            instance = new Store(context);
        }

        return instance;
    }

    private Store(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public void putString(String key, String value){
        try{
            // commit writes to disk before returning. Its boolean result is ignored, and
            // exceptions are only printed.
            preferences.edit().putString(key, value).commit();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public String getString(String key, String defaultVal){
        String value = defaultVal;
        try{
            value = preferences.getString(key, defaultVal);
            // A stored value is kept only if it is non-null and differs from the default;
            // otherwise the default is returned.
            if(value!=null && !value.equals(defaultVal)){

            }else{
                value = defaultVal;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return value;

    }

    public void putInt(String key, int value){
        // Unlike putString, exceptions here reach the caller.
        preferences.edit().putInt(key, value).commit();
    }

    public int getInt(String key, int defaultVal){
        int value = defaultVal;
        // SharedPreferences throws ClassCastException if the key holds another type. Each read is
        // logged at verbose level.
        value = preferences.getInt(key, defaultVal);
        Log.v(TAG, "key:"+key+"==" +value);
        return value;
    }

    public void putBoolean(String key, boolean value){
        preferences.edit().putBoolean(key, value).commit();
    }
    public void putLong(String key, long value){
        preferences.edit().putLong(key, value).commit();
    }

    public long getLong(String key, long defaultVal){
        long value = defaultVal;
        value = preferences.getLong(key, defaultVal);
        Log.v(TAG, "key:"+key+"==" +value);
        return value;
    }


    public boolean getBoolean(String key, boolean defaultVal){
        boolean value = defaultVal;
        value = preferences.getBoolean(key, defaultVal);
        Log.v(TAG, "key:"+key+"==" +value);
        return value;
    }

    public void remove(String key){
        preferences.edit().remove(key).commit();
    }

}
