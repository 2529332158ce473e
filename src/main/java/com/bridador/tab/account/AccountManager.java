/*
 * Gives the app one shared entry point for account work. It forwards each server action to an
 * AccountConnecter and keeps the signed-in user's details in the "account" preferences group
 * through SharedPrefsUtil. Forwarding methods return the connecter's string unchanged. Stored
 * values are read and written one at a time, and logout wipes the whole group along with the saved
 * avatar file. Login state is judged only by whether a user id has been saved.
 */
package com.bridador.tab.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bridador.tab.bean.UserInfo;
import com.bridador.tab.bean.account.ThirdPartyUser;
import com.bridador.tab.bean.account.VCodeBean;
import com.bridador.tab.bean.dial.DialBan;
import com.bridador.tab.bean.dial.PageInfoBan;
import com.bridador.tab.bean.firmwareupgrade.FirmwareUpgrade;
import com.bridador.tab.bean.helthdata.Measurement;
import com.bridador.tab.bean.song.Song;
import com.bridador.tab.model.account.AccountConnecter;
import com.bridador.tab.utils.AvatarUtil;
import com.bridador.tab.utils.SharedPrefsUtil;

public class AccountManager {

    private static final String TAG = "IYIAccountManager";
    /**
     * Single-letter codes kept alongside the numeric account types below; nothing in this class
     * converts between the two forms.
     */
    public static final String VAL_ACCOUNT_TYPE_P = "P";
    public static final String VAL_ACCOUNT_TYPE_W = "W";
    public static final String VAL_ACCOUNT_TYPE_Q = "Q";
    public static final String VAL_ACCOUNT_TYPE_F = "F";
    /**
     * Single-letter codes meant for the verificationCodeType argument of getVerifyCode and
     * getRegstPwdCode.
     */
    public static final String VCODE_TYPE_REGISTER_PROFILE = "R";
    public static final String VCODE_TYPE_REGAIN_PASSWORD = "N";
    public static final String VCODE_TYPE_AUTH_PHONE = "H";
    public static final String VCODE_TYPE_RESET_PASSWORD = "T";

    /**
     * Numeric account types start at 1, so the default 0 returned by getUserType means no type has
     * been saved; ThirdAccountFactory switches on these values.
     */
    public static final int ACCOUNT_TYPE_PHONE = 0x1;
    public static final int ACCOUNT_TYPE_WECHAT = 0x2;
    public static final int ACCOUNT_TYPE_QQ = 0x3;
    public static final int ACCOUNT_TYPE_FACEBOOK = 0x4;

    /**
     * Built on first use and never replaced; the context given to that first call is kept for all
     * later preference access.
     */
    private static AccountManager instance;
    private Context mContext;
    private AccountConnecter mAccountConnecter;

    private AccountManager(Context context) {
        mContext = context;
        // One connecter is created per manager, and every forwarding method shares it.
        mAccountConnecter = new AccountConnecter(mContext);
    }

