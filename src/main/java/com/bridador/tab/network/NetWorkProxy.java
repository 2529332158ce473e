package com.bridador.tab.network;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.bridador.tab.account.AccountManager;
import com.bridador.tab.bean.base.PayloadBean;
import com.bridador.tab.bean.config.ApisBean;
import com.bridador.tab.utils.Des3Util;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

public class NetWorkProxy {
    private static final String TAG = "IYINetWorkProxy";
    /**
     * 微信开发平台提供的获取accessToken接口地址
     */
    public static final String URL_WX_ACCESS_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token";
    /**
     * 微信开发平台提供的获取userInfo接口地址
     */
    public static final String URL_WX_USERINFO = "https://api.weixin.qq.com/sns/userinfo";

    /**
     * 获取服务器配置
     */
    public static final String URL_GET_CONFIG = "http://www.cloud-host.example:9966/api/config";
    /**
     * 根据城市id,查询天气
     */
    public static final String URL_WEATHER_ENQUIRY = "http://www.cloud-host.example:8100/api/weather/enquiry";

    /**
     * 获取图库里歌曲信息
     */
    public static final String SUBURL_SONG_INFO = "/users/%s/songs";

    /**
     * 获取拨号信息
     */
    public static final String SUBURL_DAIL_INFO = "/users/%s/dials";
    /**
     * 获取固件升级信息
     */
    public static final String SUBURL_FIRMWAREUPGRADEN = "/users/%s/firmwareUpgradeEnquiry";


    /*
     * 商城我的数据请求参数
     */
    public static final String GET_STORE = "/users/{userId}/measurementEnquiry";
    public static final String SUBURL_MEASUREMENT = "/users/{userId}/measurementStore";
    public final static String HTTP_REQUEST_KEY_USERID = "userId";
    public final static String HTTP_REQUEST_KEY_AVATAR = "avatar";
    /*
     * 用户信息
     */
    public static final String USER_INFO = "/users/%s/userInformationStore";
    public static final String GET_USER_INFO = "/users/%s/userInformationEnquiry";

    public static final String UDDATE_PASSWORD = "/users/%s/modifyPassword";
    /*
     * 登录
     */

    public static final String SUBURL_LOGIN = "/user/login";

    /*
     检查更新
     */
    public static final String APP_UPDADE = "http://www.cloud-host.example:8100/find/dict/jie";


    public static final String SUBURL_GET_VCODE = "/vCode";

    public static final String SUBURL_REGISTER = "/user/register";

    /**
     * 验证手机号码
     */
    public static final String SUBURL_AUTH_PHONE = "/users/%s/authenticateCellphone";

    /**
     * 第三方登录
     */
    public static final String SUBURL_THIRDPARTY_LOGIN = "/user/thirdpartyLogin";

    public static final String SUBURL_REGAIN = "/user/resetPassword";
    /**
     * 设置新密码
     **/
    public static final String SUBURL_RESET = "/users/%s/modifyPassword";
    /**
     * 重置密码
     */
    public static final String SUBURL_RESTPASWWORD = "/user/resetPassword";

    /**
     * 修改昵称
     */
    public static final String SUBURL_NICKNAME = "/users/%s/nickname";

    /**
     * 修改头像
     */
    public static final String SUBURL_AVATAR = "/users/%s/avatar";

    /**
     * 解绑手机
     */
    public static final String SUBURL_DELETE_PHONE = "/users/%s/phone";

    /**
     * 注销
     */
    public static final String LOG_OFF = "/users/%s/logoff";

    /**
     * 意见反馈
     */
    public static final String SUBURL_FEEDBACK = "/users/%s/feedback";


    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private OkHttpClient client;
    private static NetWorkProxy instance;

    public static final int REQUEST_TYPE_POST = 1;
    public static final int REQUEST_TYPE_PUT = 2;
    public static final int REQUEST_TYPE_DELETE = 3;

