/*
 * Base for API connectors: it builds request bodies prefilled with phone and app details, and
 * turns OkHttp results into BaseEvent objects posted through EventBusUtil. The event given to a
 * BaseCallback comes back on the bus once the call finishes. HTTP 200 goes to parseResult, any
 * other status to the code-based parseError, and an IOException to the message-based parseError
 * with state code L1005. The three createBaseParams variants differ in phone number, language
 * mapping, device id source, and whether nation and payload are set.
 */
package com.bridador.tab.net;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.bridador.tab.R;
import com.bridador.tab.bean.base.AppBean;
import com.bridador.tab.bean.base.ErrorBean;
import com.bridador.tab.bean.base.NetReqBaseBean;
import com.bridador.tab.bean.base.Payload;
import com.bridador.tab.bean.base.PhoneBean;
import com.bridador.tab.model.event.BaseEvent;
import com.bridador.tab.network.NetWorkProxy;
import com.bridador.tab.utils.EventBusUtil;
import com.bridador.tab.utils.SharedPrefsUtil;
import com.bridador.tab.utils.SystemUtil;
import com.bridador.tab.utils.UUIDGenerator;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Random;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * API 连接基类
 */
public class BaseConnecter {
    private static final String TAG = "BaseConnect";

    protected Context mContext;
    protected NetWorkProxy mNetWorkProxy;

    public BaseConnecter(Context context) {
        // Keeps the application context rather than the caller's, so a connector that outlives an
        // Activity does not hold on to that Activity.
        mContext = context.getApplicationContext();
        mNetWorkProxy = NetWorkProxy.getInstance(mContext);
    }

    /**
     * 将成功的结果加载到事件对象中（添加响应码）
     */
    protected void parseResult(BaseEvent event, int responseCode, String json) {
        // On success, ok is true, the HTTP code becomes the state code, and the raw body string
        // becomes the payload. The body is not parsed here.
        event.setEvent(true, String.valueOf(responseCode), json);
        EventBusUtil.sendEvent(event);
    }

    /**
     * 将错误的结果加载到事件对象中（添加响应码）
     */
    ErrorBean errorBean;
    /**
     * Neither ok nor the payload is set here, so a fresh event stays failed. The state code starts
     * as the HTTP code and is replaced by the first error's reasonCode when the body parses to an
     * ErrorBean with a non-empty errors list. For example, a 400 whose body lists one error with
     * reasonCode X ends with state code X.
     */
    protected void parseError(BaseEvent event, int responseCode, String json) {
        // A 404 also asks the network proxy to fetch configuration from the server, passing null,
        // before the error is posted.
        if(responseCode == 404){
            mNetWorkProxy.getConfigFromServer(null);
        }
        event.setStateCode(String.valueOf(responseCode));

        try {
            Gson gson = new Gson();
            errorBean = gson.fromJson(json, ErrorBean.class);
        } catch (Exception e) {
        }
        if (errorBean != null) {
            if (errorBean.getErrors() != null && errorBean.getErrors().size() > 0) {
                event.setStateCode(errorBean.getErrors().get(0).getReasonCode());
            }
        }

        EventBusUtil.sendEvent(event);
    }

    /**
     * 将错误的结果加载到事件对象中（添加响应码）
     */
    protected void parseError(BaseEvent event, String errorCode, String errorMsg) {
        // ok becomes false, the given code becomes the state code and the message becomes the
        // payload, so the payload is a String whatever the event's type parameter.
        Log.e(TAG, "parseError, eventCode=" + event.getEventCode() + ", uuid=" + event.getUUID() + "errorCode=" + errorCode + ", errorMsg=" + errorMsg);
        event.setEvent(false, errorCode, errorMsg);
        EventBusUtil.sendEvent(event);
    }


