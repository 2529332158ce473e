/*
 * Shows the privacy policy with an agree button bound to the field delete_info_rl. Tapping it
 * stores the authorization flag as true and opens LogingActivity.
 */
package com.bridador.tab.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridador.tab.R;
import com.bridador.tab.ui.user.LogingActivity;
import com.bridador.tab.utils.PreferencesUtils;

public class PrivacyPolicyActivity extends BaseActivity {


    @BindView(R.id.privacy_agree_btn)
    Button delete_info_rl;
    /**
     * 初始化
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        ButterKnife.bind(this);
        setTitle(getResources().getString(R.string.privacysettings));
        delete_info_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is saved before navigating. This activity is not finished, so Back from
                // LogingActivity returns here.
                PreferencesUtils.SetAuthorization(PrivacyPolicyActivity.this,true);
                Intent intent = new Intent(PrivacyPolicyActivity.this, LogingActivity.class);
                startActivity(intent);
            }
        });
    }


}
