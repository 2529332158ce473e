/*
 * Runs a WeChat OAuth login through four chained stages on one shared instance. startThirdLogin
 * saves the caller's callback, checks that WeChat is present and launches the auth request. The
 * resulting code must then be handed to getSecretFromServer, which stores it and fetches the app
 * config. The config callback passes the secret to getAccessToken, which exchanges code and secret
 * for a token and openid, and then getUserInfo fetches the profile and completes the callback with
 * a ThirdPartyUser. Every stage reports errors to the same thirdLoginCallback, so a new
 * startThirdLogin redirects all later results of a login already in progress.
 */
package com.bridador.tab.account.wechat;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.bridador.tab.account.base.ThirdAccount;
import com.bridador.tab.bean.account.ThirdPartyUser;
import com.bridador.tab.bean.config.ApisBean;
import com.bridador.tab.callback.ErrorCode;
import com.bridador.tab.callback.IBaseCallback;
import com.bridador.tab.network.ConfigApiHelper;
import com.bridador.tab.network.NetWorkProxy;
import com.bridador.tab.network.NetworkRequestCallback;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WXAccount extends ThirdAccount {
    public static final String PARAM_KEY_ACCESS_TOKEN = "access_token";
    public static final String PARAM_KEY_APPID = "appid";
    public static final String PARAM_KEY_CITY = "city";
    public static final String PARAM_KEY_CODE = "code";
    public static final String PARAM_KEY_GRANT_TYPE = "grant_type";
    public static final String PARAM_KEY_HEAD_URL = "headimgurl";
    public static final String PARAM_KEY_NICKNAME = "nickname";
    public static final String PARAM_KEY_OPENID = "openid";
    public static final String PARAM_KEY_PROVINCE = "province";
    public static final String PARAM_KEY_SECRET = "secret";
    public static final String PARAM_KEY_SEX = "sex";
    /**
     * Package name used by isWXInstalled as a fallback when the SDK check says WeChat is missing.
     */
    public static final String PKG_NAME_WX = "com.tencent.mm";
    public static final String REQ_SCOPE = "snsapi_userinfo";
    public static final String REQ_STATE = "none";
    private static final String TAG = "WXAccount";
    /**
     * WeChat's numeric sex values that getGender maps to "M" (1) and "F" (2).
     */
    private static final int VAL_GENDER_F_WX = 2;
    private static final int VAL_GENDER_M_WX = 1;
    private static WXAccount instance;
    private IWXAPI iwxapi;

    public IWXAPI getIwxapi() {
        return iwxapi;
    }

    /**
     * The first call builds the instance with its context; later calls return that instance and
     * ignore the context passed in.
     */
    public static WXAccount getInstance(Context context) {
        if (instance == null) {
            synchronized (WXAccount.class) {
                if (instance == null) {
                    instance = new WXAccount(context);
                }
            }
        }
        return instance;
    }

    /**
     * mLoginType is an inherited field set to 2 for this account type; the IWXAPI is created and
     * registered once here and reused by isWXInstalled and sendReq.
     */
    private WXAccount(Context context) {
        super(context);
        mLoginType = 2;
        iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", false);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    /**
     * Holds a partial user (id and token) after the token exchange, then is replaced by the full
     * profile in getUserInfo.
     */
    private ThirdPartyUser mThirdPartyUser;
    /**
     * Authorization code stored by getSecretFromServer and read later by getAccessToken, so it
     * must be set before the secret request finishes.
     */
    private String mWXCode;

    //**用于网络请求返回Secret
    private NetworkRequestCallback<ApisBean> getSecretCallback = new NetworkRequestCallback<ApisBean>() {

        @Override
        public void onSuccess(ApisBean apisBean) {
            // Only the first entry of the apis array is read for the WeChat secret, and that
            // secret goes straight into the token exchange.
            String secret = apisBean.getPayload().getApis()[0].getWxSecret();
            getAccessToken(secret);
        }

        @Override
        public void onFail(String errCode, String errMsg) {
            thirdLoginCallback.onError(new ErrorCode(errCode, errMsg));
        }
    };

    /**
     * Set by startThirdLogin and used by every later stage and by loginFail, so startThirdLogin
     * has to run before any of them.
     */
    private IBaseCallback<ThirdPartyUser> thirdLoginCallback;

    @Override
    protected void startThirdLogin(IBaseCallback<ThirdPartyUser> callback) {
        this.thirdLoginCallback = callback;
        // When WeChat is not found, the login fails at once with "T1005" and no request is sent.
        if (isWXInstalled()) {
            sendReq();
        } else {
            thirdLoginCallback.onError(new ErrorCode("T1005"));
        }
    }

    /**
     * 向服务器获取移动端登录密钥
     */
    public void getSecretFromServer(String code) {
        // The code must be saved before the config request because getSecretCallback goes straight
        // on to getAccessToken, which reads mWXCode.
        mWXCode = code;
        new ConfigApiHelper(mContext).getConfigFromServer(NetWorkProxy.getInstance(mContext), getSecretCallback);
    }

    /**
     * Lets code outside this class end the current login through the same callback as the internal
     * stages.
     */
    public void loginFail(ErrorCode errorCode) {
        this.thirdLoginCallback.onError(errorCode);
    }
    

    //region WX

    private boolean isWXInstalled() {
        // The SDK check runs first; only if it returns false are installed packages scanned for
        // PKG_NAME_WX, case-insensitively, and a single match sets result to true.
        boolean result = iwxapi.isWXAppInstalled();

        if (!result) {
            PackageManager packageManager = mContext.getPackageManager();
            List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    String pn = pinfo.get(i).packageName;
                    if (pn.equalsIgnoreCase(PKG_NAME_WX)) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    public void getAccessToken(String secret) {
        // Sends appid, secret, code and grant_type "authorization_code" to the OAuth token
        // endpoint; success leads on to getUserInfo.
        NetWorkProxy.getInstance(mContext).getOkhttp("https://api.weixin.qq.com/sns/oauth2/access_token",
            getAccessTokenParam(mWXCode, secret), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure is reported as "T1000" with the exception message.
                thirdLoginCallback.onError(new ErrorCode("T1000", e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                // The body is read once into data, which serves both for parsing and as the error
                // text.
                String data = response.body().string();
                Log.d(TAG, "getAccessToken, responseCode=" + code);
                // Only HTTP 200 is parsed; any other status reports "T1003" with the raw body. A
                // 200 body without access_token or openid throws JSONException, which also ends in
                // "T1003".
                if (code == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String accessToken = jsonObject.getString(PARAM_KEY_ACCESS_TOKEN);
                        String openid = jsonObject.getString(PARAM_KEY_OPENID);

                        // The partial user is stored before the profile call so the token and
                        // openid are kept if that call fails.
                        mThirdPartyUser = new ThirdPartyUser();
                        mThirdPartyUser.setId(openid);
                        mThirdPartyUser.setAccessToken(accessToken);

                        getUserInfo(accessToken, openid);
                    } catch (JSONException e) {
                        Log.e(TAG, "getAccessToken.onResponse, JSONException:" + e.getMessage());
                        thirdLoginCallback.onError(new ErrorCode("T1003", e.getMessage()));
                    }
                } else {
                    Log.e(TAG, "getAccessToken, responseCode=" + code + ", data=" + data);
                    thirdLoginCallback.onError(new ErrorCode("T1003", data));
                }
            }
        });
    }

    private void getUserInfo(String accessToken, String openId) {
        // Sends the token and openid to the userinfo endpoint; this is the last stage and the only
        // one that calls onComplete.
        NetWorkProxy.getInstance(mContext).getOkhttp("https://api.weixin.qq.com/sns/userinfo",
            getUserinfoParam(accessToken, openId), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                thirdLoginCallback.onError(new ErrorCode("T1000", e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                String data = response.body().string();
                Log.d(TAG, "getUserInfo, responseCode=" + code + ", data=" + data);
                if (code == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String openid = jsonObject.getString(PARAM_KEY_OPENID);
                        String nickname = jsonObject.getString(PARAM_KEY_NICKNAME);
                        // getInt throws JSONException if sex is missing or not numeric, so the
                        // whole login then fails with "T1003".
                        int sex = jsonObject.getInt(PARAM_KEY_SEX);
                        String province = jsonObject.getString(PARAM_KEY_PROVINCE);
                        String city = jsonObject.getString(PARAM_KEY_CITY);
                        String headimgurl = jsonObject.getString(PARAM_KEY_HEAD_URL);

                        // A fresh object replaces the partial one, and its id now comes from the
                        // userinfo reply rather than the token reply.
                        mThirdPartyUser = new ThirdPartyUser();
                        mThirdPartyUser.setId(openid);
                        mThirdPartyUser.setAccessToken(accessToken);
                        mThirdPartyUser.setNickname(nickname);
                        mThirdPartyUser.setGender(getGender(sex));
                        mThirdPartyUser.setProvince(province);
                        mThirdPartyUser.setCity(city);
                        mThirdPartyUser.setAvatar(headimgurl);

                        thirdLoginCallback.onComplete(mThirdPartyUser);
                    } catch (JSONException e) {
                        Log.e(TAG, "getAccessToken.onResponse, JSONException:" + e.getMessage());
                        thirdLoginCallback.onError(new ErrorCode("T1003", e.getMessage()));
                    }
                } else {
                    Log.e(TAG, "getUserInfo, responseCode=" + code + ", data=" + data);
                    thirdLoginCallback.onError(new ErrorCode("T1003", data));
                }
            }
        });
    }

    /**
     * Any value other than 1 or 2, for example 0, gives null, so the user's gender stays unset.
     */
    private String getGender(int sex) {
        if (sex == VAL_GENDER_M_WX) {
            return "M";
        } else if (sex == VAL_GENDER_F_WX) {
            return "F";
        } else {
            return null;
        }
    }

    private HashMap<String, String> getAccessTokenParam(String code, String secret) {
        HashMap<String, String> param = new HashMap<>();
        // Uses the same app id that the constructor registered with IWXAPI.
        param.put(PARAM_KEY_APPID, "YOUR_WECHAT_APP_ID");
        param.put(PARAM_KEY_SECRET, secret);
        param.put(PARAM_KEY_CODE, code);
        param.put(PARAM_KEY_GRANT_TYPE, "authorization_code");
        return param;
    }

    private HashMap<String, String> getUserinfoParam(String accessToken, String openId) {
        HashMap<String, String> param = new HashMap<>();
        param.put(PARAM_KEY_ACCESS_TOKEN, accessToken);
        param.put(PARAM_KEY_OPENID, openId);
        return param;
    }

    /**
     * 发送微信第三方登录请求
     */
    public void sendReq() {
        Log.d(TAG, "sendReq");
        final SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope is what allows the token to be used at the userinfo endpoint
        // later; the state value is always "none".
        req.scope = REQ_SCOPE;
        req.state = REQ_STATE;
        // This only launches WeChat and receives nothing back; the login continues only when
        // getSecretFromServer is called with the returned code.
        iwxapi.sendReq(req);
    }

    @Override
    public void logout() {

    }

//endregion
}
