/*
 * Shows a menu of five contact-card platforms and opens BingActivity for the row tapped, passing
 * its code "1" to "5" as the AppType extra. One intent built in onCreate is reused for every tap.
 * BingActivity reads the extra in onResume and picks its texts, file name and QR check from it.
 */
package com.bridador.tab.ui.businesscard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridador.tab.R;
import com.bridador.tab.ui.BaseActivity;

public class BusinessCardBingActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.wechat_businesscard_rl)
    RelativeLayout wechat_businesscard_rl;
    @BindView(R.id.qq_businesscard_rl)
    RelativeLayout qq_businesscard_rl;
    @BindView(R.id.facebook_businesscard_rl)
    RelativeLayout facebook_businesscard_rl;
    @BindView(R.id.whatsapp_businesscard_rl)
    RelativeLayout whatsapp_businesscard_rl;
    @BindView(R.id.twitter_businesscard_rl)
    RelativeLayout twitter_businesscard_rl;

    //微信         qq                 facebook                 whatsApp              Twitter
    //1            2                   3                       4                     5
    private static final int REQUEST_CODE = 2;
    private static final String SCAN_RESULT = "ee";
    /**
     * Built once in onCreate. putExtra with the same key replaces the earlier value, so each
     * launch carries only the type of the row just tapped.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bingbusinesscard);
        // Binding has to come after setContentView and before the listeners, which use the bound
        // row fields.
        ButterKnife.bind(this);
        setTitle(getString(R.string.businesscard));
        wechat_businesscard_rl.setOnClickListener(this);
        qq_businesscard_rl.setOnClickListener(this);
        facebook_businesscard_rl.setOnClickListener(this);
        whatsapp_businesscard_rl.setOnClickListener(this);
        twitter_businesscard_rl.setOnClickListener(this);
        intent = new Intent(BusinessCardBingActivity.this, BingActivity.class);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wechat_businesscard_rl:
                intent.putExtra("AppType", "1");
                startActivity(intent);
                break;
            case R.id.qq_businesscard_rl:
                intent.putExtra("AppType", "2");
                startActivity(intent);
                break;
            case R.id.facebook_businesscard_rl:
                intent.putExtra("AppType", "3");
                startActivity(intent);
                break;
            case R.id.whatsapp_businesscard_rl:
                intent.putExtra("AppType", "4");
                startActivity(intent);
                break;
            case R.id.twitter_businesscard_rl:
                intent.putExtra("AppType", "5");
                startActivity(intent);
                break;
        }
    }
}
