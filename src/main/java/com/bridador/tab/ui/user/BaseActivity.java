package com.bridador.tab.ui.user;

import com.bridador.tab.ui.dialog.LoadingDialog;

/**
 * Base of the account screens: the app's base screen with a loading dialog while a request runs.
 */
public class BaseActivity extends com.bridador.tab.ui.BaseActivity {

    protected void showLoadingDialog(String tips) {
        if (isFinishing() || isDestroyed()) return;
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(tips);
            mLoadingDialog.setCancelable(false);
        } else {
            mLoadingDialog.updateTips(tips);
        }
        if (!mLoadingDialog.isShow()) {
            mLoadingDialog.show(getSupportFragmentManager(), "loading");
        }
    }

    protected void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShow() && !isDestroyed()) {
            mLoadingDialog.dismissAllowingStateLoss();
        }
    }
}