    public static final String REP_HEADER_X_Y_A_NAME = "X-Y-A-Name";
    public static final String REP_HEADER_X_Y_P_KEY = "X-Y-P-Key";
    public static final String REP_HEADER_X_Y_P_NUMBER = "X-Y-P-Number";
    public static final String REP_HEADER_X_Y_S_DIRECTION = "X-Y-S-Direction";

    /**
     * token消息头部
     */
    public static final String HEADER_TOKEN_KEY = "X-Y-P-Token";
    public static final String HEADER_ENCRYPT_TYPE = "X-Y-S-Parameter";
    /**
     * 传明文
     */
    public static final String HEADER_ENCRYPT_VAL_P = "P";
    /**
     * 传明文
     */
    public static final String HEADER_ENCRYPT_VAL_CONFIG = "P";
    /**
     * 传秘文
     */
    public static final String HEADER_ENCRYPT_VAL_E = "E";
    public static final String HEADER_ENCRYPT_VAL_API = "P";

    private ConfigApiHelper mConfigApiHelper;

    public static final int RESPONSE_CODE_SUCCESS = 200;
    public static final int RESPONSE_CODE_URL_ERROR = 404;

    public static final MediaType IMAGE = MediaType.parse("image/*");

    private Context mContext;

    private NetWorkProxy(Context context) {
        mContext = context;
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLogger());
        boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        logging.setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addNetworkInterceptor(logging)
                .build();
        mConfigApiHelper = new ConfigApiHelper(context);

    }

    public class HttpLogger implements HttpLoggingInterceptor.Logger {
        @Override
        public void log(String message) {
            Log.d("HttpLogInfo", message);
        }
    }

    public static NetWorkProxy getInstance(Context context) {
        if (instance == null) {
            synchronized (NetWorkProxy.class) {
                if (instance == null) {
                    instance = new NetWorkProxy(context);
                }
            }
        }
        return instance;
    }

    public void configPost(String url, String json, Callback callback) {
        postOkhttp(REQUEST_TYPE_POST, url, json, callback);
    }

    public void apiPost(String path, String json, Callback callback) {
        apiRequest(REQUEST_TYPE_POST, path, json, callback);
        Log.e("jsonsz", "length=" + json.length());

    }

    private void apiRequest(final int requestType, final String path, final String json, final Callback callBack) {
        String apiUrl = mConfigApiHelper.getConfigApi();

        if (TextUtils.isEmpty(apiUrl)) {
            getConfigFromServer(new NetworkRequestCallback<ApisBean>() {
                @Override
                public void onSuccess(ApisBean bean) {
                    startApiRequest(requestType, path, json, callBack);
                }

                @Override
                public void onFail(String errorCode, String errorMsg) {
                    callBack.onFailure(null,new IOException(errorMsg));
                    Log.e("errorCode:errorMsg","errorCOde:"+errorCode + "errorMsg"+errorMsg);
                }
            });
        } else {
            startApiRequest(requestType, path, json, callBack);
        }
    }

    public void apiPut(String path, String json, Callback callback) {
        apiRequest(REQUEST_TYPE_PUT, path, json, callback);
    }


    public void apiDelete(String path, String json, Callback callback) {
        apiRequest(REQUEST_TYPE_DELETE, path, json, callback);
    }

    public void apiFilePost(final String path, final HashMap<String, String> map, final String imgKey, final String filePath, final Callback callBack) {
        String apiUrl = mConfigApiHelper.getConfigApi();

        if (TextUtils.isEmpty(apiUrl)) {
            getConfigFromServer(new NetworkRequestCallback<ApisBean>() {
                @Override
                public void onSuccess(ApisBean bean) {
                    startApiFilePost(path, map, imgKey, filePath, callBack);
                }

                @Override
                public void onFail(String errorCode, String errorMsg) {
                    callBack.onFailure(null,new IOException(errorMsg));
                }
            });
        } else {
            startApiFilePost(path, map, imgKey, filePath, callBack);
        }
    }

    public void fileGet(String imgUrl, Callback callback) {
        Request request = new Request.Builder()
                .get()
                .url(imgUrl)
                .build();
        client.newCall(request).enqueue(callback);
    }

    public void getOkhttp(String url, HashMap<String, String> params, Callback callback) {

        StringBuilder tempParams = new StringBuilder();
        //处理参数
        int pos = 0;
        for (String key : params.keySet()) {
            if (pos > 0) {
                tempParams.append("&");
            }
            try {
                tempParams.append(String.format("%s=%s", key, URLEncoder.encode(params.get(key), "utf-8")));
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "getOkhttp, UnsupportedEncodingException:" + e.getMessage());
            }
            pos++;
        }
        url += "?" + tempParams.toString();
        //创建一个Request
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);

        Request request = requestBuilder.build();
        client.newCall(request).enqueue(callback);
    }

    private void startApiRequest(int requestType, final String path, final String json, final Callback callback) {
        String apiUrl = mConfigApiHelper.getConfigApi();
        if (TextUtils.isEmpty(apiUrl)) {
            callback.onFailure(null, new IOException("configApi null"));
            return;
        }

        String url = apiUrl + path;


        String requestParam = json;
        boolean isEncrypt = HEADER_ENCRYPT_VAL_E.equals(HEADER_ENCRYPT_VAL_API);
        if (isEncrypt) {
            try {
                 requestParam = Des3Util.encode(mContext, json);
                Log.e("param0123",requestParam);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG,e.getMessage());
            }
        } else {
            requestParam = json;
        }

        PayloadBean payLoad = new PayloadBean();
        payLoad.setPayload(requestParam);
        requestParam = new Gson().toJson(payLoad);
        postOkhttp(requestType, url, requestParam, callback);
    }

    private void startApiFilePost(String path, HashMap<String, String> map, String imgKey, String filePath, final Callback callback) {
        String apiUrl = mConfigApiHelper.getConfigApi();
        if (TextUtils.isEmpty(apiUrl)) {
            callback.onFailure(null, new IOException("configApi null"));
            return;
        }


        String url = apiUrl + path;
        File file = new File(filePath);
        String fileName = file.getName();
        MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody imgBody = RequestBody.create(IMAGE, file);


        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                requestBodyBuilder.addFormDataPart(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }

        requestBodyBuilder.addFormDataPart(imgKey, fileName, imgBody);


        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.addHeader(HEADER_ENCRYPT_TYPE, HEADER_ENCRYPT_VAL_E);
        String authToken = AccountManager.getToken(mContext);
        if (!TextUtils.isEmpty(authToken)) {
            requestBuilder.addHeader(HEADER_TOKEN_KEY, authToken);
        }
        Request request = requestBuilder.url(url).post(requestBodyBuilder.build()).build();

        client.newCall(request).enqueue(callback);
    }

    private void postOkhttp(int requestType, String url, String json, Callback callback) {
        RequestBody body = RequestBody.create(JSON, json);
        Log.i("jsondent", "postOkhttp: length=" + json.length());

        //创建一个Request
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.addHeader(HEADER_ENCRYPT_TYPE, HEADER_ENCRYPT_VAL_P);
        String authToken = AccountManager.getToken(mContext);
        if (!TextUtils.isEmpty(authToken)) {
            requestBuilder.addHeader(HEADER_TOKEN_KEY, authToken);
        }
        Log.e("HEADER_TOKEN_body", "length=" + json.length());

        if (requestType == REQUEST_TYPE_POST) { //Post请求
            requestBuilder.post(body);
        } else if (requestType == REQUEST_TYPE_PUT) { //put请求
            requestBuilder.put(body);
        } else if (requestType == REQUEST_TYPE_DELETE) { //delete请求
            requestBuilder.delete(body);
        } else {
            requestBuilder.post(body);
        }
        Request request = requestBuilder.build();
        client.newCall(request).enqueue(callback);
    }

    public void getConfigFromServer(NetworkRequestCallback callback) {
        mConfigApiHelper.getConfigFromServer(this, callback);
    }


}
