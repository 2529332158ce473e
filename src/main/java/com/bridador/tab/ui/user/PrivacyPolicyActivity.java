/*
 * Shows the privacy policy screen with two buttons: agreeing stores the authorization flag as true
 * and opens LogingActivity, while cancelling closes the screen.
 */
package com.bridador.tab.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridador.tab.R;
import com.bridador.tab.utils.PreferencesUtils;

public class PrivacyPolicyActivity extends com.bridador.tab.ui.BaseActivity {
    @BindView(R.id.authorization_cancel)
    Button authorization_cancel;
    @BindView(R.id.privacy_agree_btn)
    Button delete_info_rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        ButterKnife.bind(this);
        setTitle("用户隐私");
        delete_info_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is written before LogingActivity starts, and this screen is not
                // finished, so going back returns here.
                PreferencesUtils.SetAuthorization(PrivacyPolicyActivity.this,true);
                Intent intent1 = new Intent(PrivacyPolicyActivity.this, LogingActivity.class);
                startActivity(intent1);
            }
        });
        authorization_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });
    }

}
