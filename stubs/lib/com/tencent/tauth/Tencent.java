// Stand-in for the QQ open SDK (com.tencent.tauth), not served by a registry. QQ sign-in is a service
// that is not rebuilt: login answers as it does when the QQ service can't be reached (onError, on the
// main thread), so the app's sign-in runs up to the service and on from its answer. The session that
// the app sets from a sign-in answer is kept and checked for real.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    private QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        reportUnreachable(listener, scope);
        return 0;
    }

    /** Nothing was started for a result, so there is nothing to hand on. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void logout(Context context) {
        token = new QQToken(null);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setAccessToken(String accessToken, String expiresInSeconds) {
        token.setAccessToken(accessToken, expiresInSeconds);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    /** Reports on the main thread, after the caller's call returns, as the service would. */
    private static void reportUnreachable(IUiListener listener, String what) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onError(new UiError(-6, "QQ service not reachable", what)));
    }
}
