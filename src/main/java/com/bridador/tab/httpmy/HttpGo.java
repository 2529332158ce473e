/*
 * Sends the app's HTTP calls through one shared OkHttp client, always asynchronously, with results
 * delivered to the caller's Callback. The API calls (apiPost, apiPut, apiDelete, apiFilePost)
 * first make sure the helper holds a base API address. When it is empty they fetch it through
 * getConfigFromServer, and only then append the relative path to it. JSON calls wrap the caller's
 * JSON in a PayloadBean and go through postOkhttp, which adds the parameter-mode header and, when
 * one is stored, the account token; file uploads build a multipart form instead. configPost,
 * getOkhttp and fileGet take full URLs and skip the base-address step.
 */
package com.bridador.tab.httpmy;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bridador.tab.account.AccountManager;
import com.bridador.tab.bean.base.PayloadBean;
import com.bridador.tab.bean.config.ApisBean;
import com.bridador.tab.network.ConfigApiHelper;
import com.bridador.tab.network.NetworkRequestCallback;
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

/**
 * http交互,get,post
 */
public class HttpGo {

    /**
     * 服务器响应标志：成功
     */
    public static final int RESPONSE_CODE_SUCCESS = 200;

    /**
     * 服务器响应标志：地址错误
     */
    public static final int RESPONSE_CODE_URL_ERROR = 404;

    /**
     * 请求类型-POST
     */
    public static final int REQUEST_TYPE_POST = 1;

    /**
     * 请求类型-PUT
     */
    public static final int REQUEST_TYPE_PUT = 2;

    /**
     * 请求类型-DELETE
     */
    public static final int REQUEST_TYPE_DELETE = 3;

    /**
     * 请求类型-JSON
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * 请求类型-图片
     */
    public static final MediaType IMAGE = MediaType.parse("image/*");

    /**
     * http get获取配置接口
     */
    public static final String URL_GET_CONFIG = "http://www.appvendor.example:9966/api/config";

    /**
     * 微信端申请获取accessToken的url
     */
    public static final String URL_WX_ACCESS_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token";

    /**
     * 微信端获取用户信息的url
     */
    public static final String URL_WX_USERINFO = "https://api.weixin.qq.com/sns/userinfo";

    /**
     * 头部-加密方式标识
     */
    public static final String HEADER_ENCRYPT_TYPE = "X-Y-S-Parameter";

    /**
     * 头部-参数加密方式E
     */
    public static final String HEADER_ENCRYPT_VAL_E = "E";

    /**
     * 头部-参数加密方式P
     */
    public static final String HEADER_ENCRYPT_VAL_P = "P";

    /**
     * 头部-参数加密方式P
     */
    public static final String HEADER_ENCRYPT_VAL_CONFIG = "P";

    /**
     * 头部-参数加密方式P
     */
    public static final String HEADER_ENCRYPT_VAL_API = "P";

    /**
     * 头部-TOKEN标识
     */
    public static final String HEADER_TOKEN_KEY = "X-Y-P-Token";

    /**
     * 头部-响应签名标识
     */
    public static final String REP_HEADER_X_Y_S_DIRECTION = "X-Y-S-Direction";

    /**
     * 头部-响应签名密钥标识
     */
    public static final String REP_HEADER_X_Y_P_KEY = "X-Y-P-Key";

    /**
     * 头部-响应序列标识
     */
    public static final String REP_HEADER_X_Y_P_NUMBER = "X-Y-P-Number";

    /**
     * 头部-响应客户端名称标识
     */
    public static final String REP_HEADER_X_Y_A_NAME = "X-Y-A-Name";

    /**
     * 请求参数-USERID
     */
    public static final String HTTP_REQUEST_KEY_USERID = "userId";

    /**
     * 请求参数-头像
     */
    public static final String HTTP_REQUEST_KEY_AVATAR = "avatar";

    /**
     * 接口名称-获取验证码
     */
    public static final String SUBURL_GET_VCODE = "/vCode";
    /**
     * 注册
     */
    public static final String SUBURL_REGISTER = "/user/register";
    /**
     * 第三方登录
     */
    public static final String SUBURL_THIRDPARTY_LOGIN = "/user/thirdpartyLogin";
    /**
     * 登录
     */
    public static final String SUBURL_LOGIN = "/user/login";
    /**
     * 接口名称-找回密码
     */
    public static final String SUBURL_REGAIN = "/user/resetPassword";

    /**
     * 接口名称-修改用户昵称
     */
    public static final String SUBURL_NICKNAME = "/users/%s/nickname";

