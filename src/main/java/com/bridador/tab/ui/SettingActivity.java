/*
 * Settings screen with rows for the target screen, the measurement unit and privacy, plus two
 * switches for downloading over Wi-Fi and for message push. Each switch writes its state to
 * preferences as soon as it toggles. onResume reads those flags and the unit type back, so the
 * screen shows the stored values after returning from another screen. The unit row opens a bottom
 * dialog whose two choices save unit type 0 or 1 and update the label at once.
 */
package com.bridador.tab.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridador.tab.R;
import com.bridador.tab.utils.PreferencesUtils;
import com.bridador.tab.view.SwitchView;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the most recent unit dialog so its click handlers can dismiss it; each showDialog call
     * replaces it with a new one.
     */
    AlertDialog mDialog;
    @BindView(R.id.taget_rl)
    RelativeLayout taget_rl;
    @BindView(R.id.unit_setting_rl)
    RelativeLayout unit_setting_rl;
    @BindView(R.id.privacy_rl)
    RelativeLayout privacy_rl;
    @BindView(R.id.unit_setting_tv)
    TextView unit_setting_tv;
    @BindView(R.id.wifi_download_sw)
    SwitchView wifi_download_sw;
    @BindView(R.id.msg_message_push_sw)
    SwitchView msg_message_push_sw;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        ButterKnife.bind(this);
        setTitle(R.string.setting_tx);
        taget_rl.setOnClickListener(this);
        unit_setting_rl.setOnClickListener(this);
        privacy_rl.setOnClickListener(this);
        // Each callback sets the switch state explicitly and then saves it, so the view and the
        // stored flag change together.
        wifi_download_sw.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                wifi_download_sw.setOpened(true);
                PreferencesUtils.SetWifiDownload(SettingActivity.this,PreferencesUtils.WIFI_DOWNLOAD_STATE,true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                wifi_download_sw.setOpened(false);
                PreferencesUtils.SetWifiDownload(SettingActivity.this,PreferencesUtils.WIFI_DOWNLOAD_STATE,false);
            }
        });
        msg_message_push_sw.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                msg_message_push_sw.setOpened(true);
                PreferencesUtils.SetMsgPush(SettingActivity.this,PreferencesUtils.MSG_PUSH_STATE,true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                msg_message_push_sw.setOpened(false);
                PreferencesUtils.SetMsgPush(SettingActivity.this,PreferencesUtils.MSG_PUSH_STATE,false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.taget_rl:
                startActivity(new Intent(this,MyTargetActivity.class));
                break;
            case R.id.unit_setting_rl:
                showDialog();
                break;
            case R.id.privacy_rl:
               startActivity(new Intent(this,PrivacyActivity.class));
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Both flags are read on every resume, overriding whatever state the switches were left
        // in.
        msg_message_push_sw.setOpened(PreferencesUtils.getSharedPreferencesBooleanKey(this,PreferencesUtils.MSG_PUSH_STATE));
        wifi_download_sw.setOpened(PreferencesUtils.getSharedPreferencesBooleanKey(this,PreferencesUtils.WIFI_DOWNLOAD_STATE));
        // Only 0 shows the metric label; any other stored value, such as 1, shows the US label.
        if (PreferencesUtils.getSharedPreferencesIntKey(this,PreferencesUtils.UNIT_TYPE)==0){
            unit_setting_tv.setText(getResources().getString(R.string.setting_user_info_unit_metric));
        }else {
            unit_setting_tv.setText(getResources().getString(R.string.setting_user_info_unit_us));
        }
    }
    /**
     * The dialog is shown first. Its window then gets bottom gravity, an animation, the custom
     * layout in place of the default content, and full width.
     */
    private  void showDialog(){
        mDialog = new android.app.AlertDialog.Builder(SettingActivity.this).create();
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM); //dialog显示在底部
        window.setWindowAnimations(R.style.popupAnimation); //添加动画
        View view = View.inflate(this, R.layout.unit_setting_diog, null);
        // 设置点击事件
        final TextView metric = (TextView) view.findViewById(R.id.metric_system);
        final TextView lnch = (TextView) view.findViewById(R.id.lnch_tv);
        Button cancel_btn = (Button) view.findViewById(R.id.uint_cancel_btn);
        metric.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The label copies the tapped option's text, so it matches the dialog wording
                // rather than the strings that onResume uses.
                unit_setting_tv.setText(metric.getText()); // 公制
                // 0 is the value that onResume treats as metric.
                PreferencesUtils.SaveUintType(SettingActivity.this, 0);
                mDialog.dismiss();

            }
        });
        lnch.setOnClickListener(new View.OnClickListener() { // 英制

            @Override
            public void onClick(View v) {
                unit_setting_tv.setText(lnch.getText()); // 英制
                // 1 is non-zero, so onResume shows the US label for it.
                PreferencesUtils.SaveUintType(SettingActivity.this, 1);
                mDialog.dismiss();
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() { // 取消

            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the unit type and the label stay as they were.
                mDialog.dismiss();
            }
        });
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); //设置dialog布局
        // Touching outside the dialog or pressing back also dismisses it without saving anything.
        mDialog.setCanceledOnTouchOutside(true); //点击外部可取消
        mDialog.setCancelable(true);
    }
}
