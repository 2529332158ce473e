/*
 * Gates registration behind a consent checkbox and a country choice. Checking the box enables and
 * recolours the agree label. The region row opens CountryActivity, whose result sets the country
 * that is shown and kept here. Agree then opens RegisterActivity with the raw country number and
 * closes this screen.
 */
package com.bridador.tab.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridador.tab.R;
import com.jieli.component.utils.ToastUtil;

public class RegistrationAuthorizationActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Stored as received from CountryActivity, leading character included; RegisterActivity strips
     * that character itself.
     */
    String countryNumber;
    @BindView(R.id.cancel_tx)
    TextView cancel_tx;
    @BindView(R.id.agree_tx)
    TextView agree_tx;
    @BindView(R.id.authorize_cbx)
    CheckBox authorize_cbx;
    @BindView(R.id.region_rl)
    LinearLayout region_rl;
    @BindView(R.id.region_tx)
    TextView region_tx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_registration_authorization);
        ButterKnife.bind(this);
        cancel_tx.setOnClickListener(this);
        agree_tx.setOnClickListener(this);
        region_rl.setOnClickListener(this);
        authorize_cbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Colour and enabled state always change together, so the label looks disabled
                    // exactly when it cannot be tapped.
                    agree_tx.setTextColor(getResources().getColor(R.color.code_bg));
                } else {
                    agree_tx.setTextColor(getResources().getColor(R.color.gray_959595));

                }
                agree_tx.setEnabled(isChecked);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches request code 12 from the region row; -1 is Activity.RESULT_OK, so a cancelled
        // pick keeps the earlier country.
        if (requestCode == 12 && resultCode == -1) {
            Bundle bundle = data.getExtras();
            //显示国家名字
            String countryName = bundle.getString("countryName");
            countryNumber = bundle.getString("countryNumber");
            region_tx.setText(countryName);

        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agree_tx:
                // Even with the box checked, agreeing only shows a toast until a country has been
                // picked.
                if (TextUtils.isEmpty(countryNumber )) {
                    ToastUtil.showToastShort("请选择国家");
                    return;
                }
                Intent intent1 = new Intent(RegistrationAuthorizationActivity.this, com.bridador.tab.ui.user.RegisterActivity.class);
                intent1.putExtra("countryNumber", countryNumber);
                startActivity(intent1);
                // Finishing here means going back from the register screen skips this consent
                // step.
                finish();
                break;
            case R.id.cancel_tx:

                finish();

                break;
            case R.id.region_rl:
                Intent intent = new Intent();
                intent.setClass(this, CountryActivity.class);
                // The reply arrives in onActivityResult above.
                startActivityForResult(intent, 12);
                break;
        }

    }
}
