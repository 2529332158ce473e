/*
 * Builds the JSON body for a firmware upgrade query from stored preferences, phone details and app
 * details. Update reads the stored OTA version string and splits it into a device type and a
 * version, then hands both to AccountManager in a FirmwareUpgrade bean. It fills app, phone,
 * firmware and device objects, nests them with the user id in one payload object, and returns that
 * as a string.
 */
package com.bridador.tab.httpmy;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.bridador.tab.R;
import com.bridador.tab.account.AccountManager;
import com.bridador.tab.bean.firmwareupgrade.FirmwareUpgrade;
import com.bridador.tab.utils.PreferencesUtils;
import com.bridador.tab.utils.SystemUtil;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json数据
 */
public class Strszos {
    /**
     * Example: a stored value of X.1.2 splits into device type X and version 1.2. X.1 gives an
     * empty version because three segments are needed, and a null value leaves the device type
     * null and the version empty.
     */
    public static String Update(Context context) {
        String[] deviceSplit = new String[]{};
        // deviceType,version
        String otaVersion = PreferencesUtils.getSharedPreferencesStringKey(context, PreferencesUtils.OTA_VERSION);
        String deviceInfo = PreferencesUtils.getSharedPreferencesStringKey(context, PreferencesUtils.OTA_VERSION);
        String Old_software_version = deviceInfo;
        if (deviceInfo != null) {
            deviceSplit = deviceInfo.split("\\.");
            Old_software_version = deviceSplit.length > 0 ? deviceSplit[0] : deviceInfo;

        }
        String Upgraded_to_Version_Number = deviceSplit.length > 2 ? deviceSplit[1] + "." + deviceSplit[2] : "";
        FirmwareUpgrade firmwareUpgrade = new FirmwareUpgrade();
        firmwareUpgrade.setVersion(Upgraded_to_Version_Number);
        firmwareUpgrade.setDeviceType(Old_software_version);
        AccountManager.getInstance(context).getFirmwareupgraden(firmwareUpgrade);
        // Language code mapping: TW becomes tc, CN becomes sc, and anything else becomes en. The
        // second assignment replaces the first only for CN.
        String Language_type = SystemUtil.getSystemLanguage().equalsIgnoreCase("TW") ? "tc" : "en";
        Language_type = SystemUtil.getSystemLanguage().equalsIgnoreCase("CN") ? "sc" : Language_type;
        // A fresh random number on each call, so the macid sent differs on every request.
        String macId = new Random().nextLong() + "";
        JSONObject app = new JSONObject();
        JSONObject phone = new JSONObject();
        JSONObject firmware = new JSONObject();
        JSONObject device = new JSONObject();
        JSONObject payload = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        // Each group has its own try, so a JSONException in one group still leaves the others
        // filled.
        try {
            app.put("version", SystemUtil.getAppVersionName(context));
            app.put("lang", Language_type);
            app.put("name", context.getString(R.string.app_name));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            phone.put("number", "13000000000");
            phone.put("name", SystemUtil.getDeviceBrand());
            phone.put("type", Build.MANUFACTURER);
            phone.put("ip", SystemUtil.getIPAddress(context));
            phone.put("macid", SystemUtil.getDeviceBrand() + macId);
            phone.put("deviceName", Build.MODEL);
            phone.put("lang", Language_type);
            phone.put("os", SystemUtil.getSystemVersion());
            phone.put("id", SystemUtil.getDeviceId(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            firmware.put("deviceType", Old_software_version);
            firmware.put("version", Upgraded_to_Version_Number);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            device.put("btName", Old_software_version);
            device.put("version", otaVersion);
            Log.i("TAGdsadasd", "onReceiveSppData: " + PreferencesUtils.getSharedPreferencesStringKey(context, PreferencesUtils.SPP_MAC));
            // Colons are stripped from the stored address, for example AA:BB:CC:DD:EE:FF becomes
            // AABBCCDDEEFF.
            device.put("bleAddr", PreferencesUtils.getSharedPreferencesStringKey(context, PreferencesUtils.SPP_MAC).replace(":", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The payload object holds the user id beside the firmware, device, phone and app
            // groups.
            payload.put("userId", AccountManager.getUserId(context));
            payload.put("firmware", firmware);
            payload.put("device", device);
            payload.put("phone", phone);
            payload.put("app", app);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObject.put("payload", payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns the payload object itself, holding userId, firmware, device, phone and app.
        return payload.toString();
    }
}