    public static AccountManager getInstance(Context context) {
        // The second null check inside the lock stops two threads that both saw null from building
        // two managers.
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Each of the following methods is a direct pass-through: arguments go to the matching
     * connecter method and its string result comes back untouched, with no preference updates made
     * here.
     */
    public String login(String username, String password) {
        return mAccountConnecter.login(username, password);
    }

    public String VisitorLog(String visitorID) {
        return mAccountConnecter.visitorlog(visitorID);
    }

    public String logoff(String token) {
        return mAccountConnecter.Logoff(token);
    }

    public String updatePassword(String oldPassword, String newPassword) {
        return mAccountConnecter.UpdatePassword(oldPassword, newPassword);
    }

    public String thirdPartyLogin(ThirdPartyUser user, int type) {
        return mAccountConnecter.thirdPartyLogin(user, type);
    }

    public String uploadAvatar(String strFile) {
        return mAccountConnecter.uploadAvatar(strFile);
    }

    public String deletePhone() {
        return mAccountConnecter.deletePhone();
    }

    public String authPhone(String phone, String auth, VCodeBean res) {
        return mAccountConnecter.authPhone(phone, auth, res);
    }

    public String setNickname(String name) {
        return mAccountConnecter.setNickname(name);
    }

    public String uploadFeedBack(String feedback) {
        return mAccountConnecter.uploadFeedBack(feedback);
    }

    public String resetPasswd(String resetPasswd, String oldNum) {
        return mAccountConnecter.resetPasswd(resetPasswd, oldNum);
    }

    public String regain(String Account, String verifyCode, VCodeBean vCodeBean) {
        return mAccountConnecter.regain(Account, verifyCode, vCodeBean);
    }

    public String register(String account, String verifyCode, VCodeBean vCodeBean) {
        return mAccountConnecter.register(account, verifyCode, vCodeBean);
    }

    public String getVerifyCode(String Account, String verificationCodeType) {
        return mAccountConnecter.getVerifyCode(Account, verificationCodeType);
    }

    public String getRegstPwdCode(String Account, String verificationCodeType) {
        return mAccountConnecter.getRegstPwdCode(Account, verificationCodeType);
    }

    /**
     * Forwards to the connecter's getDail method.
     */
    public String getDial(DialBan dial, PageInfoBan page) {
        return mAccountConnecter.getDail(dial, page);
    }

    public String SetUserInfo(UserInfo dial) {
        return mAccountConnecter.SetUserInfo(dial);
    }

    public String getUserInfo() {
        return mAccountConnecter.getUserInfo();
    }

    public String getSong(Song song, PageInfoBan page) {
        return mAccountConnecter.getSong(song, page);
    }

    public String getFirmwareupgraden(FirmwareUpgrade firmwareUpgrade) {
        return mAccountConnecter.getFirmwareUpgrade(firmwareUpgrade);
    }

    /**
     * Takes the firmware request as a plain string instead of a FirmwareUpgrade object and
     * forwards it to getFirmwareUpgrade1.
     */
    public String getFirmwareupgraden1(String firmwareUpgrade) {
        return mAccountConnecter.getFirmwareUpgrade1(firmwareUpgrade);
    }

    /**
     * Forwards the measurement to the connecter's setheatdata method.
     */
    public String SetUserHealthdata(Measurement heart) {
        return mAccountConnecter.setheatdata(heart);
    }

    public String downloadAvatar(String strUrl) {
        return mAccountConnecter.downloadAvatar(strUrl);
    }

    /**
     * Static so it can be called without the singleton; returns the saved token, or null when none
     * has been saved.
     */
    public static String getToken(Context context) {
        String token = SharedPrefsUtil.getStringVal(context, "account", "token", null);
        try {
            if (!TextUtils.isEmpty(token)) {
            }
        } catch (Exception e) {
            Log.e(TAG, "decode error, " + e.getMessage());
        }
        return token;
    }

    /**
     * Overwrites any earlier token under the same key.
     */
    public static void saveToken(Context context, String token) {
        SharedPrefsUtil.putStringVal(context, "account", "token", token);
    }

    /**
     * Returns null when no user id has been saved; isLogin relies on this.
     */
    public static String getUserId(Context context) {
        String userId = SharedPrefsUtil.getStringVal(context, "account", "user_id", null);
        try {
            if (!TextUtils.isEmpty(userId)) {
            }
        } catch (Exception e) {
            Log.e(TAG, "decode error, " + e.getMessage());
        }
        return userId;
    }

    /**
     * Unlike the static token and user id helpers, these instance methods use the context captured
     * when the singleton was built.
     */
    public void saveUserId(String userId) {
        SharedPrefsUtil.putStringVal(mContext, "account", "user_id", userId);
    }

    public String getPhoneNum() {
        return SharedPrefsUtil.getStringVal(mContext, "account", "phone_num", null);
    }

    public void savePhoneNum(String phoneNum) {
        SharedPrefsUtil.putStringVal(mContext, "account", "phone_num", phoneNum);
    }

    public int getUserType() {
        return SharedPrefsUtil.getIntVal(mContext, "account", "user_type", 0);
    }

    public void saveUserType(int userType) {
        SharedPrefsUtil.putIntVal(mContext, "account", "user_type", userType);
    }

    public String getNickname() {
        return SharedPrefsUtil.getStringVal(mContext, "account", "nick_name", null);
    }

    public void saveNickname(String nickName) {
        SharedPrefsUtil.putStringVal(mContext, "account", "nick_name", nickName);
    }

    /**
     * Defaults to false when nothing has been stored under is_Auth.
     */
    public boolean isAuth() {
        return SharedPrefsUtil.getBooleanVal(mContext, "account", "is_Auth", false);
    }

    public void saveIsAuth(boolean mIsAuth) {
        SharedPrefsUtil.putBooleanVal(mContext, "account", "is_Auth", mIsAuth);
    }

    public String getAvatar() {
        return SharedPrefsUtil.getStringVal(mContext, "account", "avatar", null);
    }

    public void saveAvatar(String avatar) {
        SharedPrefsUtil.putStringVal(mContext, "account", "avatar", avatar);
    }

    public boolean isLogin() {
        // An empty string counts as logged out just like null, because TextUtils.isEmpty treats
        // both alike.
        boolean isLogin = !TextUtils.isEmpty(getUserId(mContext));
        return isLogin;
    }

    public void logout() {
        // Every key this class saves lives in the "account" group cleared here, and the avatar
        // file is deleted afterwards.
        SharedPrefsUtil.clear(mContext, "account");
        AvatarUtil.deleteAvatar();
    }
}
