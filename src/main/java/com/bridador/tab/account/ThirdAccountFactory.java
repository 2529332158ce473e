/*
 * Maps an account type from AccountManager to the matching third-party login helper, returning
 * null for types it does not build.
 */
package com.bridador.tab.account;

import android.app.Activity;
import android.util.Log;

import com.bridador.tab.account.base.ThirdAccount;
import com.bridador.tab.account.qq.QQAcount;
import com.bridador.tab.account.wechat.WXAccount;

public class ThirdAccountFactory {

    private static final String TAG = "ThirdAccountFactory";

    public static ThirdAccount createAccount(Activity activity, int type) {
        ThirdAccount account = null;
        switch (type) {
            case AccountManager.ACCOUNT_TYPE_WECHAT:
                // WeChat gets a shared instance built from the application context, while QQ below
                // gets a new object tied to the calling activity on each call.
                account = WXAccount.getInstance(activity.getApplicationContext());
                break;
            case AccountManager.ACCOUNT_TYPE_QQ:
                account = new QQAcount(activity);
                break;
            // Facebook returns null without logging; any other type, including the phone type 1,
            // logs an error and also returns null, so callers must check the result.
            case AccountManager.ACCOUNT_TYPE_FACEBOOK:
                break;
            default:
                Log.e(TAG, "unsupport type");
        }
        return account;
    }
}
