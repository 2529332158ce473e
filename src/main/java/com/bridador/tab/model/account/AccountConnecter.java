/*
 * Sends account, profile, health-measurement, dial, song and firmware requests to the backend and
 * reports each outcome asynchronously. Each public request method builds a JSON body with a param
 * builder: Gson serializes a bean after the base class's createBaseParams or createBaseParams1 has
 * processed it. The method then makes a fresh UUID, pairs it with a numeric event type in a
 * BaseEvent, and hands path, body and BaseCallback to the inherited mNetWorkProxy. The UUID is
 * returned at once, so callers match the later event by that id and type. Three login paths store
 * the session token from a response header before the event is posted, and the avatar download
 * writes the body to a local file before posting its own event.
 */
package com.bridador.tab.model.account;

import android.content.Context;
import android.util.Log;

import com.bridador.tab.account.AccountManager;
import com.bridador.tab.bean.Appupgrade;
import com.bridador.tab.bean.Notifies;
import com.bridador.tab.bean.User;
import com.bridador.tab.bean.UserInfo;
import com.bridador.tab.bean.account.AuthPhoneBean;
import com.bridador.tab.bean.account.DeletePhoneBean;
import com.bridador.tab.bean.account.FeedbackBean;
import com.bridador.tab.bean.account.LogOffBean;
import com.bridador.tab.bean.account.LoginBean;
import com.bridador.tab.bean.account.NicknameBean;
import com.bridador.tab.bean.account.RegainBean;
import com.bridador.tab.bean.account.RegisterBean;
import com.bridador.tab.bean.account.ResetBean;
import com.bridador.tab.bean.account.ThirdPartyUser;
import com.bridador.tab.bean.account.ThirdUserBean;
import com.bridador.tab.bean.account.UpdatePassword;
import com.bridador.tab.bean.account.VCodeBean;
import com.bridador.tab.bean.account.VerifyCodeBean;
import com.bridador.tab.bean.base.DialPayload;
import com.bridador.tab.bean.base.Payload;
import com.bridador.tab.bean.dial.DialBan;
import com.bridador.tab.bean.dial.PageInfoBan;
import com.bridador.tab.bean.firmwareupgrade.FirmwareUpgrade;
import com.bridador.tab.bean.firmwareupgrade.FrimwarePayload;
import com.bridador.tab.bean.helthdata.Measurement;
import com.bridador.tab.bean.song.Song;
import com.bridador.tab.model.event.BaseEvent;
import com.bridador.tab.net.BaseConnecter;
import com.bridador.tab.utils.AccountUtil;
import com.bridador.tab.utils.AvatarUtil;
import com.bridador.tab.utils.EventBusUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Holds no state beyond what BaseConnecter provides. Most paths and bodies read the current user
 * id from AccountManager at call time, so those calls assume a user id is already stored.
 * String.format writes whatever getUserId returns into the path, and a null becomes the text
 * "null".
 */
public class AccountConnecter extends BaseConnecter {
    private static final String TAG = "AccountConnecter";


    /**
     * Only forwards the context; mContext and mNetWorkProxy used below come from BaseConnecter.
     */
    public AccountConnecter(Context context) {
        super(context);
    }