    /**
     * 创建一个公共请求参数，用于带有通用参数的请求
     */
    protected <T extends NetReqBaseBean> T createBaseParams(T netReqBaseBean) {
        // Fills phone and app descriptions, the nation, and a payload requesting api type I. It
        // returns the same object it received, so the caller keeps its subtype.
        PhoneBean phoneBean = new PhoneBean();
        phoneBean.setNumber("00000000000");
        phoneBean.setName(SystemUtil.getDeviceBrand());
        String type = android.os.Build.MANUFACTURER;
        phoneBean.setType(type);
        String ip = SystemUtil.getIPAddress(mContext);
        phoneBean.setIp(ip);
        // macId is the brand followed by a new random long, so it changes on every call. For
        // example, brand X and -42 give X-42.
        long l = new Random().nextLong();
        phoneBean.setMacId(SystemUtil.getDeviceBrand() + l + "");
        phoneBean.setDeviceName(android.os.Build.MODEL);

        Log.e("当前语言11", SystemUtil.getSystemLanguage());
       String language="";
       // CN in any case maps to sc, anything else to en. The later TW check is case-sensitive and
       // wins over both, so TW gives tc but tw gives en.
       if (SystemUtil.getSystemLanguage().equalsIgnoreCase("CN")) {
            language = "sc";
        } else {
            language = "en";
        }
        if (SystemUtil.getSystemLanguage().equals("TW")) {
            language = "tc";
        }
        Log.e("当前语言22",language );
        phoneBean.setLang(language);
        String osVersion = SystemUtil.getSystemVersion();
        phoneBean.setOs(osVersion);
        // The phone id here is a fixed string, while createBaseParams1 and createBaseParams2 ask
        // SystemUtil for a device id.
        String deviceId = "huawei";
        phoneBean.setId(deviceId);

        AppBean appBean = new AppBean();
        String versionCode = SystemUtil.getAppVersionName(mContext);
        appBean.setVersion(versionCode);
        appBean.setName(mContext.getString(R.string.app_name));
        appBean.setLang(language);
        appBean.setType("A");

        Payload payload = new Payload();
        String[] apiTypes = {"I"};
        payload.setApiTypes(apiTypes);
        SharedPrefsUtil.getLongVal(mContext, "settings", "config_api_last_time", 0L);
        netReqBaseBean.setNation(SystemUtil.getCountryZipCode(mContext));
        netReqBaseBean.setPhone(phoneBean);
        netReqBaseBean.setApp(appBean);
        netReqBaseBean.setPayload(payload);
        return netReqBaseBean;
    }

    /**
     * 创建一个公共请求参数，用于带有通用参数的请求
     */
    protected NetReqBaseBean createBaseParams1(NetReqBaseBean netReqBaseBean) {
        // Like createBaseParams, but with a number ending in 1, a device id from SystemUtil, and
        // no payload.
        PhoneBean phoneBean = new PhoneBean();
        phoneBean.setNumber("00000000001");
        phoneBean.setName(SystemUtil.getDeviceBrand());
        String type = android.os.Build.MANUFACTURER;
        phoneBean.setType(type);
        String ip = SystemUtil.getIPAddress(mContext);
        phoneBean.setIp(ip);
        long l = new Random().nextLong();
        phoneBean.setMacId(SystemUtil.getDeviceBrand() + l + "");
        phoneBean.setDeviceName(android.os.Build.MODEL);

        Log.e("当前语言11", SystemUtil.getSystemLanguage());
        String language ="";
        // Both checks ignore case and CN runs last: tw gives tc, cn gives sc, anything else gives
        // en.
        if (SystemUtil.getSystemLanguage().equalsIgnoreCase("TW")) {
             language = "tc";
        } else {
             language = "en";
        }
        if (SystemUtil.getSystemLanguage().equalsIgnoreCase("CN")) {
             language = "sc";
        }
        Log.e("当前语言22", language);
        phoneBean.setLang(language);
        String osVersion = SystemUtil.getSystemVersion();
        phoneBean.setOs(osVersion);
        String deviceId = SystemUtil.getDeviceId(mContext);
        phoneBean.setId(deviceId);

        AppBean appBean = new AppBean();
        String versionCode = SystemUtil.getAppVersionName(mContext);
        appBean.setVersion(versionCode);
        appBean.setName(mContext.getString(R.string.app_name));
        appBean.setLang(language);
        appBean.setType("A");

        SharedPrefsUtil.getLongVal(mContext, "settings", "config_api_last_time", 0L);
        netReqBaseBean.setNation(SystemUtil.getCountryZipCode(mContext));
        netReqBaseBean.setPhone(phoneBean);
        netReqBaseBean.setApp(appBean);
        return netReqBaseBean;
    }