    /**
     * 接口名称-修改密码
     */
    public static final String SUBURL_RESET = "/users/%s/modifyPassword";

    /**
     * 接口名称-重置密码
     */
    public static final String SUBURL_RESTPASWWORD = "/user/resetPassword";

    /**
     * 接口名称-验证手机号或者邮箱
     */
    public static final String SUBURL_AUTH_PHONE = "/users/%s/authenticateCellphone";

    /**
     * 接口名称-意见反馈
     */
    public static final String SUBURL_FEEDBACK = "/users/%s/feedback";

    /**
     * 接口名称-上传头像
     */
    public static final String SUBURL_AVATAR = "/users/%s/avatar";

    /**
     * 接口名称 - 设备更新版本
     */
    public static final String SUBURL_FIRMWAREUPGRADEN = "/users/%s/firmwareUpgradeEnquiry";

    /**
     * 表盘信息
     */
    public static final String SUBURL_DAIL_INFO = "/users/%s/dials";

    /**
     * 接口名称 删除绑定的手机号
     */
    public static final String SUBURL_DELETE_PHONE = "/users/%s/phone";

    /**
     * 接口名称 上传用戶信息
     */

    public static final String USER_INFO = "/users/%s/userInformationStore";
    /**
     * 接口名称 返回用戶信息
     */

    public static final String GET_USER_INFO = "/users/%s/userInformationEnquiry";
    /**
     * 接口名称 退出登录
     */
    public static final String LOG_OFF = "/users/%s/logoff";
    /**
     * 修改密码
     */
    public static final String UDDATE_PASSWORD = "/users/%s/modifyPassword";

    /**
     * 歌曲列表
     */
    public static final String SUBURL_SONG_INFO = "/users/%s/songs";

    /**
     * 接口名称 上传手环数据
     */
    public static final String SUBURL_MEASUREMENT = "/users/{userId}/measurementStore";

    /**
     * 接口名称 返回手环数据
     */
    public static final String GET_STORE = "/users/{userId}/measurementEnquiry";

    /**
     * APP更新
     */
    public static final String APP_UPDADE = "http://www.appvendor.example:8100/find/dict/jie";
    /**
     * Used only by getOkhttp's encoding error log.
     */
    private static final String TAG = "IYINetWorkProxy";
    /**
     * Created lazily by getInstance and kept in a static field, so it holds the context from the
     * first call for the lifetime of the process.
     */
    private static HttpGo instance;
    /**
     * Shared by every request so that connections and threads are reused; it is built once in the
     * constructor.
     */
    private OkHttpClient client;
    private Context mContext;
    /**
     * Source of the base API address. apiRequest and apiFilePost test it for emptiness, and the
     * start methods prepend it to each relative path.
     */
    private ConfigApiHelper mConfigApiHelper;


    private HttpGo(Context context) {
        mContext = context;
        // At BASIC level the interceptor writes only request and response lines (method, URL,
        // status, size), not headers or bodies. As a network interceptor it sees every real
        // network request, redirects included.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Connect, write and read each time out after 30 seconds; a timeout reaches the caller
        // through onFailure.
        client = new OkHttpClient.Builder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .addNetworkInterceptor(loggingInterceptor)
                .build();
        // Created with the same context as the client, so the base address it returns is shared by
        // every request made through this instance.
        mConfigApiHelper = new ConfigApiHelper(context);
    }


    /**
     * 获取单例对象
     */
    public static HttpGo getInstance(Context context) {
        // Double-checked creation: the outer test avoids locking once the instance exists, and the
        // inner test stops two threads that both saw null from building two instances. The context
        // passed on later calls is ignored.
        if (instance == null) {
            synchronized (HttpGo.class) {
                if (instance == null) {
                    instance = new HttpGo(context);
                }
            }
        }
        return instance;
    }

    /**
     * config-request
     *
     * @param url
     * @param json
     * @param callBack
     */
    public void configPost(String url, String json, Callback callBack) {
        // Sends the JSON exactly as given, without the PayloadBean wrap that startApiRequest
        // applies, but with the same mode header and token as other posts.
        postOkhttp(REQUEST_TYPE_POST, url, json, callBack);
    }

    /**
     * api-request
     *
     * @param apiSub-api[-]
     * @param json
     */
    public void apiPost(String apiSub, String json, Callback callBack) {
        // The JSON is wrapped in a PayloadBean before sending, and sending is deferred until a
        // base address is known.
        apiRequest(REQUEST_TYPE_POST, apiSub, json, callBack);
    }

