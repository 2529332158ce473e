package com.bridador.tab.network;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.bridador.tab.R;
import com.bridador.tab.bean.base.AppBean;
import com.bridador.tab.bean.base.ErrorBean;
import com.bridador.tab.bean.base.NetReqBaseBean;
import com.bridador.tab.bean.base.PayloadBean;
import com.bridador.tab.bean.base.PhoneBean;
import com.bridador.tab.bean.config.ApiBean;
import com.bridador.tab.bean.config.ApisBean;
import com.bridador.tab.bean.config.ConfigBean;
import com.bridador.tab.httpmy.HttpGo;
import com.bridador.tab.utils.SharedPrefsUtil;
import com.bridador.tab.utils.SystemUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ConfigApiHelper {
    private static final String TAG = "ConfigApiHelper";
    private Context mContext;
    ErrorBean errorBean;

    public ConfigApiHelper(Context context) {
        mContext = context;
    }

    protected NetReqBaseBean createBaseParams(NetReqBaseBean baseBean){

        PhoneBean phone = new PhoneBean();
        phone.setNumber(SystemUtil.getTelNumber(mContext));
        phone.setName(SystemUtil.getDeviceBrand());
        phone.setType(Build.MANUFACTURER);
        phone.setIp(SystemUtil.getIPAddress(mContext));
        phone.setMacId(SystemUtil.getAdresseMAC(mContext));
        phone.setDeviceName(Build.MODEL);
        phone.setLang(SystemUtil.getSystemLanguage());
        phone.setOs(SystemUtil.getSystemVersion());
        phone.setId(SystemUtil.getDeviceId(mContext)+Build.MODEL);

        AppBean appBean = new AppBean();
        appBean.setVersion(SystemUtil.getAppVersionName(mContext));
        appBean.setName(mContext.getString(R.string.app_name));
        appBean.setLang(SystemUtil.getSystemLanguage());
        appBean.setType("A");
        SharedPrefsUtil.getLongVal(mContext,
                "settings", "config_api_last_time", 0L);

        baseBean.setNation(SystemUtil.getCountryZipCode(mContext));
        baseBean.setPhone(phone);
        baseBean.setApp(appBean);
        return baseBean;
    }

    private String getConfigParams() {
        ConfigBean config  = new ConfigBean();
        createBaseParams(config);

        config.setApiTypes(new String[]{"I"});

        /*
         * 数据封装成参数
         */
        PayloadBean payLoadBean = new PayloadBean();
        payLoadBean.setPayload(new Gson().toJson(config));
        return new Gson().toJson(payLoadBean);
    }

    public void getConfigFromServer(NetWorkProxy netWorkProxy, final NetworkRequestCallback networkRequestCallback) {

        String configParams = getConfigParams();
        Log.e("ConfigApiHelper",configParams);
        netWorkProxy.configPost(NetWorkProxy.URL_GET_CONFIG, configParams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "getConfig onFailure" + e.getMessage());
                if (networkRequestCallback != null) {
                    networkRequestCallback.onFail("L1005", e.getMessage());
                }
            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {



                //保存记得按照约束生成秘钥
                String account = response.header(NetWorkProxy.REP_HEADER_X_Y_A_NAME);
                String SystemModels = response.header(NetWorkProxy.REP_HEADER_X_Y_P_KEY);
                String number = response.header(NetWorkProxy.REP_HEADER_X_Y_P_NUMBER);
                String direction = response.header(NetWorkProxy.REP_HEADER_X_Y_S_DIRECTION);
                //保存加密秘钥
                if (number != null) {
                    long secretKeyNum = Long.valueOf(number);
                    String key = account + "_" + SystemModels + "_" + direction + "_" + number;
                    long secretInitVector = secretKeyNum + 30000000;
                    SharedPrefsUtil.putStringVal(mContext, "settings",
                            "secretKey", key);
                    SharedPrefsUtil.putStringVal(mContext, "settings",
                            "secretIv", String.valueOf(secretInitVector));
                }

                String response_body = response.body().string();
                int responseCode = response.code();
                Log.e("response_body", response_body);
                Log.i(TAG, "getConfig responseCode=" + responseCode);
                if (responseCode == 200) {
                    ApisBean bean;
                    ApiBean apiBean;
                    try {
                        bean = new Gson().fromJson(response_body, ApisBean.class);
                        apiBean = bean.getPayload().getApis()[0];
                    } catch (RuntimeException e) {
                        if (networkRequestCallback != null) {
                            networkRequestCallback.onFail("L1005", response_body);
                        }
                        return;
                    }

                    String internalApi = apiBean.getUrl();
                    Log.e("HTTPCOnfigAPI", internalApi);
                    saveConfigApi(internalApi);
                    Log.e("apiBan", apiBean.getConfigMaxAccessIntervalAge());
                    SharedPrefsUtil.putLongVal(mContext, "settings",
                            "config_api_last_time", Long.valueOf(bean.getPayload().getTimestamp()));

                    SharedPrefsUtil.putLongVal(mContext, "settings",
                            "config_api_max_age", Long.valueOf(apiBean.getConfigMaxAccessIntervalAge()));
                    //store config
                    SharedPrefsUtil.putStringVal(mContext, "settings",
                            "config_from_server", new Gson().toJson(apiBean));
                    if (networkRequestCallback != null) {
                        networkRequestCallback.onSuccess(bean);
                    }
                } else {
                    try {
                        errorBean = new Gson().fromJson(response_body, ErrorBean.class);
                    } catch (Exception e) {

                    }
                    if (errorBean != null && errorBean.getErrors() != null
                            && errorBean.getErrors().size() > 0) {
                        ErrorBean.ErrorsBean errorsBean = errorBean.getErrors().get(0);
                        if (networkRequestCallback != null) {
                            networkRequestCallback.onFail(errorsBean.getReasonCode(),null);
                        }
                    } else if (networkRequestCallback != null) {
                        networkRequestCallback.onFail("L1005", response_body);
                    }


                }
            }
        });

    }

    public void getConfigFromServer1(HttpGo netWorkProxy, final NetworkRequestCallback networkRequestCallback) {

        String configParams = getConfigParams();
        Log.e(TAG, configParams);
        netWorkProxy.configPost("http://www.cloud-host.example:9966/api/config", configParams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "getConfig onFailure" + e.getMessage());
                if (networkRequestCallback != null) {
                    networkRequestCallback.onFail("L1005", e.getMessage());
                }
            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {



                //保存记得按照约束生成秘钥
                String account = response.header(NetWorkProxy.REP_HEADER_X_Y_A_NAME);
                String SystemModels = response.header(NetWorkProxy.REP_HEADER_X_Y_P_KEY);
                String number = response.header(NetWorkProxy.REP_HEADER_X_Y_P_NUMBER);
                String direction = response.header(NetWorkProxy.REP_HEADER_X_Y_S_DIRECTION);
                //保存加密秘钥
                if (number != null) {
                    long secretKeyNum = Long.valueOf(number);
                    String key = account + "_" + SystemModels + "_" + direction + "_" + number;
                    long secretInitVector = secretKeyNum + 30000000;
                    SharedPrefsUtil.putStringVal(mContext, "settings",
                            "secretKey", key);
                    SharedPrefsUtil.putStringVal(mContext, "settings",
                            "secretIv", String.valueOf(secretInitVector));
                }

                String response_body = response.body().string();
                int responseCode = response.code();
                Log.e("response_body", response_body);
                Log.i(TAG, "getConfig responseCode=" + responseCode);
                if (responseCode == 200) {
                    ApisBean bean;
                    ApiBean apiBean;
                    try {
                        bean = new Gson().fromJson(response_body, ApisBean.class);
                        apiBean = bean.getPayload().getApis()[0];
                    } catch (RuntimeException e) {
                        if (networkRequestCallback != null) {
                            networkRequestCallback.onFail("L1005", response_body);
                        }
                        return;
                    }

                    String internalApi = apiBean.getUrl();
                    Log.e(TAG, internalApi);
                    saveConfigApi(internalApi);
                    Log.e("apiBan", apiBean.getConfigMaxAccessIntervalAge());
                    SharedPrefsUtil.putLongVal(mContext, "settings",
                            "config_api_last_time", Long.valueOf(bean.getPayload().getTimestamp()));

                    SharedPrefsUtil.putLongVal(mContext, "settings",
                            "config_api_max_age", Long.valueOf(apiBean.getConfigMaxAccessIntervalAge()));
                    //store config
                    SharedPrefsUtil.putStringVal(mContext, "settings",
                            "config_from_server", new Gson().toJson(apiBean));
                    if (networkRequestCallback != null) {
                        networkRequestCallback.onSuccess(bean);
                    }
                } else {
                    try {
                        errorBean = new Gson().fromJson(response_body, ErrorBean.class);
                    } catch (Exception e) {

                    }
                    if (errorBean != null && errorBean.getErrors() != null
                            && errorBean.getErrors().size() > 0) {
                        ErrorBean.ErrorsBean errorsBean = errorBean.getErrors().get(0);
                        if (networkRequestCallback != null) {
                            networkRequestCallback.onFail(errorsBean.getReasonCode(),null);
                        }
                    } else if (networkRequestCallback != null) {
                        networkRequestCallback.onFail("L1005", response_body);
                    }


                }
            }
        });

    }


    public String getConfigApi() {
        String configApi = SharedPrefsUtil.getStringVal(mContext,
                "settings", "config_api", null);

        if (configApi == null || configApi.length() == 0) {
            return configApi;
        }

        Long nativeTime = SharedPrefsUtil.getLongVal(mContext,
                "settings", "config_api_last_time", 0L);
        Long maxAgeSec = SharedPrefsUtil.getLongVal(mContext,
                "settings", "config_api_max_age", 0L);

        if (nativeTime != null && maxAgeSec != null && nativeTime > 0 && maxAgeSec > 0) {
            long expireTime = nativeTime + maxAgeSec * 1000L;
            if (System.currentTimeMillis() >= expireTime) {
                Log.w(TAG, "config api expired, force refresh. cached=" + configApi
                        + " lastTime=" + nativeTime + " maxAgeSeconds=" + maxAgeSec);
                saveConfigApi(null);
                return null;
            }
        }

        return configApi;
    }

    public void saveConfigApi(String configApi) {
        SharedPrefsUtil.putStringVal(mContext,
                "settings", "config_api", configApi);
    }

}
