package com.szos.watch.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bridador.tab.account.wechat.WXAccount;
import com.bridador.tab.callback.ErrorCode;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Where WeChat returns after the user answers the sign-in request (it looks for
 * &lt;application id&gt;.wxapi.WXEntryActivity): the code goes on to WXAccount, a refusal ends the login.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAccount.getInstance(getApplicationContext()).getIwxapi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        WXAccount.getInstance(getApplicationContext()).getIwxapi().handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WXAccount account = WXAccount.getInstance(getApplicationContext());
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            account.getSecretFromServer(((SendAuth.Resp) resp).code);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            account.loginFail(new ErrorCode(ErrorCode.THIRD_ACCOUNT_CANCEL));
        } else {
            account.loginFail(new ErrorCode(ErrorCode.THIRD_ACCOUNT_LOGIN_FAIL, resp.errStr));
        }
    }
}