    /**
     * api请求备好：config->api拼接
     *
     * @param requestType
     * @param apiSub
     * @param json
     * @param callBack
     */
    private void apiRequest(final int requestType, final String apiSub, final String json, final Callback callBack) {
        // No base address is stored yet, so the config is fetched first and the request starts
        // only when the config response arrives.
        if (TextUtils.isEmpty(mConfigApiHelper.getConfigApi())) {
            getConfigFromServer(new NetworkRequestCallback<ApisBean>() {
                @Override
                public void onSuccess(ApisBean apisbean) {
                    startApiRequest(requestType, apiSub, json, callBack);
                }

                @Override
                public void onFail(String errorCode, String errorMsg) {

                    // The Call argument is null on this path, so callbacks must not dereference
                    // it; the config fetch's error text becomes the IOException message.
                    callBack.onFailure(null, new IOException(errorMsg));
                    Log.e("errorCode:errorMsg", "errorCOde:" + errorCode + "errorMsg" + errorMsg);
                }
            });
        } else {
            // The base address is already known, so the request goes out at once without a config
            // round trip.
            startApiRequest(requestType, apiSub, json, callBack);
        }
    }

    /**
     * api-request
     *
     * @param apiSub-api[-]
     * @param json
     */
    public void apiPut(String apiSub, String json, Callback callBack) {
        apiRequest(REQUEST_TYPE_PUT, apiSub, json, callBack);
    }

    /**
     * api-request
     *
     * @param apiSub-api[-]
     * @param json
     */
    public void apiDelete(String apiSub, String json, Callback callBack) {
        apiRequest(REQUEST_TYPE_DELETE, apiSub, json, callBack);
    }

    /**
     * api-request
     *
     * @param apiSub-api[-]
     * @param formMap
     * @param formFileKey
     * @param filePath
     * @param callBack
     */
    public void apiFilePost(final String apiSub, final HashMap<String, String> formMap, final String formFileKey, final String filePath, final Callback callBack) {
        // Same deferral as apiRequest, but it leads to the multipart upload instead of a JSON
        // body.
        if (TextUtils.isEmpty(mConfigApiHelper.getConfigApi())) {
            getConfigFromServer(new NetworkRequestCallback<ApisBean>() {
                @Override
                public void onSuccess(ApisBean apisbean) {
                    startApiFilePost(apiSub, formMap, formFileKey, filePath, callBack);
                }

                @Override
                public void onFail(String errorCode, String errorMsg) {
                    callBack.onFailure(null, new IOException(errorMsg));
                }
            });

        } else {
            startApiFilePost(apiSub, formMap, formFileKey, filePath, callBack);
        }
    }

    /**
     * @param apiUrl
     * @param callback
     */

    public void fileGet(String apiUrl, Callback callback) {
        // Plain GET to a full URL, with no mode header and no token.
        Request request = new Request.Builder().get().url(apiUrl).build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * get请求
     *
     * @param url
     * @param pars     参数列表
     * @param callBack
     */
    public void getOkhttp(String url, HashMap<String, String> pars, Callback callBack) {
        // Builds the query string: keys go in as they are, values are URL-encoded as UTF-8, and
        // pairs are joined by an ampersand. For {a: "x y", b: "1"} it yields a=x+y&b=1, in HashMap
        // order. pars must not be null, and an empty map leaves the URL ending in a question mark.
        StringBuilder param = new StringBuilder();
        int i = 0;
        for (String key : pars.keySet()) {
            // The counter only decides whether a separator comes before the pair.
            if (i > 0) {
                param.append("&");
            }
            try {
                param.append(String.format("%s=%s", key, URLEncoder.encode(pars.get(key), "utf-8")));
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "getOkhttp, UnsupportedEncodingException:" + e.getMessage());
            }
            i++;
        }

        // The question mark is always appended, whatever the number of parameters.
        String urlttemp = url + "?" + param.toString();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(urlttemp);

        // No method is set, so the builder's default GET is used, with no body and no extra
        // headers.
        Request request = requestBuilder.build();
        client.newCall(request).enqueue(callBack);
    }

