/*
 * Shows the payment binding menu, where each of the three rows opens its own binding screen for
 * Alipay, WeChat or PayPal. The screens are opened with a plain startActivity, so no result comes
 * back to this activity.
 */
package com.bridador.tab.ui.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridador.tab.R;
import com.bridador.tab.tool.watch.SPPWatchManager;
import com.bridador.tab.tool.watch.WatchFatFs;
import com.bridador.tab.ui.BaseActivity;
import com.jieli.jl_rcsp.task.TransferTask;

public class BindCodeActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.bingalipay_rl)
    RelativeLayout bingalipay_rl;
    @BindView(R.id.bingwechat_rl)
    RelativeLayout bingwechat_rl;
    @BindView(R.id.bingpaypal_rl)
    RelativeLayout bingpaypal_rl;
    private static final String SCAN_RESULT = "ee";
    private static final int REQUEST_CODE =2;
    private TransferTask transferTask = null;
    private SPPWatchManager mWatchManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bingcode);
        // Views must be bound before the click listeners are attached below; otherwise the row
        // fields are still null.
        ButterKnife.bind(this);
        setTitle(getString(R.string.payment_binding));
        bingalipay_rl.setOnClickListener(this);
        bingwechat_rl.setOnClickListener(this);
        bingpaypal_rl.setOnClickListener(this);
        mWatchManager = WatchFatFs.getInstance().getWatchManager();
    }

    int type;
    @Override
    public void onClick(View v) {
        // Dispatches by view id; only the three rows registered in onCreate reach this listener.
        switch (v.getId()){
            case R.id.bingalipay_rl:
                startActivity(new Intent(this,AlipayCollectionBingActivity.class));
                break;
            case R.id.bingwechat_rl:
                startActivity(new Intent(this,WechatCollectionBingActivity.class));
                break;
            case R.id.bingpaypal_rl:
                startActivity(new Intent(this,PayPALCollectionBingActivity.class));
                break;
        }
    }




    String filePath=null;


}
