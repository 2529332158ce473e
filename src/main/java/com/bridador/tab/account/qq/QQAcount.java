/*
 * Signs in through the Tencent QQ SDK in two stages and produces a ThirdPartyUser. startThirdLogin
 * keeps the caller's callback and opens the QQ login. The hosting activity must pass its activity
 * results to onActivityResultData, which routes them to loginListener. A non-empty login reply
 * goes to doLoginComplete: initOpenidAndToken creates mThirdPartyUser and loads the token into
 * mTencent, then getUserInfo requests the profile through userinfoListener. That listener fills in
 * gender, place, nickname and avatar before reporting the user. Cancels, SDK errors, empty replies
 * and JSON errors are reported as ErrorCodes.
 */
package com.bridador.tab.account.qq;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.bridador.tab.account.base.ThirdAccount;
import com.bridador.tab.bean.account.ThirdPartyUser;
import com.bridador.tab.callback.ErrorCode;
import com.bridador.tab.callback.IBaseCallback;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QQAcount extends ThirdAccount {
    private static final String TAG = "QQAcount";
    private static final String KEY_GENDER = "gender";
    private static final String VAL_GENDER_M_QQ = "男";
    private static final String VAL_GENDER_F_QQ = "女";
    private static final String KEY_PROVINCE = "province";
    private static final String KEY_CITY = "city";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_FIGUREURL = "figureurl";
    /**
     * Resolves to "figureurl_qq_2", the key read for the avatar URL.
     */
    private static final String KEY_QQ_AVATAR = KEY_FIGUREURL + "_qq_2";
    /**
     * Permission scope requested from QQ at login.
     */
    private static final String SCOPE = "get_user_info,add_t";

    private Activity mActivity;
    private ThirdPartyUser mThirdPartyUser;
    private Tencent mTencent;
    private UserInfo mInfo;
    private IBaseCallback<ThirdPartyUser> thirdLoginCallback;

    public QQAcount(Activity activity) {
        super(activity.getApplicationContext());

        mActivity = activity;
        // Login type handed to AccountManager with the user.
        mLoginType = 3;
        // Built with the application context held by the base class, not the activity.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);

        Log.d(TAG, "mTencent=" + mTencent);
    }

    @Override
    protected void startThirdLogin(IBaseCallback<ThirdPartyUser> callback) {
        Log.i(TAG, "startThirdLogin");
        thirdLoginCallback = callback;
        // The callback is stored first, since both listeners report through it.
        mTencent.login(mActivity, SCOPE, loginListener);
    }

    public void onActivityResultData(int requestCode, int resultCode, Intent data) {
        // Must be called from the host activity's onActivityResult so the login reply reaches
        // loginListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
    }

    @Override
    public void logout() {
        Log.d(TAG, "logout, mTencent=" + mTencent);
        mTencent.logout(mContext);
    }

    @Override
    public boolean isLogin() {
        // False when no Tencent instance exists or its session is not valid.
        return mTencent != null && mTencent.isSessionValid();
    }

    private IUiListener loginListener = new IUiListener() {

        @Override
        public void onWarning(int code) {

        }

        @Override
        public void onError(UiError uiError) {
            Log.e(TAG, "loginListener, onError:" + uiError.errorCode + ", " + uiError.errorMessage + ", " + uiError.errorDetail);
            thirdLoginCallback.onError(new ErrorCode("T1003", uiError.errorMessage));
        }

        @Override
        public void onComplete(Object response) {
            Log.i(TAG, "loginListener, onComplete");
            // A missing reply or an empty JSON object both end the login with "T1000" before any
            // token is read.
            if (response == null) {
                thirdLoginCallback.onError(new ErrorCode("T1000"));
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                thirdLoginCallback.onError(new ErrorCode("T1000"));
                return;
            }
            doLoginComplete((JSONObject) response);
        }

        @Override
        public void onCancel() {
            Log.i(TAG, "onCancel");
            thirdLoginCallback.onError(new ErrorCode("T1002"));
        }
    };

    private IUiListener userinfoListener = new IUiListener() {

        @Override
        public void onWarning(int code) {

        }

        @Override
        public void onError(UiError uiError) {
            Log.e(TAG, "loginListener, onError:" + uiError.errorCode + ", " + uiError.errorMessage + ", " + uiError.errorDetail);
            thirdLoginCallback.onError(new ErrorCode("T1003", uiError.errorMessage));
        }

        @Override
        public void onComplete(Object response) {
            try {
                JSONObject jsonResponse = (JSONObject) response;
                // getString throws JSONException when a key is absent, and the catch below turns
                // that into a "T1003" error.
                String genderQQ = jsonResponse.getString(KEY_GENDER);
                String province = jsonResponse.getString(KEY_PROVINCE);
                String city = jsonResponse.getString(KEY_CITY);
                String nickname = jsonResponse.getString(KEY_NICKNAME);
                String avatar = jsonResponse.getString(KEY_QQ_AVATAR);
                // Only "男" and "女" set a gender; any other value leaves the gender unset.
                if (VAL_GENDER_M_QQ.equals(genderQQ)) {
                    mThirdPartyUser.setGender(VAL_GENDER_M);
                } else if (VAL_GENDER_F_QQ.equals(genderQQ)) {
                    mThirdPartyUser.setGender(VAL_GENDER_F);
                }
                mThirdPartyUser.setProvince(province);
                mThirdPartyUser.setCity(city);
                mThirdPartyUser.setNickname(nickname);
                mThirdPartyUser.setAvatar(avatar);

                thirdLoginCallback.onComplete(mThirdPartyUser);
            } catch (JSONException jsonException) {
                Log.e(TAG, "userinfoListener, onComplete:" + jsonException.getMessage());
                thirdLoginCallback.onError(new ErrorCode("T1003", jsonException.getMessage()));
            }
        }

        @Override
        public void onCancel() {
            Log.i(TAG, "onCancel");
            thirdLoginCallback.onError(new ErrorCode("T1002"));
        }
    };

    protected void doLoginComplete(JSONObject values) {
        Log.d(TAG, "doLoginComplete");
        // The token must be loaded into mTencent first, because getUserInfo checks the session and
        // reads its QQ token.
        initOpenidAndToken(values);
        getUserInfo();
    }

    private void getUserInfo() {
        // Without a valid session the profile is not requested, and the login ends with "T1000".
        if (mTencent != null && mTencent.isSessionValid()) {
            mInfo = new UserInfo(mContext, mTencent.getQQToken());
            mInfo.getUserInfo(userinfoListener);
        } else {
            thirdLoginCallback.onError(new ErrorCode("T1000"));
        }
    }

    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");

            // The user is created with its id and token before the session check, so it already
            // exists when userinfoListener fills it in.
            mThirdPartyUser = new ThirdPartyUser();
            mThirdPartyUser.setId(openId);
            mThirdPartyUser.setAccessToken(token);

            // The session is updated only when token, expiry and openid are all non-empty.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
            Log.e(TAG, "initOpenidAndToken error: " + e.getMessage());
            thirdLoginCallback.onError(new ErrorCode("T1003", e.getMessage()));
        }
    }
}