    /**
     * 启动api请求
     *
     * @param requestType
     * @param apiSub-api[-]
     * @param json
     * @param callBack
     */
    private void startApiRequest(int requestType, String apiSub, String json, Callback callBack) {
        // The address is read again because the config fetch in apiRequest can succeed and still
        // leave it empty. That case is reported through the callback with a null Call.
        String configApi = mConfigApiHelper.getConfigApi();
        if (TextUtils.isEmpty(configApi)) {
            callBack.onFailure(null, new IOException("configApi null"));
            return;

        }
        // Plain concatenation, so apiSub must start with a slash as the path constants do, and any
        // %s in it must already be filled by the caller.
        String url = configApi + apiSub;
        if (HEADER_ENCRYPT_VAL_API.equals(HEADER_ENCRYPT_VAL_E)) {
            try {
                json = Des3Util.encode(mContext, json);
                Log.e("param0123", json);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
            }
        }
        // The caller's JSON becomes a string value inside the serialized PayloadBean. The server
        // therefore receives it escaped within an outer JSON object rather than as nested JSON.
        PayloadBean meiPayload = new PayloadBean();
        meiPayload.setPayload(json);
        postOkhttp(requestType, url, new Gson().toJson(meiPayload), callBack);
    }

    /**
     * 启动api请求
     *
     * @param apiSub
     * @param formMap
     * @param formFileKey
     * @param filePath
     * @param callBack
     */
    private void startApiFilePost(String apiSub, HashMap<String, String> formMap, String formFileKey, String filePath, Callback callBack) {
        // Same empty-address guard as startApiRequest, failing through the callback with a null
        // Call.
        String configApi = mConfigApiHelper.getConfigApi();
        if (TextUtils.isEmpty(configApi)) {
            callBack.onFailure(null, new IOException("configApi null"));
            return;
        }
        String url = configApi + apiSub;

        // The file is opened only when OkHttp writes the body, so a missing path fails later
        // through onFailure rather than in this method.
        File sourceFile = new File(filePath);
        String fileName = sourceFile.getName();
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        RequestBody body = RequestBody.create(IMAGE, sourceFile);
        //添加其他表单内容
        if (formMap != null) {
            // Each map entry becomes a text part, added before the file part. String.valueOf turns
            // a null key or value into the text null.
            for (Map.Entry<String, String> entry : formMap.entrySet()) {
                builder.addFormDataPart(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        builder.addFormDataPart(formFileKey, fileName, body);
        //构建Request
        Request.Builder requestBuilder = new Request.Builder();
        // Multipart uploads send the E marker, while postOkhttp always sends P.
        requestBuilder.addHeader(HEADER_ENCRYPT_TYPE, HEADER_ENCRYPT_VAL_E);
        // The token header is added only when a token is stored, so requests made before login go
        // without it.
        String token = AccountManager.getToken(mContext);
        if (!TextUtils.isEmpty(token)) {
            requestBuilder.addHeader(HEADER_TOKEN_KEY, token);
        }
        Request request = requestBuilder.url(url).post(builder.build()).build();
        //发起请求
        client.newCall(request).enqueue(callBack);
    }

    /**
     * post异步请求。
     *
     * @param requestTpe
     * @param url
     * @param json
     * @param callBack
     */
    private void postOkhttp(int requestTpe, String url, String json, Callback callBack) {

        // One JSON body serves POST, PUT and DELETE alike, so DELETE requests here carry a body
        // too.
        RequestBody body = RequestBody.create(JSON, json);
        if (url.equals(URL_GET_CONFIG)) {
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        // Every JSON request, config calls included, carries the P marker in the mode header.
        requestBuilder.addHeader(HEADER_ENCRYPT_TYPE, HEADER_ENCRYPT_VAL_P);
        String token = AccountManager.getToken(mContext);
        if (!TextUtils.isEmpty(token)) {
            requestBuilder.addHeader(HEADER_TOKEN_KEY, token);
        }

        // Any requestTpe other than the three known values falls back to POST.
        if (requestTpe == REQUEST_TYPE_POST) {
            requestBuilder.post(body);
        } else if (requestTpe == REQUEST_TYPE_PUT) {
            requestBuilder.put(body);
        } else if (requestTpe == REQUEST_TYPE_DELETE) {
            requestBuilder.delete(body);
        } else {
            requestBuilder.post(body);
        }

        Request request = requestBuilder.build();
        // enqueue returns at once; the callback later runs on an OkHttp worker thread, not the
        // main thread.
        client.newCall(request).enqueue(callBack);
    }

    /**
     * Passes this instance and the callback to the helper; apiRequest and apiFilePost continue
     * only from that callback's onSuccess.
     */
    public void getConfigFromServer(NetworkRequestCallback callback) {
        mConfigApiHelper.getConfigFromServer1(this, callback);
    }

    /**
     * Routes interceptor output to Logcat at debug level under the HttpLogInfo tag.
     */
    public class HttpLogger implements HttpLoggingInterceptor.Logger {
        @Override
        public void log(String message) {
            Log.d("HttpLogInfo", message);
        }
    }
}
