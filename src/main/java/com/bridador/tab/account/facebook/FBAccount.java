/*
 * Signs in through the Facebook SDK and turns the result into a ThirdPartyUser. The constructor
 * initialises the SDK, creates a CallbackManager and registers facebookCallback with LoginManager.
 * The hosting activity must pass its activity results to onActivityResultData so the manager can
 * deliver them. On success, the token's user id and token go into mThirdPartyUser. A Graph "me"
 * request then fills in name, email, gender and avatar, and reports the finished user through the
 * callback kept by startThirdLogin. Cancels, SDK errors and Graph errors are reported as
 * ErrorCodes instead.
 */
package com.bridador.tab.account.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bridador.tab.account.base.ThirdAccount;
import com.bridador.tab.bean.account.ThirdPartyUser;
import com.bridador.tab.callback.ErrorCode;
import com.bridador.tab.callback.IBaseCallback;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class FBAccount extends ThirdAccount {
    private static final String TAG = "FBAccount";
    private static final String KEY_FIELDS = "fields";
    /**
     * Profile fields requested from the Graph "me" call; optString reads a field missing from the
     * reply as an empty string.
     */
    private static final String VAL_FIELDS = "id,first_name,last_name,email,gender,birthday";
    private static final String KEY_GENDER = "gender";
    private static final String VAL_GENDER_M_FB = "male";
    private static final String VAL_GENDER_F_FB = "female";
    private static final String KEY_FIRSTNAME = "first_name";
    private static final String KEY_LASTNAME = "last_name";
    private static final String KEY_BIRTHDAY = "birthday";
    private static final String KEY_EMAIL = "email";
    /**
     * Read permissions requested at login; the granted set is logged on success.
     */
    private static final List<String> REQ_PERMISSION = Arrays.asList("public_profile", "user_birthday", "user_gender", "user_photos");
    private Activity mActivity;
    private ThirdPartyUser mThirdPartyUser;
    private IBaseCallback<ThirdPartyUser> thirdLoginCallback;
    private CallbackManager fbCallbackManager;

    public FBAccount(Activity activity) {
        super(activity.getApplicationContext());
        this.mActivity = activity;
        // Login type handed to AccountManager with the user.
        mLoginType = 4;

        FacebookSdk.sdkInitialize(mActivity);
        fbCallbackManager = CallbackManager.Factory.create();
        // facebookCallback is already set here, because field initializers run before the
        // constructor body.
        registLoginCallback();
    }

    private void registLoginCallback() {
        LoginManager.getInstance().registerCallback(fbCallbackManager, facebookCallback);
    }

    private FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {

            AccessToken accessToken = loginResult.getAccessToken();

            // The user object is rebuilt on every successful login, so data from an earlier
            // attempt is not carried over.
            mThirdPartyUser = new ThirdPartyUser();
            mThirdPartyUser.setId(accessToken.getUserId());
            mThirdPartyUser.setAccessToken(accessToken.getToken());

            Log.d(TAG, "accessToken.getApplicationId()=" + accessToken.getApplicationId()
                    + ", accessToken.getPermissions()=" + accessToken.getPermissions()
                    + ", accessToken.getUserId()=" + accessToken.getUserId());

            getFacebookInfo(accessToken);
        }

        @Override
        public void onCancel() {
            Log.e(TAG, "onCancel");
            thirdLoginCallback.onError(new ErrorCode("T1002"));
        }

        @Override
        public void onError(FacebookException fe) {
            Log.e(TAG, "onError:" + fe.getMessage());
            thirdLoginCallback.onError(new ErrorCode("T1003", fe.getMessage()));
        }
    };

    public void getFacebookInfo(AccessToken accessToken) {
        GraphRequest graphRequest = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                // A Graph error ends the login with an error, and the partly filled
                // mThirdPartyUser is not sent on.
                FacebookRequestError err = response.getError();
                if (err != null) {
                    thirdLoginCallback.onError(new ErrorCode("T1003", err.getErrorMessage()));
                    Log.e(TAG, "getFacebookInfo, error:" + err.getErrorMessage());
                } else {
                    Log.d(TAG, "object=" + jsonObject.toString());
                    String genderFB = jsonObject.optString(KEY_GENDER);
                    String firstname = jsonObject.optString(KEY_FIRSTNAME);
                    String lastname = jsonObject.optString(KEY_LASTNAME);
                    jsonObject.optString(KEY_BIRTHDAY);
                    String email = jsonObject.optString(KEY_EMAIL);
                    // Profile.getCurrentProfile() may still be null right after login; the avatar
                    // is then left null.
                    Profile profile = Profile.getCurrentProfile();
                    String avatar = profile != null ? profile.getProfilePictureUri(100, 100).toString() : null;
                    mThirdPartyUser.setGender(getGender(genderFB));
                    mThirdPartyUser.setFirstname(firstname);
                    mThirdPartyUser.setLastname(lastname);
                    mThirdPartyUser.setEmail(email);
                    // The nickname joins the two names with no separator, so "Ana" and "Lee" give
                    // "AnaLee".
                    mThirdPartyUser.setNickname(firstname + lastname);
                    mThirdPartyUser.setAvatar(avatar);

                    thirdLoginCallback.onComplete(mThirdPartyUser);
                }
            }
        });

        Bundle parameters = new Bundle();
        parameters.putString(KEY_FIELDS, VAL_FIELDS);
        graphRequest.setParameters(parameters);
        // The request runs in the background, and its callback above finishes the login later.
        graphRequest.executeAsync();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public boolean isLogin() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Logged in only while a current token exists and has not expired.
        if (null != accessToken && !accessToken.isExpired()) {
            return true;
        }
        return false;
    }

    /**
     * Maps "male" to "M" and "female" to "F"; any other value, including the empty string for a
     * missing field, gives null.
     */
    private String getGender(String genderFB) {
        String gender = null;

        if (VAL_GENDER_M_FB.equals(genderFB)) {
            gender = VAL_GENDER_M;
        } else if (VAL_GENDER_F_FB.equals(genderFB)) {
            gender = VAL_GENDER_F;
        }

        return gender;
    }

    /**
     * Must be called from the host activity's onActivityResult, or the login result never reaches
     * facebookCallback.
     */
    public void onActivityResultData(int requestCode, int resultCode, Intent data) {
        fbCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void startThirdLogin(IBaseCallback<ThirdPartyUser> callback) {
        // Kept before the login starts, because facebookCallback and the Graph callback both
        // report through it.
        thirdLoginCallback = callback;
        LoginManager.getInstance().logInWithReadPermissions(mActivity, REQ_PERMISSION);
    }
}
