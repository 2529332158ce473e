package com.bridador.tab.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridador.tab.R;
import com.bridador.tab.Tools.SPUtil;
import com.bridador.tab.bluetotohspp.library.SppManager;
import com.bridador.tab.model.ble.XiZhiConstant;
import com.bridador.tab.utils.PreferencesUtils;
import com.bridador.tab.view.SwitchView;

/**
 * Device settings: sedentary reminder (on with the interval chosen in SedentarydurationSettingActivity, or off),
 * raise-to-wake and language sync. Each switch is kept (the sedentary one in SPUtil "phone": its minutes, or 10086
 * when off, as MainActivity reads it on connect) and sent to the watch at once.
 */
public class DeviceSteintActivity extends AppCompatActivity {
    private static final int[] SEDENTARY_MINUTES = {30, 60, 90, 120};

    @BindView(R.id.sedentaryreminder_switch_cbx)
    SwitchView sedentaryreminder_switch_cbx;
    @BindView(R.id.lift_wan_switch_cbx)
    SwitchView lift_wan_switch_cbx;
    @BindView(R.id.time_one)
    TextView time_one;
    @BindView(R.id.time_two)
    TextView time_two;
    @BindView(R.id.language_synchronization_switch)
    SwitchView language_synchronization_switch;
    @BindView(R.id.device_setting_brak_btn)
    ImageButton device_setting_brak_btn;
    @BindView(R.id.set_sedentary_time_tx)
    TextView set_sedentary_time_tx;
    @BindView(R.id.time_jz)
    TextView time_jz;
    @BindView(R.id.lift_xin_switch_cbx)
    SwitchView lift_xin_switch_cbx;
    @BindView(R.id.lin_time)
    LinearLayout lin_time;
    @BindView(R.id.Linxin)
    LinearLayout Linxin;

    SppManager sppManager = SppManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setting);
        ButterKnife.bind(this);
        device_setting_brak_btn.setOnClickListener(v -> finish());
        lin_time.setOnClickListener(v -> startActivity(new Intent(this, SedentarydurationSettingActivity.class)));

        lift_wan_switch_cbx.toggleSwitch(PreferencesUtils.getLiftwan(this, PreferencesUtils.LIFT_WAN_SWITCH_STATES));
        lift_wan_switch_cbx.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                PreferencesUtils.SetLiftWanStates(DeviceSteintActivity.this, true);
                view.toggleSwitch(true);
                sppManager.sendCustomDataToDevice(XiZhiConstant.LIST_WAN_SWITCH_ON);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                PreferencesUtils.SetLiftWanStates(DeviceSteintActivity.this, false);
                view.toggleSwitch(false);
                sppManager.sendCustomDataToDevice(XiZhiConstant.LIST_WAN_SWITCH_OFF);
            }
        });

        language_synchronization_switch.toggleSwitch(PreferencesUtils.getLiftwan(this, PreferencesUtils.LANGUAGE_SYNCHRONIZATION));
        language_synchronization_switch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                PreferencesUtils.SetLanguage(DeviceSteintActivity.this, true);
                view.toggleSwitch(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                PreferencesUtils.SetLanguage(DeviceSteintActivity.this, false);
                view.toggleSwitch(false);
            }
        });

        sedentaryreminder_switch_cbx.toggleSwitch((Integer) SPUtil.get(this, "phone", 10086) != 10086);
        sedentaryreminder_switch_cbx.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                SPUtil.put(DeviceSteintActivity.this, "phone", sedentaryMinutes());
                view.toggleSwitch(true);
                lin_time.setVisibility(View.VISIBLE);
                sppManager.sendCustomDataToDevice(new byte[]{(byte) 0xD8, 0x02, (byte) 0x88, (byte) sedentaryMinutes()});
            }

            @Override
            public void toggleToOff(SwitchView view) {
                SPUtil.put(DeviceSteintActivity.this, "phone", 10086);
                view.toggleSwitch(false);
                lin_time.setVisibility(View.GONE);
                sppManager.sendCustomDataToDevice(XiZhiConstant.SEDENTARY_REMINDER_OFF);
            }
        });
        lin_time.setVisibility(sedentaryreminder_switch_cbx.isOpened() ? View.VISIBLE : View.GONE);
    }

    private int sedentaryMinutes() {
        int index = PreferencesUtils.getSharedPreferencesIntKey(this, PreferencesUtils.SEDENTARY_TIME);
        return SEDENTARY_MINUTES[index];
    }

    @Override
    protected void onResume() {
        super.onResume();
        time_jz.setText(getString(R.string.watchlink_minutes_fmt, sedentaryMinutes()));
    }
}
