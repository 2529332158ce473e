// Stand-in for the QQ open SDK (com.tencent.connect), not served by a registry: the profile request.
// QQ is a service that is not rebuilt, so the request answers as it does when the service can't be
// reached.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onError(new UiError(-6, "QQ service not reachable", "get_user_info")));
    }
}
