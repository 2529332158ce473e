/*
 * Base class for provider logins. login() runs the subclass's startThirdLogin on the main thread
 * and hands it one shared callback. A successful login passes the provider's ThirdPartyUser to
 * AccountManager.thirdPartyLogin together with mLoginType. A failure is published on the event bus
 * with the error's code and message. Subclasses set mLoginType in their constructors, before it is
 * read.
 */
package com.bridador.tab.account.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bridador.tab.account.AccountManager;
import com.bridador.tab.bean.account.ThirdPartyUser;
import com.bridador.tab.callback.ErrorCode;
import com.bridador.tab.callback.IBaseCallback;
import com.bridador.tab.model.event.BaseEvent;
import com.bridador.tab.utils.EventBusUtil;
import com.bridador.tab.utils.UUIDGenerator;

public abstract class ThirdAccount {
    protected static final String VAL_GENDER_M = "M";
    protected static final String VAL_GENDER_F = "F";
    protected Context mContext;
    /**
     * Provider id passed to AccountManager along with the user; each subclass assigns its own
     * value.
     */
    protected int mLoginType;

    public ThirdAccount(Context context) {
        this.mContext = context;
    }

    /**
     * The provider login is posted to the main thread, since the provider login UI needs a looper.
     */
    public void login() {
        new Handler(Looper.getMainLooper()).post(
                new Runnable() {

                    @Override
                    public void run() {
                        startThirdLogin(thirdLoginCallback);
                    }
                }
        );

    }

    public void logout() {

    }

    public abstract boolean isLogin();

    public void destroy() {

    }

    /**
     * Implementations must keep the given callback and report the provider's result through it.
     */
    protected abstract void startThirdLogin(IBaseCallback<ThirdPartyUser> callback);

    private void saveInfoToServer(ThirdPartyUser thirdPartyUser) {
        AccountManager.getInstance(mContext).thirdPartyLogin(thirdPartyUser, mLoginType);
    }

    private IBaseCallback<ThirdPartyUser> thirdLoginCallback = new IBaseCallback<ThirdPartyUser>() {

        @Override
        public void onComplete(ThirdPartyUser thirdPartyUser) {
            saveInfoToServer(thirdPartyUser);
        }

        @Override
        public void onError(ErrorCode errorCode) {
            // The event gets a fresh id and type 1010, and is marked as failed before it is sent.
            BaseEvent<String> be = new BaseEvent<String>(UUIDGenerator.getUUID(), 1010);
            be.setEvent(false, errorCode.getCode(), errorCode.getMsg());
            EventBusUtil.sendEvent(be);
        }
    };

}
