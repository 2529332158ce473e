package com.bridador.tab.ui.healthy;

import android.os.Bundle;
import android.view.View;

/**
 * Base of the health calendar screens: the layout from getLayoutId, then initView and initData.
 */
public abstract class BaseActivity extends com.bridador.tab.ui.BaseActivity {

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initData();
    }

    /**
     * Dark status-bar icons on the light page.
     */
    protected void setStatusBarDarkMode() {
        View decor = getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