    /**
     * Password login with user type "P"; returns the UUID of the event with type 1003 that the
     * callback posts once the request finishes.
     */
    public String login(String userName, String password) {
        String paramStr = getLoginParams(userName, password);
        String uuid = createUUid();
        BaseEvent event = new BaseEvent(uuid, 1003);
        // The login token is read from the "X-Y-P-Token" response header, not from the body. It is
        // saved only on HTTP 200, before super.onResponse posts the result, so the screen that
        // receives it can already use the token; any other status leaves the stored token unchanged.
        mNetWorkProxy.apiPost("/user/login", paramStr, new BaseCallback(event) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                if (code == 200) {
                    String token = response.header("X-Y-P-Token");
                    AccountManager.saveToken(mContext,token);
                }
                super.onResponse(call, response);
            }
        });
        return uuid;
    }

    /**
     * Logs in by user name alone: the body carries user type "V" and no password. It reuses the
     * /user/login endpoint and the same token capture as login, but the result arrives as event
     * type 1028, so subscribers can tell the two apart.
     */
    public String visitorlog(String userName) {
        String paramStr = getVisitorLog(userName);
        String uuid = createUUid();
        BaseEvent event = new BaseEvent(uuid, 1028);
        mNetWorkProxy.apiPost("/user/login", paramStr, new BaseCallback(event) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                if (code == 200) {
                    String token = response.header("X-Y-P-Token");
                    AccountManager.saveToken(mContext,token);
                }
                super.onResponse(call, response);
            }
        });
        return uuid;
    }

    /**
     * Binds a phone number to the stored user id; the VCodeBean is embedded as-is in the body, and
     * the result is event type 1011.
     */
    public String authPhone(String phone, String password, VCodeBean vCode) {
        String paramStr = getAuthPhoneParams(phone, password, vCode);
        String uuid = createUUid();
        BaseEvent event = new BaseEvent(uuid, 1011);
        String url = String.format("/users/%s/authenticateCellphone",
                AccountManager.getUserId(mContext));
        mNetWorkProxy.apiPost(url, paramStr, new BaseCallback(event));
        return uuid;
    }

    /**
     * Event 1006; the user id appears both in the path and in the body built by getNicknameParams.
     */
    public String setNickname(String nickname) {
        String paramStr = getNicknameParams(nickname);
        String uuid = createUUid();
        BaseEvent event = new BaseEvent(uuid, 1006);
        String url = String.format("/users/%s/nickname",
                AccountManager.getUserId(mContext));
        mNetWorkProxy.apiPost(url, paramStr, new BaseCallback(event));
        return uuid;
    }

    /**
     * Event 1009; follows the same user-id-in-path-and-body pattern as setNickname, with the
     * feedback text set as the content.
     */
    public String uploadFeedBack(String feedback) {
        String paramStr = getFeedbackParams(feedback);
        String uuid = createUUid();
        BaseEvent event = new BaseEvent(uuid, 1009);
        String url = String.format("/users/%s/feedback",
                AccountManager.getUserId(mContext));
        mNetWorkProxy.apiPost(url, paramStr, new BaseCallback(event));
        return uuid;
    }

    /**
     * Sends old and new password to modifyPassword with event type 1004. UpdatePassword posts to
     * the same path but builds its body from a different bean and reports as event 1025, so
     * subscribers must listen for the type matching the method they called.
     */
    public String resetPasswd(String oldPasswd, String newPasswd) {
        String paramStr = getResetParams(oldPasswd, newPasswd);
        String uuid = createUUid();
        BaseEvent event = new BaseEvent(uuid, 1004);
        String url = String.format("/users/%s/modifyPassword",
                AccountManager.getUserId(mContext));
        mNetWorkProxy.apiPost(url, paramStr, new BaseCallback(event));
        return uuid;
    }

    /**
     * Password recovery: the path carries no user id, and the phone number is sent both as user
     * name and as phone; event 1005.
     */
    public String regain(String phone, String newPasswd, VCodeBean vCode) {
        String paramStr = getRegainParams(phone, newPasswd, vCode);
        String uuid = createUUid();
        BaseEvent event = new BaseEvent(uuid, 1005);
        mNetWorkProxy.apiPost("/user/resetPassword", paramStr, new BaseCallback(event));
        return uuid;
    }

    /**
     * Registers with the phone number as user name and user type "P"; the path carries no user id,
     * and the result is event 1002.
     */
    public String register(String phone, String password, VCodeBean vCode) {
        String paramStr = getRegisterParams(phone, password, vCode);
        String uuid = createUUid();
        BaseEvent event = new BaseEvent(uuid, 1002);
        mNetWorkProxy.apiPost("/user/register", paramStr,
                new BaseCallback(event));
        return uuid;
    }

    /**
     * Requests a code from /vCode; vCodeType is passed through unchanged and the result is event
     * 1001. The body is logged here and again inside getVerifyCodeParams.
     */
    public String getVerifyCode(String phone, String vCodeType) {
        String paramStr = getVerifyCodeParams(phone, vCodeType);
        Log.e("verifyCodeParam", paramStr);
        String uuid = createUUid();
        BaseEvent event = new BaseEvent(uuid, 1001);
        mNetWorkProxy.apiPost("/vCode", paramStr,
                new BaseCallback(event));
        return uuid;
    }

    /**
     * Stores a Measurement under the stored user id. It posts event type 1001, the same type as
     * getVerifyCode, so a subscriber keyed on type alone receives both and only the UUID separates
     * them.
     */
    public String setheatdata(Measurement measurement) {
        String paramStr = SetMesurementParams(measurement);
        Log.e("verifyCodeParam", paramStr);
        String uuid = createUUid();
        BaseEvent event = new BaseEvent(uuid, 1001);
        mNetWorkProxy.apiPost(String.format("/users/%s/measurementStore",
                AccountManager.getUserId(mContext)), paramStr,
                new BaseCallback(event));
        return uuid;
    }

    /**
     * Same body, path and event type 1001 as getVerifyCode; only the method name differs.
     */
    public String getRegstPwdCode(String phone, String vCodeType) {
        String paramStr = getVerifyCodeParams(phone, vCodeType);
        Log.e("verifyCodeParam", paramStr);
        String uuid = createUUid();
        BaseEvent event = new BaseEvent(uuid, 1001);
        mNetWorkProxy.apiPost("/vCode", paramStr,
                new BaseCallback(event));
        return uuid;
    }

    /**
     * Queries dials page by page. The body is a DialPayload pairing the dial filter with a copied
     * page info (see getDialParams), and the result is event 1021.
     */
    public String getDail(DialBan dialBan, PageInfoBan pageInfoBan) {
        String paramStr = getDialParams(dialBan, pageInfoBan);
        Log.e("ver", paramStr);
        String uuid = createUUid();
        Log.e("uuid", uuid);
        BaseEvent event = new BaseEvent(uuid, 1021);
        String urlDail = String.format("/users/%s/dials", AccountManager.getUserId(mContext));
        mNetWorkProxy.apiPost(urlDail, paramStr,
                new BaseCallback(event));
        return uuid;
    }

    /**
     * Saves profile fields of userInfo under the stored user id as event 1026; getUserInfo queries
     * them as event 1027.
     */
    public String SetUserInfo(UserInfo userInfo) {
        String paramStr = SetUserinfoParams(userInfo);
        Log.e("ver", paramStr);
        String uuid = createUUid();
        Log.e("uuid", uuid);
        BaseEvent event = new BaseEvent(uuid, 1026);
        String setuserinfo = String.format("/users/%s/userInformationStore", AccountManager.getUserId(mContext));
        mNetWorkProxy.apiPost(setuserinfo, paramStr,
                new BaseCallback(event));
        return uuid;
    }

    /**
     * Unlike the other user-scoped calls, the user id comes from the argument rather than
     * AccountManager and fills both the path and the body; event 1024.
     */
    public String Logoff(String userId) {
        String paramStr = getLogOffParams(userId);
        String uuid = createUUid();
        BaseEvent event = new BaseEvent(uuid, 1024);
        String url = String.format("/users/%s/logoff", userId);
        mNetWorkProxy.apiPost(url, paramStr, new BaseCallback(event));
        return uuid;
    }

    /**
     * Event 1025; the body comes from getUpdatePassword(String, String).
     */
    public String UpdatePassword(String userPassword, String newUserPassword) {
        String paramStr = getUpdatePassword(userPassword, newUserPassword);
        String uuid = createUUid();
        BaseEvent event = new BaseEvent(uuid, 1025);
        String url = String.format("/users/%s/modifyPassword", AccountManager.getUserId(mContext));
        mNetWorkProxy.apiPost(url, paramStr, new BaseCallback(event));
        return uuid;
    }

    /**
     * Song listing as event 1022; the page info is nested inside the Song bean itself rather than
     * in a separate wrapper as with dials.
     */
    public String getSong(Song song, PageInfoBan pageInfoBan) {
        String paramStr = getSongParams(song, pageInfoBan);
        Log.e("songver", paramStr);
        String uuid = createUUid();
        Log.e("uuid", uuid);
        BaseEvent event = new BaseEvent(uuid, 1022);
        String urlSong = String.format("/users/%s/songs", AccountManager.getUserId(mContext));
        mNetWorkProxy.apiPost(urlSong, paramStr,
                new BaseCallback(event));
        return uuid;
    }

    /**
     * The body carries only base fields and the user id; event 1027.
     */
    public String getUserInfo() {
        String paramStr = getUserInfoParams();
        String uuid = createUUid();
        BaseEvent event = new BaseEvent(uuid, 1027);
        String url = String.format("/users/%s/userInformationEnquiry", AccountManager.getUserId(mContext));
        mNetWorkProxy.apiPost(url, paramStr, new BaseCallback(event));
        return uuid;
    }

    /**
     * Event 1023; the body wraps the processed firmware bean in a FrimwarePayload.
     */
    public String getFirmwareUpgrade(FirmwareUpgrade firmwareUpgrade) {
        String paramStr = getFirmwareUpgradeParams(firmwareUpgrade);
        Log.e("songver", paramStr);
        String uuid = createUUid();
        Log.e("uuid", uuid);
        BaseEvent event = new BaseEvent(uuid, 1023);
        String urlSong = String.format("/users/%s/firmwareUpgradeEnquiry", AccountManager.getUserId(mContext));
        Log.e("uuid123", paramStr);
        mNetWorkProxy.apiPost(urlSong, paramStr,
                new BaseCallback(event));
        return uuid;
    }

    /**
     * The argument is sent unchanged as the request body, so it must already be the full body that
     * endpoint expects. It goes to the same endpoint with the same event type 1023 as
     * getFirmwareUpgrade, so results of the two methods are distinguishable only by UUID.
     */
    public String getFirmwareUpgrade1(String url) {
        String paramStr = url;
        Log.e("songver", paramStr);
        String uuid = createUUid();
        Log.e("uuid", uuid);
        BaseEvent event = new BaseEvent(uuid, 1023);
        String urlSong = String.format("/users/%s/firmwareUpgradeEnquiry", AccountManager.getUserId(mContext));
        Log.e("uuid123", paramStr);
        mNetWorkProxy.apiPost(urlSong, paramStr,
                new BaseCallback(event));
        return uuid;
    }

    /**
     * plat is mapped to a user type string by AccountUtil.getAccountTypeStr; token capture on HTTP
     * 200 mirrors login, with event 1010.
     */
    public String thirdPartyLogin(ThirdPartyUser user, int plat) {
        String paramStr = getThirdPartyLoginParams(user, plat);
        String uuid = createUUid();
        BaseEvent event = new BaseEvent(uuid, 1010);
        mNetWorkProxy.apiPost("/user/thirdpartyLogin", paramStr,
                new BaseCallback(event) {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        int code = response.code();
                        if (code == 200) {
                            String token = response.header("X-Y-P-Token");
                            AccountManager.saveToken(mContext, token);
                        }
                        super.onResponse(call, response);
                    }
                });
        return uuid;
    }

    /**
     * Uses apiFilePost instead of a JSON body: the params map holding userId and the file at
     * avatarPath, named avatar, are handed to the proxy; event 1007.
     */
    public String uploadAvatar(String avatarPath) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", AccountManager.getUserId(mContext));
        String uuid = createUUid();
        BaseEvent event = new BaseEvent(uuid, 1007);
        String url = String.format("/users/%s/avatar",
                AccountManager.getUserId(mContext));
        mNetWorkProxy.apiFilePost(url, params, "avatar", avatarPath,
                new BaseCallback(event));
        return uuid;
    }

    /**
     * The body is built by getDeletePhoneParams and posted to the phone path of the stored user;
     * event 1012.
     */
    public String deletePhone() {
        String paramStr = getDeletePhoneParams();
        String uuid = createUUid();
        BaseEvent event = new BaseEvent(uuid, 1012);
        String url = String.format("/users/%s/phone",
                AccountManager.getUserId(mContext));
        mNetWorkProxy.apiPost(url, paramStr, new BaseCallback(event));
        return uuid;
    }

    /**
     * Downloads from a full avatar URL via fileGet. The callback overrides onResponse without
     * calling super, so it fills and posts event 1008 itself.
     */
    public String downloadAvatar(String avatarUrl) {
        String uuid = createUUid();
        final BaseEvent event = new BaseEvent(uuid, 1008);
        mNetWorkProxy.fileGet(avatarUrl, new BaseCallback(event) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                // A 200 whose body is copied fully gives setEvent(true, "200", "200"), and a 200
                // whose file write throws gives false with the same strings. A 404 gives false,
                // "404" and the response body text as the message.
                if (code == 200) {
                    boolean isSuccess = saveAvatarFromNet(response);
                    if (isSuccess) {
                        event.setEvent(true, String.valueOf(code), String.valueOf(code));
                    } else {
                        event.setEvent(false, String.valueOf(code), String.valueOf(code));
                    }
                } else {
                    String string = response.body().string();
                    event.setEvent(false, String.valueOf(code), string);
                }
                // Reached by both branches; if body().string() throws, the exception leaves before
                // this line and no event is sent.
                EventBusUtil.sendEvent(event);
            }
        });
        return uuid;
    }

    /**
     * Streams the response body to avatar.jpg in the avatar directory, which is created first.
     * Returns false if opening, reading or writing throws; errors while closing the streams are
     * only logged and the result stays true.
     */
    public boolean saveAvatarFromNet(Response response) {
        InputStream is = null;
        // With the 2048-byte buffer, a 5000-byte image is written as 2048, 2048 and 904 bytes
        // before read returns -1.
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        AvatarUtil.createAvatarDir();
        String avatarFilePath = AvatarUtil.getAvatarDir();
        try {
            is = response.body().byteStream();
            response.body().contentLength();
            // 文件
            File file = new File(avatarFilePath, "avatar.jpg");
            // Any previous avatar.jpg is removed so the new download replaces it.
            if (file.exists()) {
                file.delete();
            }
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "IOException: " + e.getMessage());
            return false;
        } finally {
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e(TAG, "IOException: " + e.getMessage());
                }
            try {
                if (null != fos)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d(TAG, "IOException: " + e.getMessage());
            }
        }
        return true;
    }

    /**
     * Body for password login: base fields plus name, password and user type "P".
     */
    private String getLoginParams(String userName, String userPasswd) {
        LoginBean data = new LoginBean();
        data = createBaseParams(data);
        data.setUserName(userName);
        data.setUserPassword(userPasswd);
        data.setUserType("P");

        Gson gson = new Gson();
        return gson.toJson(data);
    }

    private String getVisitorLog(String userName) {
        LoginBean data = new LoginBean();
        data = createBaseParams(data);
        data.setUserName(userName);
        data.setUserType("V");

        Gson gson = new Gson();
        return gson.toJson(data);
    }

    /**
     * The bean setter is setUserid; the id passed to Logoff fills both path and body.
     */
    private String getLogOffParams(String userId) {
        LogOffBean data = new LogOffBean();
        data = createBaseParams(data);
        data.setUserid(userId);
        Gson gson = new Gson();
        return gson.toJson(data);
    }

    /**
     * Used by UpdatePassword; sets the stored user id along with the current and new password.
     */
    public String getUpdatePassword(String userPassword, String newUserPassword) {
        UpdatePassword data = new UpdatePassword();
        data = createBaseParams(data);
        data.setNewUserPassword(newUserPassword);
        data.setUserPassword(userPassword);
        data.setUserId(AccountManager.getUserId(mContext));
        Gson gson = new Gson();
        return gson.toJson(data);
    }

    /**
     * Copies only birth date, gender and the height and weight units from userInfo into a fresh
     * UserInfo that has been through createBaseParams.
     */
    public String getUpdatePassword(UserInfo userInfo, Notifies notifies, boolean vibrationMode) {
        UserInfo info = new UserInfo();
        info = createBaseParams(info);
        info.setBirthDate(userInfo.getBirthDate());
        info.setGender(userInfo.getGender());
        info.setHeightUnit(userInfo.getHeightUnit());
        info.setWeightUnit(userInfo.getWeightUnit());
        Gson gson = new Gson();
        return gson.toJson(info);
    }

    /**
     * User type "P" plus phone, password and code, sent for the stored user id.
     */
    private String getAuthPhoneParams(String phone, String password, VCodeBean vCode) {
        AuthPhoneBean data = new AuthPhoneBean();
        data = createBaseParams(data);
        data.setUserId(AccountManager.getUserId(mContext));
        data.setUserPassword(password);
        data.setUserPhone(phone);
        data.setUserType("P");
        data.setvCode(vCode);

        Gson gson = new Gson();
        return gson.toJson(data);
    }

    private String getNicknameParams(String nickname) {
        NicknameBean data = new NicknameBean();
        data = createBaseParams(data);
        data.setUserId(AccountManager.getUserId(mContext));
        data.setNickname(nickname);

        Gson gson = new Gson();
        return gson.toJson(data);
    }

    private String getFeedbackParams(String feedback) {
        FeedbackBean data = new FeedbackBean();
        data = createBaseParams(data);
        data.setUserId(AccountManager.getUserId(mContext));
        data.setContent(feedback);

        Gson gson = new Gson();
        return gson.toJson(data);
    }

    /**
     * Maps the old password to userPassword and the new one to newUserPassword.
     */
    private String getResetParams(String oldPasswd, String newPasswd) {
        ResetBean data = new ResetBean();
        data = createBaseParams(data);
        data.setUserId(AccountManager.getUserId(mContext));
        data.setUserPassword(oldPasswd);
        data.setNewUserPassword(newPasswd);

        Gson gson = new Gson();
        return gson.toJson(data);
    }

    /**
     * The same phone string fills both userName and userPhone, with user type "P".
     */
    private String getRegainParams(String phone, String newPasswd, VCodeBean vCode) {
        RegainBean data = new RegainBean();
        data = createBaseParams(data);
        data.setUserName(phone);
        data.setNewUserPassword(newPasswd);
        data.setUserType("P");
        data.setUserPhone(phone);
        data.setvCode(vCode);

        Gson gson = new Gson();
        return gson.toJson(data);
    }

    private String getRegisterParams(String phone, String password, VCodeBean vCode) {
        RegisterBean data = new RegisterBean();
        data = createBaseParams(data);
        data.setUserName(phone);
        data.setUserPassword(password);
        data.setUserType("P");
        data.setvCode(vCode);

        Gson gson = new Gson();
        return gson.toJson(data);
    }

    /**
     * Body for /vCode holding the phone number and code type; the JSON is logged before it is
     * returned.
     */
    private String getVerifyCodeParams(String phone, String vCodeType) {
        VerifyCodeBean data = new VerifyCodeBean();
        data = createBaseParams(data);
        data.setUserPhoneNum(phone);
        data.setvCodeType(vCodeType);

        Gson gson = new Gson();
        String verifyCodeStr = gson.toJson(data);
        Log.e("verifyCodeStr", verifyCodeStr);
        return verifyCodeStr;
    }

    /**
     * The incoming dialBan passes through createBaseParams1, is cast back, and has its device type
     * set again from the caller's bean. Page size, number, order-by and sorting type are copied
     * into a new PageInfoBan, so later changes to the caller's page object do not touch this one.
     * Both go into a DialPayload that Gson serializes.
     */
    public String getDialParams(DialBan dialBan, PageInfoBan pageInfoBan) {
        DialBan data = new DialBan();
        data = (DialBan) createBaseParams1(dialBan);
        PageInfoBan pageInfoBan1 = new PageInfoBan();
        pageInfoBan1.setPageSize(pageInfoBan.getPageSize());
        pageInfoBan1.setPageNum(pageInfoBan.getPageNum());
        pageInfoBan1.setOrderby(pageInfoBan.getOrderby());
        pageInfoBan1.setSortingType(pageInfoBan.getSortingType());
        data.setDeviceType(dialBan.getDeviceType());
        DialPayload dialPayload = new DialPayload();
        dialPayload.setDial(data);
        dialPayload.setPageInfo(pageInfoBan1);


        Gson gson = new Gson();
        String dialStr = gson.toJson(dialPayload);
        Log.e("dialStr", dialStr);
        return dialStr;
    }

    /**
     * The serialized object is the one createBaseParams1 returns for the caller's UserInfo, with
     * the stored user id set on it.
     */
    public String SetUserinfoParams(UserInfo dialBan) {
        UserInfo data = new UserInfo();
        data = (UserInfo) createBaseParams1(dialBan);
        data.setUserId(AccountManager.getUserId(mContext));
        Payload dialPayload = new Payload();
        dialPayload.setApiTypes(new String[]{"I"});


        Gson gson = new Gson();
        String dialStr = gson.toJson(data);
        Log.e("dialStr", dialStr);
        return dialStr;
    }

    /**
     * Same shape as SetUserinfoParams, for a Measurement: the createBaseParams1 result gets the
     * stored user id and is serialized directly.
     */
    public String SetMesurementParams(Measurement measurement) {
        Measurement data = new Measurement();
        data = (Measurement) createBaseParams1(measurement);
        data.setUserId(AccountManager.getUserId(mContext));
        Payload dialPayload = new Payload();
        dialPayload.setApiTypes(new String[]{"I"});


        Gson gson = new Gson();
        String dialStr = gson.toJson(data);
        Log.e("dialStr", dialStr);
        return dialStr;
    }

    /**
     * Page info is copied field by field as in getDialParams, but is attached to the Song itself
     * via setPageInfoBan before serialization.
     */
    public String getSongParams(Song song, PageInfoBan pageInfoBan) {
        Song data = new Song();
        data = (Song) createBaseParams1(song);
        PageInfoBan pageInfoBan1 = new PageInfoBan();
        pageInfoBan1.setPageSize(pageInfoBan.getPageSize());
        pageInfoBan1.setPageNum(pageInfoBan.getPageNum());
        pageInfoBan1.setOrderby(pageInfoBan.getOrderby());
        pageInfoBan1.setSortingType(pageInfoBan.getSortingType());
        data.setPageInfoBan(pageInfoBan1);
        data.setUserId(AccountManager.getUserId(mContext));
        Gson gson = new Gson();
        String songStr = gson.toJson(data);
        Log.e("SongStr", songStr);
        return songStr;
    }

    /**
     * A fresh User goes through createBaseParams1, so the body holds the base fields and the user
     * id only.
     */
    public String getUserInfoParams() {
        User data = new User();
        data = (User) createBaseParams1(data);
        data.setUserId(AccountManager.getUserId(mContext));
        Gson gson = new Gson();
        String userStr = gson.toJson(data);
        Log.e("userStr", userStr);
        return userStr;
    }

    /**
     * The firmware bean returned by createBaseParams1 gets the stored user id and the caller's
     * version, then is wrapped in a FrimwarePayload for serialization.
     */
    public String getFirmwareUpgradeParams(FirmwareUpgrade firmwareUpgrade) {
        FirmwareUpgrade data = new FirmwareUpgrade();
        data = (FirmwareUpgrade) createBaseParams1(firmwareUpgrade);
        data.setUserId(AccountManager.getUserId(mContext));
        data.setDeviceType(data.getDeviceType());
        data.setVersion(firmwareUpgrade.getVersion());
        FrimwarePayload frimwarePayload = new FrimwarePayload();
        frimwarePayload.setFirmware(data);
        Gson gson = new Gson();
        String firmwarestr = gson.toJson(frimwarePayload);
        Log.e("FirmwareUpgrade", firmwarestr);
        return firmwarestr;
    }

    /**
     * Copies four fields of appupgrade into a new bean and from there into a string map. The map
     * keys are the literal strings below, which a receiving side must match exactly.
     */
    private HashMap<String, String> getAppUpgradeParams(Appupgrade appupgrade) {

        HashMap<String, String> map = new HashMap<>();
        Appupgrade data = new Appupgrade();
        data.setTypand(appupgrade.getTypand());
        data.setTime(appupgrade.getTime());
        data.setVendor(appupgrade.getVendor());
        data.setVendorint(appupgrade.getVendorint());
        map.put("time", data.getTime());
        map.put("vendar", data.getVendor());
        map.put("typand", data.getTypand());
        map.put("vendorint ", data.getVendorint());
        return map;
    }

    /**
     * The platform code becomes the user type via AccountUtil.getAccountTypeStr, and the
     * third-party profile is embedded whole.
     */
    private String getThirdPartyLoginParams(ThirdPartyUser user, int plat) {

        ThirdUserBean data = new ThirdUserBean();
        data = createBaseParams(data);
        String userType = AccountUtil.getAccountTypeStr(plat);
        data.setUserType(userType);
        data.setThirdpartyUser(user);
        return new Gson().toJson(data);
    }

    /**
     * The body carries the stored user id and a fixed user-name literal, not a name read from the
     * account.
     */
    private String getDeletePhoneParams() {
        DeletePhoneBean data = new DeletePhoneBean();
        data = createBaseParams(data);
        data.setUserId(AccountManager.getUserId(mContext));
        data.setUserName("189******01");
        return new Gson().toJson(data);
    }
}