    /**
     * 创建一个公共请求参数，用于带有通用参数的请求
     */
    protected NetReqBaseBean createBaseParams2(NetReqBaseBean netReqBaseBean) {
        // Sends the raw system language instead of a mapped code, takes the name and macId from
        // SystemUtil, and sets neither nation nor payload.
        PhoneBean phoneBean = new PhoneBean();
        phoneBean.setNumber("00000000001");
        phoneBean.setName(SystemUtil.getDeviceName(mContext));
        String type = android.os.Build.MANUFACTURER;
        phoneBean.setType(type);
        String ip = SystemUtil.getIPAddress(mContext);
        phoneBean.setIp(ip);
        phoneBean.setMacId(SystemUtil.getAdresseMAC(mContext));//获取mac地址
        phoneBean.setDeviceName(android.os.Build.MODEL);

        Log.e("当前语言", SystemUtil.getSystemLanguage());
        String language = SystemUtil.getSystemLanguage();
        phoneBean.setLang(language);
        String osVersion = SystemUtil.getSystemVersion();
        phoneBean.setOs(osVersion);
        String deviceId = SystemUtil.getDeviceId(mContext);
        phoneBean.setId(deviceId);

        AppBean appBean = new AppBean();
        String versionCode = SystemUtil.getAppVersionName(mContext);
        appBean.setVersion(versionCode);
        appBean.setName(mContext.getString(R.string.app_name));
        appBean.setLang(SystemUtil.getSystemLanguage());
        appBean.setType("A");

        SharedPrefsUtil.getLongVal(mContext, "settings", "config_api_last_time", 0L);
        netReqBaseBean.setPhone(phoneBean);
        netReqBaseBean.setApp(appBean);
        return netReqBaseBean;
    }


    public static String getDeviceId() {
        // The prefix 35 is followed by seven digits, each the length of a Build field modulo 10.
        // For example, a BOARD of length 12 adds the digit 2. The UUID takes this string's hash as
        // its high bits and the serial's hash as its low bits.
        String m_szDevIDShort = "35" +
                Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +
                Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 +
                Build.PRODUCT.length() % 10;

        String serial;
        try {
            // SERIAL is read by reflection. If the read throws for any reason, including a null
            // value, the fixed text serial is hashed instead, so the method always returns an id.
            serial = Build.class.getField("SERIAL").get(null).toString();
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            // 无法读取序列号时使用固定值
            serial = "serial";
        }

        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
    }

    /**
     * 创建UUID
     */
    protected String createUUid() {
        String uuid = UUIDGenerator.getUUID();
        return uuid;
    }

    /**
     * net连接的指定回调 callback
     */
    public class BaseCallback implements Callback {
        private BaseEvent event;

        public BaseCallback(BaseEvent event) {
            this.event = event;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // Any IOException from the call, such as a lost connection, is reported with code
            // L1005 and a localized message.
            parseError(event, "L1005", mContext.getString(R.string.deleting_load_info));
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // The body is read before the status is checked, so the error path also gets the
            // server's text. OkHttp lets body().string() consume the body only once.
            String respStr = response.body().string();
            int responseCode = response.code();
            Log.i(TAG, "onResponse, responseCode=" + responseCode);
            // Only exactly 200 counts as success. Other 2xx codes, such as 201, go to parseError.
            if (responseCode == 200) {
                parseResult(event, responseCode, respStr);
            } else {
                parseError(event, responseCode, respStr);
            }
        }
    }
}
